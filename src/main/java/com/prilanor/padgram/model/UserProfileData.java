/*
 * Bundles a User, its Counts2 counts and a RelationFriendship into one Serializable holder with
 * getters and setters.
 */
package com.prilanor.padgram.model;

import com.prilanor.instagramPrivateApi.Module.entity.RelationFriendship;
import com.prilanor.instagramPrivateApi.Module.entity.User;

import java.io.Serializable;

public class UserProfileData implements Serializable{
	/**
	 * Writing this object with Java serialization also requires any non-null user and relationship
	 * to be serializable, or writing fails with NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;


	private User user;
	private Counts2 counts;
	private RelationFriendship relationship;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Counts2 getCounts() {
		return counts;
	}

	public void setCounts(Counts2 counts) {
		this.counts = counts;
	}

	public RelationFriendship getRelationship() {
		return relationship;
	}

	public void setRelationship(RelationFriendship relationship) {
		this.relationship = relationship;
	}

}
