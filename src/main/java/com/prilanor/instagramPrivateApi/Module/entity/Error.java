/*
 * Holds one failed call's numeric code, domain and message, and classifies the failure by
 * case-sensitive substring tests on the message against fixed phrases. Every is… predicate except
 * isConnectError goes through messageContains, so each one is false when message is null or empty.
 * Several can be true at once, because each test runs on its own. ExceptionError and
 * ConnectionError are negative code values, and baseResponse holds a BaseResponse alongside the
 * other fields.
 */
package com.prilanor.instagramPrivateApi.Module.entity;

import android.text.TextUtils;

import com.prilanor.instagramPrivateApi.Module.response.BaseResponse;

public class Error extends BaseEntity {
    /**
     * Values for the domain field; this class reads domain only in toString.
     */
    public static final String PrivateNetworkRequestErrorDomain = "ASIHTTPRequestErrorDomain";
    public static final String PrivateInstagramServiceErrorDomain = "InstagramServiceErrorDomain";
    /**
     * Notification names kept as constants; no predicate here tests them.
     */
    public static final String PrivateErrorCheckpointRequiredNotification = "PrivateErrorCheckpointRequiredNotification";
    public static final String PrivateErrorLoginRequiredNotification = "PrivateErrorLoginRequiredNotification";
    public static final String PrivateErrorFeedbackRequiredNotification = "PrivateErrorFeedbackRequiredNotification";
    /**
     * Phrases matched as substrings of message, so extra text around a phrase still matches, while
     * any change in letter case does not.
     */
    public static final String PrivateErrorMessageFollowMaxLimit = "Sorry, you're following the max limit of accounts";
    public static final String PrivateErrorMessageCheckpointRequired = "checkpoint_required";
    public static final String PrivateErrorMessageFeedbackRequired = "feedback_required";
    public static final String PrivateErrorMessageLoginRequired = "login_required";
    public static final String PrivateErrorMessageUsernameNotBelong = "The username you entered doesn't appear to belong to an account";
    public static final String PrivateErrorMessagePasswordIncorrect = "The password you entered is incorrect";
    public static final String PrivateErrorMessagePasswordInvalid = "Invalid username/password";
    public static final String PrivateErrorMessageUsernameNotUse = "Please use your username to login";
    public static final String PrivateErrorMessageInvalidParameters = "Invalid Parameters";
    public static final String PrivateErrorMessageSecurityCodeChecked = "Please check the security code";
    public static final String PrivateErrorMessageSecurityCodeInvalid = "This code is no longer valid";
    public static final String PrivateErrorMessageLoginWithFacebook = "You can log in with your linked Facebook account";
    public static final String PrivateErrorMessageLoginWithForgotten = "If you've forgotten your username or password";
    public static final String PrivateErrorMessageAccountDisabled = "Your account has been disabled for violating our terms";
    public static final String PrivateErrorMessagePasswordResetted = "To secure your account, we have reset your password";
    public static final String PrivateErrorMessageAppNeedUpgrade = "Please upgrade your app";
    public static final String PrivateErrorMessageAppNeedUpgrade2 = "Please update your Instagram app";
    public static final String PrivateErrorMessageTooManyRequests = "Sorry, too many requests";
    public static final String PrivateErrorMessageCannotLikeMedia = "Sorry, you cannot like this media";
    public static final String PrivateErrorMessagePrivateUser = "Not authorized to view user";
    /**
     * Network phrases read only by isTimeout, together with the two inline literals there.
     */
    public static final String PrivateNetworkRequestErrorConnect = "failed to connect to";
    public static final String PrivateNetworkRequestNotConnect = "Unable to resolve host";

    public static final String PrivateErrorInvalidSignature = "Invalid signature";

    /**
     * Read by isDataError: any message containing lowercase html anywhere counts, even when the
     * word sits inside a longer phrase.
     */
    public static final String privateErrorDataError = "html";

