package com.prilanor.instagramPrivateApi.Module.response;

/**
 * accounts/two_factor_login answers as accounts/login does.
 */
public class ResponseTwoFactorLogin extends ResponseLogin {
}
