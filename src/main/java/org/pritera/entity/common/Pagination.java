package org.pritera.entity.common;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * The "pagination" part of a feed; next_url is the next page's full URL (with the token), absent on
 * the last page.
 */
public class Pagination implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("next_url")
	private String nextUrl;

	@SerializedName("next_max_id")
	private String nextMaxId;

	public String getNextUrl() {
		return nextUrl;
	}

	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}

	public boolean hasNextPage() {
		return nextUrl != null && nextUrl.length() != 0;
	}
}
