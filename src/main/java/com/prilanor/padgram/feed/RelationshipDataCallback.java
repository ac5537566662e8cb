/*
 * Delivers the relationship looked up for one grid position back to UserGridFragment, which stores
 * it on that item and may refresh the visible follow button.
 */
package com.prilanor.padgram.feed;

import org.pritera.entity.relationships.RelationshipData;
import org.pritera.entity.relationships.RelationshipFeed;

class RelationshipDataCallback extends com.http.async.callback.AsyncCallback {
	final UserGridFragment owner;
	private final int position;
	RelationshipDataCallback(UserGridFragment owner, Class<RelationshipFeed> cls, Object tag, int pos) {
		super(cls, tag);
		this.owner = owner;
		// The position is fixed when the request is issued, so the result goes to that index.
		this.position = pos;
	}
	@Override
	public void onSuccess(Object t) {
		this.onRelationshipFeed((RelationshipFeed)t);
	}

	public void onRelationshipFeed(RelationshipFeed relationshipFeed) {
		UserGridFragment fragment = (UserGridFragment)getTag();
		if(null == fragment)
			return;
		if(relationshipFeed!=null){
			RelationshipData data = relationshipFeed.getData();
			if(data != null){
				fragment.setRelationshipAt(position, data);
			}else{
				// Passing null here, or on failure, leaves the item unchanged, because
				// setRelationshipAt ignores null data.
				fragment.setRelationshipAt(position, null);
			}
		}
		
	}
	
	@Override
	public void onFailure(Throwable arg0, String arg1) {
		UserGridFragment fragment = (UserGridFragment) getTag();
		if (fragment != null)
			fragment.setRelationshipAt(position, null);
	}
		
}
