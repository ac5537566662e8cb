package org.pritera.model;

import java.util.Locale;

/**
 * Actions on a relationship; toString() gives the API's action value, e.g. "follow".
 */
public enum Relationship {
	FOLLOW, UNFOLLOW;

	@Override
	public String toString() {
		return name().toLowerCase(Locale.US);
	}
}
