package com.prilanor.instagramlogin.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilanor.instagramPrivateApi.Module.entity.Error;
import com.prilanor.instagramPrivateApi.Module.response.ResponseLogin;
import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.prilanor.instagramPrivateApi.network.ApiRequest;
import com.prilanor.instagramlogin.url.UrlQueryParser;
import com.prilanor.padgram.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * The Instagram login in a WebView: a form page of its own (username and password, then a
 * security code when the account asks for one). Its submits come back as login:// URLs, which go
 * to the private API's accounts/login and two_factor_login; on success InstagramApi2 has stored the
 * user in SessionManager and the view hears onLoginSuccess and onInstagramLoginSuccess.
 */
public class LoginPresenter {

    /**
     * A GET form whose action uses this scheme puts its fields into the query of a URL the WebView
     * tries to open, and that navigation is intercepted.
     */
    private static final String SUBMIT = "login://";

    public interface LoginViewListener {
        void onLoadingPage();

        void onLoadPageFinish();

        void onLoginProcess();

        void onLoginSuccess(String username);

        void onLoginError();

        void onCanNotGoBack();

        void onInstagramLoginSuccess();
    }

    private WebView webView;
    private LoginViewListener listener;
    private String appName;
    /**
     * Starts as the default name, prefills the login form, and is reused for the security-code
     * request.
     */
    private String username;
    /**
     * Set while the security-code form is shown.
     */
    private String twoFactorIdentifier;

    public void start(WebView webView, String defaultUsername, String appName, ArrayList<Integer> loginTypes,
                      LoginViewListener listener) {
        this.webView = webView;
        this.username = defaultUsername;
        this.appName = appName;
        this.listener = listener;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The listener is read through the outer instance each time, because release can
                // null it while pages are still loading.
                if (LoginPresenter.this.listener != null) {
                    LoginPresenter.this.listener.onLoadingPage();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (LoginPresenter.this.listener != null) {
                    LoginPresenter.this.listener.onLoadPageFinish();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(SUBMIT)) {
                    submit(url);
                    return true;
                }
                return false;
            }
        });
        // Needs webView to be set already, because building the form reads its context.
        showLoginForm(null);
    }

    public void navigateBack() {
        // From the code form this returns to the login form and forgets the identifier; from the
        // login form the view is told there is nothing to go back to.
        if (twoFactorIdentifier != null) {
            twoFactorIdentifier = null;
            showLoginForm(null);
        } else if (listener != null) {
            listener.onCanNotGoBack();
        }
    }

    public void release() {
        // LoginCallback checks listener first, so once it is null a late answer never reaches the
        // webView that is nulled below.
        listener = null;
        if (webView != null) {
            webView.stopLoading();
            webView = null;
        }
    }

    private void submit(String url) {
        Map<String, String> form = UrlQueryParser.parseQuery(url);
        if (url.startsWith(SUBMIT + "login")) {
            username = decode(form.get("username")).trim();
            String password = decode(form.get("password"));
            // No request is made, and the form stays as it is.
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                return;
            }
            listener.onLoginProcess();
            InstagramApi2.getInstance().login(username, password, new LoginCallback());
        } else if (url.startsWith(SUBMIT + "code") && twoFactorIdentifier != null) {
            String code = decode(form.get("code")).trim();
            if (TextUtils.isEmpty(code)) {
                return;
            }
            listener.onLoginProcess();
            InstagramApi2.getInstance().twoFactorLogin(username, code, twoFactorIdentifier, new LoginCallback());
        }
    }

    private class LoginCallback extends ApiCallback<ResponseLogin> {
        @Override
        public void onSuccess(ResponseLogin result, ApiRequest request) {
            if (listener == null) {
                return;
            }
            twoFactorIdentifier = null;
            listener.onLoginSuccess(result.loggedInUser.userName);
            listener.onInstagramLoginSuccess();
        }

        @Override
        public void onFailure(Error error, ApiRequest request) {
            if (listener == null) {
                return;
            }
            // onLoginError comes first, and then the page is redrawn with the form that fits the
            // outcome.
            listener.onLoginError();
            if (error.baseResponse instanceof ResponseLogin && ((ResponseLogin) error.baseResponse).twoFactorRequired) {
                // The code form then appears without a message.
                twoFactorIdentifier = ((ResponseLogin) error.baseResponse).twoFactorInfo.twoFactorIdentifier;
                showCodeForm(null);
            } else if (twoFactorIdentifier != null && !error.isSecurityCodeInvalid()) {
                showCodeForm(messageOf(error));
            } else {
                twoFactorIdentifier = null;
                showLoginForm(messageOf(error));
            }
        }
    }

    /**
     * The checks run in order and the first match wins. The server's own message is used only when
     * no known case applies; otherwise the generic failure text is used.
     */
    private String messageOf(Error error) {
        Context context = webView.getContext();
        int id;
        if (error.isPasswordIncorrect()) {
            id = R.string.motion_message_password_incorrect;
        } else if (error.isAccountDisabled()) {
            id = R.string.motion_message_account_disable;
        } else if (error.isPasswordResetted()) {
            id = R.string.motion_message_password_restted;
        } else if (error.isSecurityCodeChecked()) {
            id = R.string.motion_message_security_code_checked;
        } else if (error.isSecurityCodeInvalid()) {
            id = R.string.motion_message_security_code_invalid;
        } else if (!TextUtils.isEmpty(error.message)) {
            return error.message;
        } else {
            id = R.string.login_failed_to_load;
        }
        return context.getString(id);
    }

    private void showLoginForm(String message) {
        Context context = webView.getContext();
        // The username is prefilled and escaped; the password field always starts empty.
        show(message, "<form action=\"" + SUBMIT + "login\" method=\"get\">"
                + input("text", "username", username, context.getString(R.string.motion_placeholder_username))
                + input("password", "password", "", context.getString(R.string.motion_placeholder_password))
                + "<input type=\"submit\" value=\"" + escape(context.getString(R.string.motion_placeholder_login)) + "\">"
                + "</form>");
    }

    private void showCodeForm(String message) {
        Context context = webView.getContext();
        show(message, "<p>" + escape(context.getString(R.string.motion_placeholder_security_desc)) + "</p>"
                + "<form action=\"" + SUBMIT + "code\" method=\"get\">"
                + input("number", "code", "", context.getString(R.string.motion_placeholder_security_code))
                + "<input type=\"submit\" value=\"" + escape(context.getString(R.string.motion_placeholder_confirm)) + "\">"
                + "</form>");
    }

    private void show(String message, String form) {
        // The tips text is formatted with appName.
        String tips = webView.getContext().getString(R.string.text_login_tips, appName);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + "<p>" + escape(tips) + "</p>"
                + (message == null ? "" : "<p class=\"error\">" + escape(message) + "</p>")
                + form + "</body></html>";
        // A null base URL loads the built page without an origin of its own.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    private static String input(String type, String name, String value, String placeholder) {
        // Only the value and placeholder are escaped; type and name are always literals written
        // here.
        return "<input type=\"" + type + "\" name=\"" + name + "\" value=\"" + escape(value)
                + "\" placeholder=\"" + escape(placeholder) + "\">";
    }

    private static String escape(String s) {
        // The & is replaced first so the entities the later replacements add are not escaped
        // again; "<" gives "&lt;", not "&amp;lt;". A null string gives "".
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String decode(String s) {
        try {
            // A missing field decodes to "", which the emptiness checks in submit then reject.
            return s == null ? "" : URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
