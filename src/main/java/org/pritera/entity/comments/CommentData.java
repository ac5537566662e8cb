/*
 * Gson model of one comment as the API sends it, with its id, text, author and creation time.
 * Missing JSON keys leave id at 0 and the other fields null.
 */
package org.pritera.entity.comments;

import java.io.Serializable;

import org.pritera.entity.common.FromTagData;

import com.google.gson.annotations.SerializedName;

/** One comment; created_time is Unix seconds as a string. */
public class CommentData implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("id")
	private long id;

	@SerializedName("text")
	private String text;

	/**
	 * The JSON key "from" maps to commentFrom; Gson fills it as a nested FromTagData.
	 */
	@SerializedName("from")
	private FromTagData commentFrom;

	/**
	 * The value is kept as the raw string; any conversion to a number is left to the caller.
	 */
	@SerializedName("created_time")
	private String createdTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public FromTagData getCommentFrom() {
		return commentFrom;
	}

	public void setCommentFrom(FromTagData commentFrom) {
		this.commentFrom = commentFrom;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}
}
