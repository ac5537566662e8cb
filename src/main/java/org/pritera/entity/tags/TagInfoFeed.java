package org.pritera.entity.tags;

import com.google.gson.annotations.SerializedName;

/** The answer to reading a tag. */
public class TagInfoFeed {

	@SerializedName("data")
	private TagInfoData tagInfo;

	public TagInfoData getTagInfo() {
		return tagInfo;
	}
}
