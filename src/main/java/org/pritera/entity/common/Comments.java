/*
 * Gson model of the "comments" block inside a media, holding a count and a list of CommentData.
 */
package org.pritera.entity.common;

import java.io.Serializable;
import java.util.List;

import org.pritera.entity.comments.CommentData;

import com.google.gson.annotations.SerializedName;

/** A media's comments: the count and the latest comments. */
public class Comments implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Count is read from the JSON as sent and is not computed from the list, so the two can
	 * differ.
	 */
	@SerializedName("count")
	private int count;

	@SerializedName("data")
	private List<CommentData> comments;

	public int getCount() {
		return count;
	}

	public List<CommentData> getComments() {
		return comments;
	}
}