    /**
     * Local code values; isConnectError compares code with ConnectionError, and ExceptionError is
     * not tested in this class.
     */
    public static final int ExceptionError = -1;
    public static final int ConnectionError = -2;


    /**
     * Only isConnectError reads this; every other predicate looks at message.
     */
    public int code;

    public String domain;

    /**
     * Source text for every substring predicate; null or empty makes all of them false.
     */
    public String message;

    public BaseResponse baseResponse;

    /**
     * Checks both sides before calling contains, so a null message never throws; an empty s would
     * otherwise match every message, since contains of an empty string is true.
     */
    private boolean messageContains(CharSequence s) {
        return !TextUtils.isEmpty(s) && !TextUtils.isEmpty(message) && message.contains(s);
    }

    public boolean isLoginRequired() {
        return messageContains(PrivateErrorMessageLoginRequired);
    }

    public boolean isCheckpointRequired() {
        return messageContains(PrivateErrorMessageCheckpointRequired);
    }

    public boolean isFeedbackRequired() {
        return messageContains(PrivateErrorMessageFeedbackRequired);
    }

    public boolean isPasswordIncorrect() {
        // Either wording counts: a message containing "Invalid username/password" and one
        // containing "The password you entered is incorrect" both give true.
        return messageContains(PrivateErrorMessagePasswordIncorrect) || messageContains(PrivateErrorMessagePasswordInvalid);
    }

    public boolean isUsernameNotBelong() {
        return messageContains(PrivateErrorMessageUsernameNotBelong);
    }

    public boolean isUsernameNotUse() {
        return messageContains(PrivateErrorMessageUsernameNotUse);
    }

    public boolean isInvalidParameters() {
        return messageContains(PrivateErrorMessageInvalidParameters);
    }

    public boolean isLoginWithFacebook() {
        return messageContains(PrivateErrorMessageLoginWithFacebook);
    }

    public boolean isLoginWithForgot() {
        return messageContains(PrivateErrorMessageLoginWithForgotten);
    }

    public boolean isAccountDisabled() {
        return messageContains(PrivateErrorMessageAccountDisabled);
    }

    public boolean isPasswordResetted() {
        return messageContains(PrivateErrorMessagePasswordResetted);
    }

    public boolean isAppNeedUpgrade() {
        // Two wordings of the upgrade demand are accepted, and either substring is enough.
        return messageContains(PrivateErrorMessageAppNeedUpgrade) || messageContains(PrivateErrorMessageAppNeedUpgrade2);
    }

    public boolean isTooManyRequests() {
        return messageContains(PrivateErrorMessageTooManyRequests);
    }

    public boolean isFollowMaxLimit() {
        return messageContains(PrivateErrorMessageFollowMaxLimit);
    }

    public boolean isCannotLikeMedia() {
        return messageContains(PrivateErrorMessageCannotLikeMedia);
    }

    public boolean isPrivateUser() {
        return messageContains(PrivateErrorMessagePrivateUser);
    }

    public boolean isTimeout() {
        // Four phrases count as a timeout, two of them written inline rather than as constants;
        // any one match makes the result true.
        return messageContains(PrivateNetworkRequestErrorConnect) ||
                messageContains(PrivateNetworkRequestNotConnect) || messageContains("Failed to load.") ||
                messageContains("time out");
    }

    /**
     * The only predicate driven by code rather than message, so it still works when message is
     * empty.
     */
    public boolean isConnectError() {
        return code == ConnectionError;
    }

    public boolean isDataError() {
        return messageContains(privateErrorDataError);
    }
    public boolean isInvalidSignature(){
        return messageContains(PrivateErrorInvalidSignature);
    }

    @Override
    public String toString() {
        // Leaves out baseResponse, so printing an error does not print the whole response.
        return "Error{" +
                "code=" + code +
                ", domain='" + domain + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    public boolean isSecurityCodeChecked() {
        return messageContains(PrivateErrorMessageSecurityCodeChecked);
    }

    public boolean isSecurityCodeInvalid() {
        return messageContains(PrivateErrorMessageSecurityCodeInvalid);
    }
}
