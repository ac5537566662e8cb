/*
 * Receives a page of user search results for UserGridFragment2, wraps each user as a UserCareData
 * item, adds the items to the paginated list and redraws the grid. The tag must be a PaginatedList
 * whose own tag is the fragment. loadingMore is cleared last on both success and failure.
 */
package com.prilanor.padgram.feed;

import java.util.List;

import com.http.async.callback.AsyncCallback;
import com.prilanor.padgram.adapter.PaginatedList;
import com.prilanor.padgram.util.Logger;

import org.pritera.entity.common.Pagination;
import org.pritera.entity.users.feed.UserCareData;
import org.pritera.entity.users.feed.UserFeed;
import org.pritera.entity.users.feed.UserFeedData;

class UserFeedCallback2 extends AsyncCallback<UserFeed> {
	// the owner fragment
	final UserGridFragment2 fragment;

	UserFeedCallback2(UserGridFragment2 fragment, Class<UserFeed> clazz, Object data) {
		super(clazz, data);
		this.fragment = fragment;
	}

	public void onFailure(Throwable t, String message) {
		PaginatedList<UserCareData> list = (PaginatedList<UserCareData>) getTag();
		if (list != null) {
			UserGridFragment2 fragment = (UserGridFragment2)list.getTag();
			fragment.handleError(t);
			list.setLoadingMore(false);
		}
	}

	public void onSuccess(UserFeed feed) {
		handleFeed(feed);
	}

	void handleFeed(UserFeed feed) {
		PaginatedList<UserCareData> list = (PaginatedList<UserCareData>) getTag();
		if (list != null) {
			UserGridFragment2 fragment = (UserGridFragment2)list.getTag();

			if (feed != null) {
				List<UserFeedData> data = feed.getUserList();
				if (data != null) {
					// When the list is not refreshing, existing items are dropped first; when it
					// is refreshing, they are kept and the page is appended.
					if (!list.isRefreshing()) {
						list.clear();
					}

					// UserFeedData -> UserCareData
					List<UserCareData> wrapped = this.fragment.toUserCareData(data);
					list.appendItems(wrapped);

					if (data.size() == 0) {
						list.setHasMore(false);
					}
					Logger.log( "=================== onSuccess, get user data : " + Integer.toString(data.size()) );
				}

				Pagination p = feed.getPagination();
				list.setPagination(p);
				
				// hasMore ends up false on an empty page, a missing pagination, or a pagination
				// with no next page.
				if (p == null || !p.hasNextPage()) {
					list.setHasMore(false);
				}				
			}

			fragment.reloadAll();

			list.setLoadingMore(false);
		}
	}

}
