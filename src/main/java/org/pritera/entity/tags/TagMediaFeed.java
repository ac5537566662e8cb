/*
 * Gson model of one page of tag media: the items plus the Pagination used to ask for the next
 * page.
 */
package org.pritera.entity.tags;

import java.util.List;

import org.pritera.entity.common.Pagination;
import org.pritera.entity.users.feed.MediaFeedData;

import com.google.gson.annotations.SerializedName;

/** One page of a tag's recent media. */
public class TagMediaFeed {

	@SerializedName("data")
	private List<MediaFeedData> data;

	/**
	 * Null when the answer has no "pagination" block, so check it before calling hasNextPage.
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
