/*
 * Paginated loader that runs a UserGridFragment2's user search for its current query and sends the
 * result to the fragment's loaderTask.
 */
package com.prilanor.padgram.feed;

import android.content.Context;
import android.text.TextUtils;

import com.prilanor.padgram.adapter.PaginatedList;

import org.pritera.entity.users.feed.UserCareData;

class UserSearchLoader extends PaginatedList<UserCareData> {
	// the owner fragment
	final UserGridFragment2 fragment;

	UserSearchLoader(UserGridFragment2 fragment, Context context, Object tag) {
		super(context, tag);
		this.fragment = fragment;
	}

	@Override
	public void requestPage(boolean refreshing) {
		this.loadingMore = true;
		this.refreshing = refreshing;

		// An empty or null query sends nothing and clears loadingMore at once; refreshing keeps
		// the new value either way.
		if (TextUtils.isEmpty(fragment.query))
			loadingMore = false;
		else
			instagram.searchUser(fragment.query, fragment.loaderTask);
	}

}
