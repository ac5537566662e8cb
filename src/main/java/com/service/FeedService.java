package com.service;

import com.prilanor.instagramPrivateApi.Module.response.ResponseFeeds;
import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.prilanor.instagramPrivateApi.network.ApiRequest;

/**
 * The feeds a photo pager pages through: the logged-in user's timeline, likes and photos, and the
 * popular feed. maxId is the cursor the previous page answered with, empty or null for the first.
 */
public class FeedService {

    private final InstagramApi2 api;

    public FeedService(InstagramApi2 api) {
        this.api = api;
    }

    public ApiRequest getMyFeed(String maxId, ApiCallback<ResponseFeeds> callback) {
        return api.getTimelineFeed(maxId, callback);
    }

    public ApiRequest getMyLikes(String maxId, ApiCallback<ResponseFeeds> callback) {
        return api.getLikedFeed(maxId, callback);
    }

    public ApiRequest getMyPhotos(String userId, String maxId, ApiCallback<ResponseFeeds> callback) {
        return api.getUserFeed(userId, maxId, callback);
    }

    public ApiRequest getPopular(String maxId, ApiCallback<ResponseFeeds> callback) {
        return api.getPopularFeed(maxId, callback);
    }
}
