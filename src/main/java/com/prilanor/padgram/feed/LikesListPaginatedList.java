/*
 * Issues the likes request for the dialog's mediaId through the list's Instagram instance, with
 * the fragment's loaderCallback receiving the result.
 */
package com.prilanor.padgram.feed;

import android.content.Context;
import android.text.TextUtils;

import com.prilanor.padgram.adapter.PaginatedList;

import org.pritera.entity.common.User;

class LikesListPaginatedList extends PaginatedList<User> {
	final MediaLikesListFragment owner;
	LikesListPaginatedList(MediaLikesListFragment owner,Context context, Object listener) {
		super(context, listener);
		this.owner=owner;
	}
	@Override
		public void requestPage(boolean loadMore) {
			// loadingMore is set before the request so requestLoad refuses a second one. When
			// mediaId is empty nothing is sent and the flag is dropped at once.
			this.loadingMore = true;
			this.refreshing = loadMore;

			if (TextUtils.isEmpty(owner.mediaId)) {
				this.loadingMore = false;
			} else {
				this.instagram.getUserLikes(owner.mediaId,
						owner.loaderCallback);
			}
		}
}
