/*
 * Requests all likers of the grid fragment's mediaId, sending the result to the fragment's
 * loaderTask.
 */
package com.prilanor.padgram.feed;

import android.content.Context;
import android.text.TextUtils;

import com.github.kevinsawicki.wishlist.ViewUtils;
import com.prilanor.padgram.adapter.PaginatedList;

import org.pritera.entity.common.User;

class MediaLikesGridPaginatedList extends PaginatedList<User> {
	final  MediaLikesFragment owner;
	MediaLikesGridPaginatedList(MediaLikesFragment owner,Context context, Object listener) {
		super(context, listener);
		this.owner=owner;
	}

	@Override
		public void requestPage(boolean loadMore) {
			// Setting loadingMore first blocks overlapping requests. An empty mediaId sends
			// nothing and clears the flag; otherwise the notice view is hidden while the request
			// runs.
			this.loadingMore = true;
			this.refreshing = loadMore;

			if (TextUtils.isEmpty( owner.mediaId)) {
				this.loadingMore = false;
			} else {
				ViewUtils.setGone(owner.noticeView, true);
				this.instagram.getUserLikes(owner.mediaId,
						owner.loaderTask);
			}
		}
}
