/*
 * Gson model of one page of media: the item list plus Pagination for the next page.
 */
package org.pritera.entity.users.feed;

import java.util.List;

import org.pritera.entity.common.Pagination;

import com.google.gson.annotations.SerializedName;

/** One page of media. */
public class MediaFeed {

	@SerializedName("data")
	private List<MediaFeedData> data;

	/**
	 * Null when the answer carries no "pagination" block.
	 */
	@SerializedName("pagination")
	private Pagination pagination;

	public List<MediaFeedData> getData() {
		return data;
	}

	public Pagination getPagination() {
		return pagination;
	}
}
