/*
 * Fetches pages of users for UserGridFragment, using the fragment's mediaId, view channel and
 * loader task as the callback.
 */
package com.prilanor.padgram.feed;

import android.content.Context;
import android.text.TextUtils;

import org.pritera.entity.users.feed.UserCareData;

import com.prilanor.padgram.adapter.PaginatedList;
import com.prilanor.padgram.util.Enums.FollowType;

class UserListLoader extends PaginatedList<UserCareData>  {
	final UserGridFragment owner;
	
	UserListLoader(UserGridFragment owner, Context context, Object tag) {
		super(context, tag);
		this.owner = owner;
	}
	
	@Override
	public void requestPage(boolean refreshing) {
		loadingMore = true;
		this.refreshing = refreshing;
		// Without a mediaId no request is sent and the loading flag is reset at once.
		if(TextUtils.isEmpty(owner.mediaId))
			loadingMore = false;
		else if(!refreshing){
			// A first page asks for the followed-by list on the FOLLOWER channel and for the
			// follow list otherwise; a refresh fetches the next page from the stored pagination.
			if(FollowType.FOLLOWER.getValue() == owner.viewChannel)
				instagram.getUserFollowedByList(owner.mediaId, owner.loaderTask);
			else
				instagram.getUserFollowList(owner.mediaId, owner.loaderTask);
		}else
			instagram.getRecentMediaNextPage(this.pagination,owner.loaderTask);
	}
}
