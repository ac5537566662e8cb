package org.pritera.entity.relationships;

import com.google.gson.annotations.SerializedName;

/** The answer to reading or changing a relationship. */
public class RelationshipFeed {

	@SerializedName("data")
	private RelationshipData data;

	public RelationshipData getData() {
		return data;
	}
}
