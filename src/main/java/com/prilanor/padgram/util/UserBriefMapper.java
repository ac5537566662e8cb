/*
 * Copies a User's profile fields into a new GxUserBrief.
 */
package com.prilanor.padgram.util;

import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.tornedex.getxapi.models.GxUserBrief;

public class UserBriefMapper {
    public static GxUserBrief toBrief(User user){
        GxUserBrief brief = new GxUserBrief();
        brief.isPrivate = user.isPrivate;
        brief.followerCount = user.followerCount;
        brief.followingCount = user.followingCount;
        brief.fullname = user.fullName;
        brief.username = user.userName;
        brief.mediaCount = user.mediaCount;
        brief.profilePicUrl = user.profileUrl;
        // The numeric id is turned into a string, so 42 becomes "42"; user must not be null, since
        // every field is read directly.
        brief.userId = String.valueOf(user.userId);
        return brief;
    }

}
