/*
 * Receives one user's relationship for a UserGridFragment2 and stores it at the grid position
 * given when the request was made; the fragment comes from the tag.
 */
package com.prilanor.padgram.feed;

import com.http.async.callback.AsyncCallback;

import org.pritera.entity.relationships.RelationshipData;
import org.pritera.entity.relationships.RelationshipFeed;

class UserRelationshipCallback extends AsyncCallback<RelationshipFeed> {
	// the owner fragment
	final UserGridFragment2 fragment;
	private final int position;
	
	UserRelationshipCallback(UserGridFragment2 fragment, Class<RelationshipFeed> clazz, Object data, int position) {
		super(clazz, data);
		this.fragment = fragment;
		this.position = position;
	}

	public void onFailure(Throwable t, String message) {
		UserGridFragment2 fragment1 = (UserGridFragment2) getTag();
		if (fragment1 == null)
			return;

		// setRelationship ignores null, so a failure or a response without data leaves the item
		// with the relationship it already had, such as the loading status set by toUserCareData.
		fragment1.setRelationship(position, null);
	}

	void handleRelationship(RelationshipFeed result) {
		UserGridFragment2 fragment1 = (UserGridFragment2) getTag();
		if (fragment1 == null || result == null)
			return;

		RelationshipData relation = result.getData();
		if (relation != null) {
			fragment1.setRelationship(position, relation);
		} else {
			fragment1.setRelationship(position, null );
		}
	}

	@Override
	public void onSuccess(RelationshipFeed result) {
		handleRelationship(result);
	}
}
