/*
 * Holder that a user list fills in stages: the listed user, then that user's relationship and
 * counts. None of its fields has a JSON name, so it is built by calls to the setters.
 */
package org.pritera.entity.users.feed;

import java.io.Serializable;

import org.pritera.entity.relationships.RelationshipData;
import com.prilanor.padgram.model.Counts2;

/** A listed user with what the list loads for it: counts and the relationship. */
public class UserCareData implements Serializable {

	private static final long serialVersionUID = 1L;

	private UserFeedData userFeedData;

	/**
	 * It stays null until the relationship has been loaded and set.
	 */
	private RelationshipData relationshipData;

	/**
	 * It stays null until the counts have been loaded and set.
	 */
	private Counts2 counts;

	public UserFeedData getUserFeedData() {
		return userFeedData;
	}

	public void setUserFeedData(UserFeedData userFeedData) {
		this.userFeedData = userFeedData;
	}

	public RelationshipData getRelationshipData() {
		return relationshipData;
	}

	public void setRelationshipData(RelationshipData relationshipData) {
		this.relationshipData = relationshipData;
	}

	public Counts2 getCounts() {
		return counts;
	}

	public void setCounts(Counts2 counts) {
		this.counts = counts;
	}
}
