/*
 * Gson target for the logout answer, using only BaseResponse's fields.
 */
package com.prilanor.instagramPrivateApi.Module.response;

public class ResponseLogout extends BaseResponse {
}
