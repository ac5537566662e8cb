/*
 * Receives the likes request for the avatar grid and, through the PaginatedList held as this
 * callback's tag, updates the MediaLikesFragment stored as that list's tag. A failure goes to
 * handleLoadError. A success replaces the list's items, ends pagination and calls onFeedLoaded.
 * Both paths clear the loading flag last.
 */
package com.prilanor.padgram.feed;

import com.prilanor.padgram.adapter.PaginatedList;
import com.prilanor.padgram.util.Logger;

import java.util.List;

import org.pritera.entity.common.User;
import org.pritera.entity.likes.LikesFeed;

class MediaLikesGridCallback extends com.http.async.callback.AsyncCallback<LikesFeed> {
	final MediaLikesFragment owner;
	MediaLikesGridCallback(MediaLikesFragment owner,Class<LikesFeed> feedClass, Object listener) {
		super(feedClass, listener);
		this.owner=owner;
	}
	@Override
		public void onFailure(Throwable e, String str) {
			// A null result from getTag() means there is no list left to update.
			PaginatedList<User> listener = (PaginatedList<User>) getTag();
			if (listener != null) {
				MediaLikesFragment fragment = (MediaLikesFragment) listener.getTag();
				fragment.handleLoadError(e);
				listener.setLoadingMore(false);
			}
		}

	@Override
		public void onSuccess(LikesFeed feed) {
			PaginatedList<User> listener = (PaginatedList<User>) getTag();
			if (listener != null) {
				MediaLikesFragment fragment = (MediaLikesFragment) listener.getTag();
				if (feed != null) {
					List<User> result = feed.getUserList();
					if (result != null) {
						// The fetched users replace the page seeded from the Likes object instead
						// of being appended to it.
						listener.clear();
						listener.appendItems(result);
						Logger.log("=================== onSuccess, get user data : "
								+ Integer.toString(result.size()));
					}
					listener.setPagination(null);
					listener.setHasMore(false);
				}

				fragment.onFeedLoaded();
				listener.setLoadingMore(false);
			}
		}
}
