package com.prilanor.padgram.util;

import com.prilanor.instagramPrivateApi.Module.entity.User;

/**
 * A user offered for @mentions, kept in AnalysisFollowService's FinalDb table (one row per name).
 */
public class PopularUser {

    private int id;
    private String userName;
    private String fullName;
    private String profilePictureUrl;

    public PopularUser() {
    }

    public PopularUser(User user) {
        this.userName = user.userName;
        this.fullName = user.fullName;
        this.profilePictureUrl = user.profileUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }
}
