/*
 * Read-only Gson model of a media's caption, with its id, text, time and author. Without setters,
 * the values come only from the JSON.
 */
package org.pritera.entity.common;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/** A media's caption; created_time is Unix seconds as a string. */
public class Caption implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("id")
	private long id;

	@SerializedName("text")
	private String text;

	/**
	 * Kept as the raw string from JSON, not parsed.
	 */
	@SerializedName("created_time")
	private String createdTime;

	/**
	 * The author is parsed as a nested FromTagData, the same shape used by comments.
	 */
	@SerializedName("from")
	private FromTagData from;

	public long getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public FromTagData getFrom() {
		return from;
	}
}
