/*
 * Gson target for one page of a media's comments, with the cursor for the next page and sorting on
 * request.
 */
package com.prilanor.instagramPrivateApi.Module.response;

import com.google.gson.annotations.SerializedName;
import com.prilanor.instagramPrivateApi.Module.entity.Comment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResponseComments extends BaseResponse {
    @SerializedName("comments")
    public ArrayList<Comment> comments;
    @SerializedName("has_more_comments")
    public boolean hasMoreComments;
    @SerializedName("next_max_id")
    public String nextMaxId;

    /**
     * The comments, newest first (Comment's order). Null when the answer had none.
     */
    public List<Comment> getSortedComment() {
        // Sorts the held list in place, so later reads of comments see the sorted order too.
        if (comments != null) {
            Collections.sort(comments);
        }
        return comments;
    }
}
