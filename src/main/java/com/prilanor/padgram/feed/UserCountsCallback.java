/*
 * Receives one user's profile info for a UserGridFragment2 and writes the counts into the grid
 * item at the position given when the request was made. The fragment is read from the tag, not
 * from the field.
 */
package com.prilanor.padgram.feed;

import com.http.async.callback.AsyncCallback;

import org.pritera.entity.users.basicinfo.UserInfo;
import org.pritera.entity.users.basicinfo.UserInfoData;

class UserCountsCallback extends AsyncCallback<UserInfo> {
	// the owner fragment
	final UserGridFragment2 fragment;
	private final int position;
	
	UserCountsCallback(UserGridFragment2 fragment, Class<UserInfo> clazz, Object data, int position) {
		super(clazz, data);
		this.fragment = fragment;
		this.position = position;
	}

	public void onFailure(Throwable t, String message) {
		UserGridFragment2 fragment1 = (UserGridFragment2) getTag();
		if (fragment1 == null)
			return;

		// markCountsUnavailable changes the item only for an API-not-allowed bad request.
		fragment1.markCountsUnavailable(position, t);
	}

	void handleInfo(UserInfo result) {
		UserGridFragment2 fragment1 = (UserGridFragment2) getTag();
		if (fragment1 == null || result == null)
			return;

		UserInfoData countsData = result.getData();
		if (countsData != null) {
			fragment1.setCounts2(position, countsData.getCounts() );
		} else {
			// setCounts2 ignores null counts, so a response without data leaves the item
			// unchanged.
			fragment1.setCounts2(position, null );
		}
	}

	@Override
	public void onSuccess(UserInfo result) {
		handleInfo(result);
	}

}
