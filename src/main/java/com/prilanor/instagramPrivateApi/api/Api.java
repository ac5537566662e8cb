/*
 * Retrofit service declaring the private-API endpoints, each method returning an unexecuted Call
 * whose JSON reply is mapped onto the named response type. Paged feeds and friendship lists take a
 * max_id cursor from the previous page plus a rank token, and Retrofit leaves out any @Query
 * argument passed as null, so a null maxId asks for the first page. POST endpoints take a
 * RequestBody the caller builds, so the encoding of form fields is decided outside this interface.
 */
package com.prilanor.instagramPrivateApi.api;

import com.prilanor.instagramPrivateApi.Module.response.ResponseComment;
import com.prilanor.instagramPrivateApi.Module.response.ResponseComments;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFeeds;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFollow;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFollowers;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFriendship;
import com.prilanor.instagramPrivateApi.Module.response.ResponseLiked;
import com.prilanor.instagramPrivateApi.Module.response.ResponseLikes;
import com.prilanor.instagramPrivateApi.Module.response.ResponseLogin;
import com.prilanor.instagramPrivateApi.Module.response.ResponseLogout;
import com.prilanor.instagramPrivateApi.Module.response.ResponseSearchUser;
import com.prilanor.instagramPrivateApi.Module.response.ResponseTag;
import com.prilanor.instagramPrivateApi.Module.response.ResponseTwoFactorLogin;
import com.prilanor.instagramPrivateApi.Module.response.ResponseUnLike;
import com.prilanor.instagramPrivateApi.Module.response.ResponseUser;
import com.prilanor.instagramPrivateApi.Module.response.ResponseUserGroups;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface Api {
    /**
     * userId fills the path segment, and rankedContent is sent as the text "true" or "false", or
     * left out when null.
     */
    @GET("api/v1/feed/user/{userId}/")
    Call<ResponseFeeds> fetchUserFeed(@Path("userId") String userId, @Query(value = "max_id") String maxId,
                                      @Query("rank_token") String rankToken,
                                      @Query("ranked_content") Boolean rankedContent);

    @GET("api/v1/users/{userId}/info/")
    Call<ResponseUser> fetchUserInfo(@Path("userId") String userId);

    /**
     * Same paging scheme as the user feed, but for the logged-in account's timeline, so no user id
     * is needed.
     */
    @GET("api/v1/feed/timeline/")
    Call<ResponseFeeds> fetchTimeline(@Query(value = "max_id") String maxId, @Query("rank_token") String rankToken,
                                      @Query("ranked_content") Boolean rankedContent);

    /**
     * peopleTeaserSupported is sent as raw text, with no conversion.
     */
    @GET("api/v1/feed/popular/")
    Call<ResponseFeeds> fetchPopularFeed(@Query(value = "people_teaser_supported") String peopleTeaserSupported,
                                         @Query(value = "max_id") String maxId,
                                         @Query("rank_token") String rankToken,
                                         @Query("ranked_content") Boolean rankedContent);


    @GET("api/v1/feed/liked/")
    Call<ResponseFeeds> fetchLikedFeed(@Query(value = "max_id") String maxId, @Query("rank_token") String rankToken,
                                       @Query("ranked_content") Boolean rankedContent);


    /**
     * Returns the relationship between the current account and userId as a ResponseFriendship.
     */
    @GET("api/v1/friendships/show/{userId}/")
    Call<ResponseFriendship> fetchFriendship(@Path("userId") String userId);


    /**
     * Followers and following share the ResponseFollowers type and page the same way, by max_id
     * and rank token.
     */
    @GET("api/v1/friendships/{userId}/followers/")
    Call<ResponseFollowers> fetchFollowers(@Path("userId") String userId, @Query(value = "max_id") String maxId,
                                           @Query("rank_token") String rankToken);

    @GET("api/v1/friendships/{userId}/following/")
    Call<ResponseFollowers> fetchFollowing(@Path("userId") String userId, @Query(value = "max_id") String maxId,
                                           @Query("rank_token") String rankToken);


    /**
     * Every map entry becomes a query parameter, and Retrofit rejects a null key or value in a
     * QueryMap with IllegalArgumentException.
     */
    @GET("api/v1/media/{mediaId}/likers/")
    Call<ResponseLikes> fetchMediaLikers(@Path("mediaId") String mediaId, @QueryMap Map<String, String> params);

    /**
     * Comments page by max_id only, with no rank token.
     */
    @GET("api/v1/media/{mediaId}/comments/")
    Call<ResponseComments> fetchMediaComments(@Path("mediaId") String mediaId, @Query("max_id") String maxId);


    /**
     * The fixed "d=0&src=timeline" query is part of the relative URL, so it is sent on every like
     * alongside any path value.
     */
    @POST("api/v1/media/{mediaId}/like/?d=0&src=timeline")
    Call<ResponseLiked> likeMedia(@Path("mediaId") String mediaId, @Body RequestBody requestBody);

    @POST("api/v1/media/{mediaId}/unlike/")
    Call<ResponseUnLike> unlikeMedia(@Path("mediaId") String mediaId, @Body RequestBody requestBody);

    /**
     * All search parameters, including the query text, come from the map.
     */
    @GET("api/v1/users/search/")
    Call<ResponseSearchUser> searchUsers(@QueryMap Map<String, String> map);

    @GET("api/v1/tags/{tagName}/info/")
    Call<ResponseTag> fetchTagInfo(@Path("tagName") String tagName);

    /**
     * tagName is placed in the path as given, and paging works as in the other feeds.
     */
    @GET("api/v1/feed/tag/{tagName}/")
    Call<ResponseFeeds> fetchTagFeed(@Path("tagName") String tagName, @Query(value = "max_id") String maxId,
                                     @Query("rank_token") String rankToken,
                                     @Query("ranked_content") Boolean rankedContent);


    /**
     * Login and two-factor login post caller-built bodies to separate endpoints with separate
     * reply types.
     */
    @POST("api/v1/accounts/login/")
    Call<ResponseLogin> login(@Body RequestBody map);

    @POST("api/v1/accounts/two_factor_login/")
    Call<ResponseTwoFactorLogin> twoFactorLogin(@Body RequestBody map);

    @POST("api/v1/media/{mediaId}/comment/")
    Call<ResponseComment> commentOnMedia(@Path("mediaId") String mediaId, @Body RequestBody map);

    @POST("api/v1/accounts/logout/")
    Call<ResponseLogout> logout(@Body RequestBody map);


    /**
     * Bulk delete reuses the single-comment reply type ResponseComment.
     */
    @POST("api/v1/media/{mediaId}/comment/bulk_delete/")
    Call<ResponseComment> deleteComments(@Path("mediaId") String mediaId, @Body RequestBody map);

    /**
     * Follow and unfollow share the ResponseFollow reply, differing only in the create or destroy
     * path.
     */
    @POST("api/v1/friendships/create/{userId}/")
    Call<ResponseFollow> followUser(@Path("userId") String userId, @Body RequestBody body);

    @POST("api/v1/friendships/destroy/{userId}/")
    Call<ResponseFollow> unfollowUser(@Path("userId") String userId, @Body RequestBody body);

    /**
     * Declared as POST but carries its parameters in the query map, with no body.
     */
    @POST("api/v1/discover/ayml/")
    Call<ResponseUserGroups> fetchSuggestedUsers(@QueryMap Map<String, String> map);

}
