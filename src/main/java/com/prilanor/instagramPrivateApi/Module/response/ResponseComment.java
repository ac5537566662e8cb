/*
 * Gson target for an answer that carries one comment under the key comment.
 */
package com.prilanor.instagramPrivateApi.Module.response;

import com.google.gson.annotations.SerializedName;
import com.prilanor.instagramPrivateApi.Module.entity.Comment;

public class ResponseComment extends BaseResponse {
    @SerializedName("comment")
    public Comment comment;
}
