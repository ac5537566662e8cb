/*
 * Gson target for the unlike answer, using only BaseResponse's fields.
 */
package com.prilanor.instagramPrivateApi.Module.response;

public class ResponseUnLike extends BaseResponse {
}
