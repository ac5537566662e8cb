/*
 * Declares the Retrofit endpoints of the remote service: settings, login, disconnect, offer
 * submission, task action, task list and user info. Every method takes a ready-made request
 * signature for the Sesame-Signature header and returns an unexecuted Call. GET methods carry
 * their parameters as a query map and POST methods as a JSON body, and the user, master or offer
 * id is filled into the path.
 */
package com.tornedex.getxapi;

import com.tornedex.getxapi.models.a.GxPurchase;
import com.tornedex.getxapi.models.a.TaskParams;
import com.tornedex.getxapi.models.a.UserBriefParams;
import com.tornedex.getxapi.models.a.UserCredentialParams;
import com.tornedex.getxapi.models.responses.EmptyResponse;
import com.tornedex.getxapi.models.responses.ResponseGetTask;
import com.tornedex.getxapi.models.responses.ResponseGetUser;
import com.tornedex.getxapi.models.responses.ResponseSetting;
import com.tornedex.getxapi.models.responses.ResponseUpdateUser;
import com.tornedex.getxapi.models.responses.ResponseUser2;
import com.tornedex.getxapi.models.responses.ResponseUserInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * These paths have no leading slash, so Retrofit resolves them against the base URL, which
 * GetxManager forces to end in a slash. The signing paths in GetxManager are the same strings with
 * a leading slash, so the two sets change together.
 */
public interface GetxApi {

    /* (1) settings */
    @GET("api/v1/settings")
    Call<ResponseSetting> getSettings(@Header("Sesame-Signature") String signResult, @QueryMap Map<String, String> map);

    /* (2) connect */
    @POST("api/v1/user/{userId}/login")
    Call<ResponseGetUser> loginUser(@Header("Sesame-Signature") String signResult, @Path("userId") String userId, @Body UserBriefParams ads);

    /* (3) disconnect */
    @POST("api/v1/user/{userId}/disconnect")
    Call<EmptyResponse> disconnectUser(@Header("Sesame-Signature") String signResult, @Path("userId") String userId, @Body UserCredentialParams config);

    /* (4) submit offer */
    @POST("api/v1/offer/{offerId}")
    Call<ResponseUpdateUser> submitOffer(@Header("Sesame-Signature") String signResult, @Path("offerId") String offerId, @Body GxPurchase purchase);

    /* (5) act on task */
    @POST("api/v1/task/{userId}/act")
    Call<ResponseUser2> actOnTask(@Header("Sesame-Signature") String signResult, @Path("userId") String userId, @Body TaskParams feature);

    /* (6) get task */
    @GET("api/v1/task/user/{masterId}")
    Call<ResponseGetTask> getUserTasks(@Header("Sesame-Signature") String signResult, @Path("masterId") String masterId, @QueryMap Map<String, String> map);

    /* (7) get user info */
    @GET("api/v1/user/{userId}/info")
    Call<ResponseUserInfo> getUserInfo(@Header("Sesame-Signature") String signResult, @Path("userId") String userId, @QueryMap Map<String, String> map);
}
