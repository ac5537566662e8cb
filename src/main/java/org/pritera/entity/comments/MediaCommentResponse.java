package org.pritera.entity.comments;

import com.google.gson.annotations.SerializedName;

/** The answer to posting a comment: the comment as stored. */
public class MediaCommentResponse {

	@SerializedName("data")
	private CommentData commentData;

	public CommentData getCommentData() {
		return commentData;
	}
}
