/*
 * Receives the result of a follow or unfollow request sent from UserGridFragment.toggleFollow. On
 * success it only checks that the fragment tag is present; on failure it reports the error through
 * ErrorHandler while the fragment still has an activity.
 */
package com.prilanor.padgram.feed;

import org.pritera.entity.relationships.RelationshipFeed;

import com.prilanor.padgram.util.ErrorHandler;

class RelationshipCallback extends com.http.async.callback.AsyncCallback {
	final UserGridFragment owner;
	RelationshipCallback(UserGridFragment owner, Class<RelationshipFeed> cls, Object tag) {
		super(cls, tag);
		this.owner = owner;
	}
	@Override
	public void onSuccess(Object t) {
		this.onRelationshipFeed((RelationshipFeed)t);
	}

	public void onRelationshipFeed(RelationshipFeed relationshipFeed) {
		// The fragment is read from the tag given at construction, and a null tag ends handling.
		UserGridFragment fragment = (UserGridFragment)getTag();
		if(null == fragment)
			return;
		if(relationshipFeed!=null){
			relationshipFeed.getData();
		}
		
	}
	@Override
	public void onFailure(Throwable arg0, String arg1) {
		UserGridFragment fragment = (UserGridFragment) getTag();
		if (fragment != null && fragment.hasActivity())
			ErrorHandler.handleError(fragment.getActivity(), arg0);		
	}
		
}
