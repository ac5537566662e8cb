/*
 * Receives the result of a follow or unfollow request sent by UserGridFragment2, whose instance is
 * the callback's tag. A failure is shown through ErrorHandler only while that fragment is still
 * attached to an activity. On success the callback returns at once when the tag or the result is
 * null.
 */
package com.prilanor.padgram.feed;

import com.http.async.callback.AsyncCallback;
import com.prilanor.padgram.util.ErrorHandler;

import org.pritera.entity.relationships.RelationshipFeed;

class FollowCallback extends AsyncCallback<RelationshipFeed> {
	// the owner fragment
	final UserGridFragment2 fragment;

	FollowCallback(UserGridFragment2 fragment, Class<RelationshipFeed> clazz, Object data) {
		super(clazz, data);
		this.fragment = fragment;
	}

	public void onFailure(Throwable t, String message) {
		UserGridFragment2 fragment1 = (UserGridFragment2) getTag();
		if (fragment1 != null && fragment1.hasActivity() ) {
			ErrorHandler.handleError(fragment1.getActivity(), t);
		}
	}

	void handleRelationship(RelationshipFeed result) {
		UserGridFragment2 fragment1 = (UserGridFragment2) getTag();
		if (fragment1 == null || result == null)
			return;

		result.getData();
	}

	@Override
	public void onSuccess(RelationshipFeed result) {
		handleRelationship(result);
	}
}
