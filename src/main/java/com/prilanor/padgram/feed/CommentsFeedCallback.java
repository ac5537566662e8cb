/*
 * Receives the comment feed for a CommentFragment and replaces the whole comment list with it. The
 * tag must be a PaginatedList whose own tag is the fragment. Each successful result with a feed
 * leaves the list with no pagination and no further pages, so the comments load as one page.
 */
package com.prilanor.padgram.feed;

import java.util.Collections;
import java.util.List;

import org.pritera.entity.comments.CommentData;
import org.pritera.entity.comments.MediaCommentsFeed;

import com.http.async.callback.AsyncCallback;
import com.prilanor.padgram.adapter.PaginatedList;
import com.prilanor.padgram.util.Logger;

class CommentsFeedCallback extends AsyncCallback<MediaCommentsFeed> {
	// the owner fragment
	final CommentFragment owner;

	CommentsFeedCallback(CommentFragment owner, Class<MediaCommentsFeed> clazz, Object data) {
		super(clazz, data);
		this.owner =  owner;
	}

	public void onFailure(Throwable t, String message) {
		PaginatedList<CommentData> list = (PaginatedList<CommentData>) getTag();
		if (list != null) {
			CommentFragment fragment = (CommentFragment)list.getTag();
			fragment.handleLoadError(t);
			list.setLoadingMore(false);
		}
	}

	public void onSuccess(MediaCommentsFeed result) {
		PaginatedList<CommentData> list = (PaginatedList<CommentData>) getTag();
		if (list != null) {
			CommentFragment fragment = (CommentFragment)list.getTag();

			if (result != null) {
				List<CommentData> data = result.getCommentDataList();
				if (data != null) {
					// The list is reversed in place before it is appended, so a feed of [a, b, c]
					// is shown as [c, b, a].
					Collections.reverse(data);
					list.clear();
					list.appendItems(data);
					Logger.log( "=================== onSuccess, get comment data : " + Integer.toString(data.size()) );
				}

				list.setPagination(null);
				list.setHasMore(false);
			}

			// refreshComments runs even when result is null, and loadingMore is cleared only after
			// it.
			fragment.refreshComments();

			list.setLoadingMore(false);
		}
	}

}
