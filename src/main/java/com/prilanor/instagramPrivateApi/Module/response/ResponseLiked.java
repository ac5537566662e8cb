/*
 * Gson target for an answer that uses only BaseResponse's fields.
 */
package com.prilanor.instagramPrivateApi.Module.response;

public class ResponseLiked extends BaseResponse {
}
