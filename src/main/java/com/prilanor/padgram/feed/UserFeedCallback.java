/*
 * Applies one page of a user list to the fragment's paginated loader. The callback's tag is the
 * loader, and the loader's own tag is the UserGridFragment. A success wraps each user as a
 * UserCareData, updates the has-more flag, reloads the grid and clears the loading flag; a failure
 * hands the error to the fragment and clears the loading flag.
 */
package com.prilanor.padgram.feed;

import java.util.List;

import org.pritera.entity.common.Pagination;
import org.pritera.entity.users.feed.UserCareData;
import org.pritera.entity.users.feed.UserFeed;
import org.pritera.entity.users.feed.UserFeedData;

import com.prilanor.padgram.adapter.PaginatedList;
import com.prilanor.padgram.util.Logger;

class UserFeedCallback extends com.http.async.callback.AsyncCallback {

	final UserGridFragment owner;
	
	UserFeedCallback(UserGridFragment owner, Class<UserFeed> cls, Object tag) {
		super(cls, tag);
		this.owner = owner;
		
	}
	
	@Override
	public void onFailure(Throwable arg0, String arg1) {

		PaginatedList<UserCareData> list = (PaginatedList<UserCareData>) getTag();
    	if(null!=list){
    		UserGridFragment frag = (UserGridFragment)list.getTag();
    		frag.handleError(arg0);
			list.setLoadingMore(false);
    	}
	}

	@Override
	public void onSuccess(Object t) {
		onUserFeed((UserFeed)t);
	}

	public void onUserFeed(UserFeed feedInfo){
		
		PaginatedList<UserCareData> list = (PaginatedList<UserCareData>) getTag();
		if( null != list){
			UserGridFragment frag = (UserGridFragment)list.getTag();
			if(feedInfo != null){
				List<UserFeedData> userInfoList = feedInfo.getUserList();
				if(userInfoList != null){
					// A request that is not a refresh is a first page, so it replaces the old
					// items; a refresh appends to them.
					if(!list.isRefreshing())
						list.clear();
					list.appendItems(owner.buildUserCareList(userInfoList));
					if(userInfoList.size() == 0)
						list.setHasMore(false);
					Logger.log("=================== onSuccess, get user data : " + Integer.toString(userInfoList.size()) );
				}
				Pagination pagination = feedInfo.getPagination();
				list.setPagination(pagination);
				
				// Paging stops on an empty page, or when the response has no pagination or no next
				// page.
				if(pagination == null || !pagination.hasNextPage() )
					list.setHasMore(false);
			}
			frag.reloadData();
			list.setLoadingMore(false);
		}
	}


}
