/*
 * Loader for a CommentFragment's comments; requestPage fetches the comments of the current media
 * through the fragment's loaderCallback.
 */
package com.prilanor.padgram.feed;

import android.content.Context;
import android.text.TextUtils;

import org.pritera.entity.comments.CommentData;

import com.prilanor.padgram.adapter.PaginatedList;

class CommentsLoader extends PaginatedList<CommentData> {
	// the owner fragment
	final CommentFragment owner;

	CommentsLoader(CommentFragment owner, Context context, Object tag) {
		super(context, tag);
		this.owner = owner;
	}

	public void requestPage(boolean refreshing) {
		loadingMore = true;
		this.refreshing = refreshing;
		// With no mediaId nothing is requested and loadingMore is cleared at once, while
		// refreshing keeps the new value.
		if (TextUtils.isEmpty(owner.mediaId))
			loadingMore = false;
		else
			instagram.getMediaComments(owner.mediaId, owner.loaderCallback);
	}
}
