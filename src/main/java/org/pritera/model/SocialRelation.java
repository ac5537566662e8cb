package org.pritera.model;

/** How the current user and another user follow each other. */
public enum SocialRelation {
	FOLLOWNONE, FOLLOWEDBY, FOLLOWING, FOLLOWMUTUAL
}
