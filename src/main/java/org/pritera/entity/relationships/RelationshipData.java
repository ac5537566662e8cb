/*
 * Gson model of the current user's relationship to another user, with setters so it can be changed
 * locally. It reduces the two status strings to a follow flag and a SocialRelation.
 */
package org.pritera.entity.relationships;

import java.io.Serializable;

import org.pritera.model.SocialRelation;

import com.google.gson.annotations.SerializedName;

/**
 * The current user's relationship to another user. outgoing_status is "follows", "requested" or
 * "none"; incoming_status is "followed_by", "requested_by", "blocked_by_you" or "none".
 */
public class RelationshipData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Compared by exact string; null or any other value counts as not following.
	 */
	@SerializedName("outgoing_status")
	private String outgoingStatus;

	@SerializedName("incoming_status")
	private String incomingStatus;

	@SerializedName("target_user_is_private")
	private boolean targetUserPrivate;

	public void setOutgoingStatus(String outgoingStatus) {
		this.outgoingStatus = outgoingStatus;
	}

	public void setIncomingStatus(String incomingStatus) {
		this.incomingStatus = incomingStatus;
	}

	public void setTargetUserPrivate(boolean targetUserPrivate) {
		this.targetUserPrivate = targetUserPrivate;
	}

	/**
	 * True only for the exact string "follows"; for example, "requested" gives false.
	 */
	public boolean isFollowing() {
		return "follows".equals(outgoingStatus);
	}

	/**
	 * Combines the two directions. For example, outgoing "follows" with incoming "followed_by"
	 * gives FOLLOWMUTUAL, while outgoing "requested" with incoming "followed_by" gives FOLLOWEDBY.
	 * Any other incoming value, such as "requested_by", counts as not followed.
	 */
	public SocialRelation getSocialRelation() {
		boolean followedBy = "followed_by".equals(incomingStatus);
		if (isFollowing()) {
			return followedBy ? SocialRelation.FOLLOWMUTUAL : SocialRelation.FOLLOWING;
		}
		return followedBy ? SocialRelation.FOLLOWEDBY : SocialRelation.FOLLOWNONE;
	}
}
