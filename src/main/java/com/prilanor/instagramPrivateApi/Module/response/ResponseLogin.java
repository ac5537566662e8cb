package com.prilanor.instagramPrivateApi.Module.response;

import com.google.gson.annotations.SerializedName;
import com.prilanor.instagramPrivateApi.Module.entity.User;

/**
 * accounts/login: the user on success; on a failure that asks for a security code,
 * two_factor_required and the identifier two_factor_login takes.
 */
public class ResponseLogin extends BaseResponse {
    @SerializedName("logged_in_user")
    public User loggedInUser;
    @SerializedName("two_factor_required")
    public boolean twoFactorRequired;
    @SerializedName("two_factor_info")
    public TwoFactorInfo twoFactorInfo;

    public static class TwoFactorInfo {
        @SerializedName("username")
        public String username;
        @SerializedName("two_factor_identifier")
        public String twoFactorIdentifier;
    }
}
