/*
 * Copies each v1 feed entry field by field into a new Media, building fresh Photo, Video, User,
 * Comment and Location objects for it. toMediaList maps a whole feed in order; toUsers turns an
 * array of v1 users into Users by way of UserInfoStore. Optional parts the v1 entry lacks (video,
 * caption, comments, likers, location) stay null on the Media.
 */
package com.prilanor.padgram.util;

import com.prilanor.instagramPrivateApi.Module.entity.Comment;
import com.prilanor.instagramPrivateApi.Module.entity.ImageVersion2;
import com.prilanor.instagramPrivateApi.Module.entity.Location;
import com.prilanor.instagramPrivateApi.Module.entity.Media;
import com.prilanor.instagramPrivateApi.Module.entity.Photo;
import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.instagramPrivateApi.Module.entity.Video;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.prilanor.padgram.ext.UserInfoStore;

import org.pritera.entity.comments.CommentData;
import org.pritera.entity.common.ImageData;
import org.pritera.entity.users.feed.MediaFeedData;

/**
 * The photos of the v1 API's grids (home, search, tag) as the Media the photo detail screen pages
 * through: ids, type, images, video, caption, comments, likers, counts, like state, owner, place
 * and time; and the v1 users (org.pritera User) as the User the avatar and user list adapters show.
 */
public class MediaMapper {

    /**
     * One Media per entry, in feed order; an empty feed gives an empty list.
     */
    public static ObservableArrayList<Media> toMediaList(List<MediaFeedData> feed) {
        ObservableArrayList<Media> list = new ObservableArrayList<Media>();
        for (MediaFeedData data : feed) {
            list.add(toMedia(data));
        }
        return list;
    }

    public static Media toMedia(MediaFeedData data) {
        Media media = new Media();
        media.identifier = data.getId();
        // identifier and pk both take the same v1 id.
        media.pk = data.getId();
        // Long.parseLong throws NumberFormatException on a null or non-numeric time, which stops
        // the whole mapping.
        media.takenAt = Long.parseLong(data.getCreatedTime());
        // Any type other than "video" is treated as a photo.
        media.mediaType = "video".equals(data.getType()) ? Media.INSTAGRAM_MEDIA_TYPE_VIDEO : Media.INSTAGRAM_MEDIA_TYPE_PHOTO;
        media.imageVersions2 = new ImageVersion2();
        media.imageVersions2.candidates = new ArrayList<Photo>();
        // Standard resolution comes first, so candidates.get(0) is the standard image when
        // present; a missing size is skipped, leaving e.g. only the low one.
        for (ImageData image : new ImageData[] { data.getImages().getStandardResolution(), data.getImages().getLowResolution() }) {
            if (image != null) {
                Photo photo = new Photo();
                photo.url = image.getImageUrl();
                photo.width = image.getImageWidth();
                photo.height = image.getImageHeight();
                media.imageVersions2.candidates.add(photo);
            }
        }
        // videoVersions stays null unless a standard-resolution video exists.
        if (data.getVideos() != null && data.getVideos().getStandardResolution() != null) {
            Video video = new Video();
            video.url = data.getVideos().getStandardResolution().getVideoUrl();
            media.videoVersions = new ArrayList<Video>();
            media.videoVersions.add(video);
        }
        media.user = new User();
        media.user.userId = data.getUser().getId();
        media.user.userName = data.getUser().getUserName();
        media.user.fullName = data.getUser().getFullName();
        media.user.profileUrl = data.getUser().getProfilePictureUrl();
        if (data.getCaption() != null) {
            media.caption = new Comment();
            media.caption.text = data.getCaption().getText();
            media.caption.createdAt = Long.parseLong(data.getCaption().getCreatedTime());
            // The caption shares the owner's User object rather than a copy.
            media.caption.user = media.user;
        }
        // A null v1 list leaves comments null; an empty one gives an empty list.
        if (data.getComments().getComments() != null) {
            media.comments = new ArrayList<Comment>();
            // Each comment goes to the front, so v1 order a, b, c ends as c, b, a.
            for (CommentData c : data.getComments().getComments()) {
                Comment comment = new Comment();
                comment.pk = c.getId();
                comment.text = c.getText();
                comment.createdAt = Long.parseLong(c.getCreatedTime());
                comment.user = new User();
                comment.user.userId = c.getCommentFrom().getId();
                comment.user.userName = c.getCommentFrom().getUsername();
                comment.user.fullName = c.getCommentFrom().getFullName();
                comment.user.profileUrl = c.getCommentFrom().getProfilePicture();
                // the private API lists them newest first, the v1 API oldest first
                media.comments.add(0, comment);
            }
        }
        if (data.getLikes().getLikesUserList() != null) {
            // Wrapped in a new ArrayList so the likers list can grow, which the fixed-size
            // Arrays.asList view cannot.
            media.likers = new ArrayList<User>(Arrays.asList(toUsers(data.getLikes().getLikesUserList().toArray())));
        }
        // Counts are the totals v1 reports, taken apart from how many comments or likers were
        // listed.
        media.likeCount = data.getLikes().getCount();
        media.commentCount = data.getComments().getCount();
        media.hasLiked = data.isUserHasLiked();
        if (data.getLocation() != null) {
            media.location = new Location();
            media.location.lat = data.getLocation().getLatitude();
            media.location.lng = data.getLocation().getLongitude();
            // The coordinates are stored twice, on the Location and on the Media itself.
            media.lat = media.location.lat;
            media.lng = media.location.lng;
        }
        return media;
    }

    /**
     * Same length and order as the input; an element that is not an org.pritera User throws
     * ClassCastException.
     */
    public static User[] toUsers(Object[] users) {
        User[] list = new User[users.length];
        for (int i = 0; i < users.length; i++) {
            list[i] = UserInfoStore.toLoggedInUser((org.pritera.entity.common.User) users[i]).user;
        }
        return list;
    }
}
