/*
 * Receives the result of a likes request for the paged likes dialog and writes it into the
 * PaginatedList held as this callback's tag. The fragment to update is taken from that list's own
 * tag, so the cast requires the tag to be a MediaLikesListFragment. Every handled outcome ends by
 * clearing the list's loading flag, so the next scroll or refresh may request again.
 */
package com.prilanor.padgram.feed;

import com.prilanor.padgram.adapter.PaginatedList;
import com.prilanor.padgram.util.Logger;

import java.util.List;

import org.pritera.entity.common.User;
import org.pritera.entity.likes.LikesFeed;

class LikesFeedCallback extends com.http.async.callback.AsyncCallback<LikesFeed> {
	final MediaLikesListFragment owner;
	LikesFeedCallback(MediaLikesListFragment owner,Class<LikesFeed> feedClass, Object listener) {
		super(feedClass,listener);
		this.owner=owner;
	}
	@Override
		public void onFailure(Throwable throwable,
				String str) {
			// A null result from getTag() means there is no list left to update, so nothing is done.
			PaginatedList<User> listener = (PaginatedList<User>) getTag();
			if (listener != null) {
				MediaLikesListFragment owner = (MediaLikesListFragment) listener.getTag();
				owner.handleLoadError(throwable);
				listener.setLoadingMore(false);
			}
		}

	@Override
		public void onSuccess(LikesFeed feed) {
			PaginatedList<User> listener = (PaginatedList<User>) getTag();
			if (listener != null) {
				MediaLikesListFragment owner = (MediaLikesListFragment) listener.getTag();
				if (feed != null) {
					List<User> result = feed.getUserList();
					if (result != null) {
						// A successful response replaces the list's contents rather than adding to
						// them, and hasMore is cleared, so the dialog holds one complete page. A
						// null user list keeps the old items but still ends pagination.
						listener.clear();
						listener.appendItems(result);
						Logger.log("=================== onSuccess, get user data : "
								+ Integer.toString(result.size()));
					}
					listener.setPagination(null);
					listener.setHasMore(false);
				}

				owner.refreshItems();
				listener.setLoadingMore(false);
			}
		}

}
