/*
 * Gson model of one photo or video, with its image and video sizes, caption, likes, comments,
 * author, location and tags. Every value comes from the JSON. userHasLiked is the only field with
 * a setter, so the liked flag can be flipped locally after a like or unlike.
 */
package org.pritera.entity.users.feed;

import java.io.Serializable;
import java.util.List;

import org.pritera.entity.common.Caption;
import org.pritera.entity.common.Comments;
import org.pritera.entity.common.Images;
import org.pritera.entity.common.Likes;
import org.pritera.entity.common.Location;
import org.pritera.entity.common.User;
import org.pritera.entity.common.Videos;

import com.google.gson.annotations.SerializedName;

/** One photo or video; type is "image" or "video", created_time Unix seconds as a string. */
public class MediaFeedData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is a String here, unlike the long ids of users and comments.
	 */
	@SerializedName("id")
	private String id;

	/**
	 * The type is compared by string value; videos is expected only for video items and is null
	 * otherwise.
	 */
	@SerializedName("type")
	private String type;

	@SerializedName("images")
	private Images images;

	@SerializedName("videos")
	private Videos videos;

	@SerializedName("caption")
	private Caption caption;

	@SerializedName("likes")
	private Likes likes;

	@SerializedName("comments")
	private Comments comments;

	@SerializedName("user")
	private User user;

	/**
	 * A missing key reads as false.
	 */
	@SerializedName("user_has_liked")
	private boolean userHasLiked;

	@SerializedName("location")
	private Location location;

	@SerializedName("created_time")
	private String createdTime;

	@SerializedName("link")
	private String link;

	/**
	 * Parsed by Gson.
	 */
	@SerializedName("tags")
	private List<String> tags;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public Images getImages() {
		return images;
	}

	public Videos getVideos() {
		return videos;
	}

	public Caption getCaption() {
		return caption;
	}

	public Likes getLikes() {
		return likes;
	}

	public Comments getComments() {
		return comments;
	}

	public User getUser() {
		return user;
	}

	public boolean isUserHasLiked() {
		return userHasLiked;
	}

	/**
	 * Changes only this object; the likes count in the Likes block is not adjusted.
	 */
	public void setUserHasLiked(boolean userHasLiked) {
		this.userHasLiked = userHasLiked;
	}

	public Location getLocation() {
		return location;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public String getLink() {
		return link;
	}
}
