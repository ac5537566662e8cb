/*
 * Gson model of a comments page: the "data" array becomes the list.
 */
package org.pritera.entity.comments;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/** A media's comments, in one page. */
public class MediaCommentsFeed {

	/**
	 * The list is null when the answer has no "data" key.
	 */
	@SerializedName("data")
	private List<CommentData> commentDataList;

	public List<CommentData> getCommentDataList() {
		return commentDataList;
	}
}
