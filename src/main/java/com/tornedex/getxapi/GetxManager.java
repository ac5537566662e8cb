/*
 * Singleton client that builds, signs and sends every request to the remote service and keeps the
 * signed-in user's credential. Each public call gathers device and app fields, either into a
 * sorted parameter map for GET or into a body object for POST. The native signer then signs host,
 * path and data, the signature goes to the matching GetxApi method, and the call is enqueued.
 * Replies go through ResponseHandler, in some cases after a converter that updates the stored
 * credential, settings flags or the task list. configure must run before the first getInstance,
 * since the constructor reads the static base URL and debug flag once.
 */
package com.tornedex.getxapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.n.NativeSigner;
import com.prilanor.padgram.util.ServerSettings;
import com.tornedex.getxapi.network.HttpClientFactory;
import com.tornedex.getxapi.models.GxOffer;
import com.tornedex.getxapi.models.GxReceipt;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.getxapi.models.GxUserBrief;
import com.tornedex.getxapi.models.GxUserCredential;
import com.tornedex.getxapi.models.GxUserName;
import com.tornedex.getxapi.models.a.CommonParams;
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
import com.tornedex.getxapi.api.ApiCall;
import com.tornedex.getxapi.api.CallWrapper;
import com.tornedex.getxapi.api.ResponseCallback;
import com.tornedex.getxapi.api.ResponseHandler;
import com.tornedex.getxapi.util.StatsReporter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class GetxManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built manager.
     */
    private static volatile GetxManager instance;

    private Context context;
    private Retrofit retrofit;
    private GetxApi api;
    private GxUserCredential userCredential;
    private TaskRecordStore taskStore;

    /**
     * Set by configure, then replaced in the constructor by the server-settings address with a
     * trailing slash; this same string is passed as the host to every signature.
     */
    private static String baseUrl;
    private static String defaultBaseUrl = "http://api.service.example:8007";
    private static boolean debugEnabled = false;

    /* ========== params begin ========== */

    public static void configure(String baseUrl, String platform, boolean enableDebug) {
        // Only statics change here. Once the singleton exists, a new URL still reaches signRequest
        // as the host, while Retrofit keeps the URL it was built with and the HTTP client keeps
        // its debug flag.
        GetxManager.defaultBaseUrl = baseUrl;
        GetxManager.baseUrl = baseUrl;
        debugEnabled = enableDebug;
        DeviceInfo.platform = platform;
    }

    /**
     * The signer receives these strings while Retrofit sends the annotated GetxApi paths, so each
     * signing path is the matching GetxApi path with a leading slash.
     */
    private static String settingsPath = "/api/v1/settings";
    private static String loginPathFormat = "/api/v1/user/%s/login";
    private static String disconnectPathFormat = "/api/v1/user/%s/disconnect";
    private static String userInfoPathFormat = "/api/v1/user/%s/info";

    private static String verifyPathFormat = "/api/v1/user/%/verify";
    private static String dailyPathFormat = "/api/v1/user/%/daily";
    private static String dailyConfirmPathFormat = "/api/v1/user/%/daily/confirm";
    private static String retentionPathFormat = "/api/v1/user/%/retention";

    private static String feedUserPathFormat = "/api/v1/feed/user/%";
    private static String feedActPathFormat = "/api/v1/feed/%/act";
    private static String feedSkipPathFormat = "/api/v1/feed/%/skip";

    private static String offerPathFormat = "/api/v1/offer/%s";

    private static String taskUserPathFormat = "/api/v1/task/user/%s";
    private static String taskActPathFormat = "/api/v1/task/%s/act";

    /* ========== params end ========== */

    private GetxManager(Context context) {
        // Only the application context is kept, so an Activity passed in is not held by the
        // long-lived singleton.
        this.context = context.getApplicationContext();

        // The address comes from the app's server settings ("gx"); the endpoints are relative to it.
        baseUrl = ServerSettings.url("gx", defaultBaseUrl);
        // Retrofit rejects a base URL whose path lacks a trailing slash, and the relative endpoint
        // paths resolve against it; for example, a path of /v becomes /v/.
        if (!baseUrl.endsWith("/")) baseUrl += "/";

        // Retrofit tries converters in order: scalars claims String and primitive bodies, and
        // every model type falls through to Gson.
        Retrofit.Builder b = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(HttpClientFactory.getClient(context, debugEnabled));
        this.retrofit = b.build();
        this.api = this.retrofit.create(GetxApi.class);

        ResponseHandler.initGson();

        taskStore = TaskRecordStore.getInstance(context);

        // Restores the credential saved by an earlier session before any request can read
        // userCredential.
        loadCredential();

        StatsReporter.init(this.context.getApplicationContext());
    }

    /**
     * The first call's context creates the manager; contexts passed on later calls are ignored.
     */
    public static GetxManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GetxManager.class) {
                if (instance == null) {
                    instance = new GetxManager(context);
                }
            }
        }
        return instance;
    }

    // region UserCredential

    private void loadCredential() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("GETX_UserCredential", Context.MODE_PRIVATE);
        String jsonStr = sharedPreferences.getString("GETX_UserCredential_KEY", "");
        // When nothing is saved yet, the credential is empty rather than null, so updateCredential
        // and login can write its fields straight away.
        if (TextUtils.isEmpty(jsonStr)) {
            userCredential = new GxUserCredential();
        } else {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            userCredential = gson.fromJson(jsonStr, GxUserCredential.class);
        }
    }

    /**
     * Overwrites all four ids and names and persists them, as the login converter does after a
     * successful login.
     */
    public void updateCredential(String masterId, String masterName, String userId, String userName) {
        this.userCredential.userId = userId;
        this.userCredential.username = userName;
        this.userCredential.masterId = masterId;
        this.userCredential.masterName = masterName;
        saveCredential();
    }

    private void saveCredential() {
        if (this.userCredential != null) {
            SharedPreferences sp = context.getSharedPreferences("GETX_UserCredential", Context.MODE_PRIVATE);
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            // apply() writes the file in the background; the in-memory credential is already
            // current for the next request.
            sp.edit().putString("GETX_UserCredential_KEY", gson.toJson(this.userCredential)).apply();
        }
    }

    // endregion

    // region Settings

    public ApiCall getSettingsForMaster(String masterId, ResponseCallback<ResponseSetting> callback) {
        TreeMap<String, String> treeMap = newSortedMap();
        // A null master id is sent as an empty value, so the key is still present in both the
        // signed string and the query.
        treeMap.put("master_id", masterId == null ? "" : masterId);
        treeMap.put("next_page", DeviceInfo.nextPage(context));
        fillCommonParams(treeMap);

        // The same sorted map is signed as text and sent as the query map, so the signature covers
        // the parameters in the order they go out. timestamp and request_id change on every call,
        // so no two signatures repeat.
        String data = buildQueryString(treeMap);
        String signResult = signRequest(0, baseUrl, settingsPath, data, treeMap);

        Call<ResponseSetting> call = api.getSettings(signResult, treeMap);
        // true: after a network failure the request is sent once more.
        return enqueueCall(true, call, callback);
    }

    // endregion

    // region Login

    public ApiCall login(final String masterId, final String masterName, final GxUserBrief user, ResponseCallback<ResponseGetUser> callback) {
        // Without a user id there is no path to post to, so no request is made and the caller gets
        // null instead of a callback.
        if (user == null || TextUtils.isEmpty(user.userId)) return null;

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        // This map reaches only the signer, which does not receive it for POST; the signature
        // covers the JSON of ads.
        TreeMap<String, String> treeMap = user.toSortedMap();
        fillCommonParams(treeMap);

        UserBriefParams ads = new UserBriefParams();
        ads.userInfo = user;
        fillRequestInfo(ads);

        String data = gson.toJson(ads);
        String url = String.format(loginPathFormat, user.userId);
        String signResult = signRequest(1, baseUrl, url, data, treeMap);

        Call<ResponseGetUser> call = api.loginUser(signResult, user.userId, ads);
        return enqueueCall(true, call, callback, new ResponseHandler.Converter<ResponseGetUser, ResponseGetUser>() {
            @Override
            public ResponseGetUser convert(ResponseGetUser response) {
                // The credential is changed and saved only on success. With no master given, the
                // user becomes its own master: login("", "", user 42) stores masterId 42 and user
                // 42's name as masterName.
                if (response.isSuccess()) {
                    if (TextUtils.isEmpty(masterId)) {
                        userCredential.masterId = user.userId;
                        userCredential.masterName = user.username;
                    } else {
                        userCredential.masterId = masterId;
                        userCredential.masterName = masterName;
                    }
                    // applyServices runs on the returned user before the callback sees it.
                    if (response.user != null) {
                        response.user.applyServices();
                    }
                    userCredential.userId = user.userId;
                    userCredential.username = user.username;
                    saveCredential();
                }
                return response;
            }
        });
    }

    // endregion

    // region Offer

    public ApiCall submitOffer(GxOffer offer, GxUserName resource, GxReceipt receipt, ResponseCallback<ResponseUpdateUser> callback) {
        // Submits under this app's own platform and the stored credential.
        return submitOfferAs(offer, DeviceInfo.platform, resource, receipt, userCredential, callback);
    }

    public ApiCall submitOfferAs(GxOffer offer, String pri_pf, GxUserName resource, GxReceipt receipt, GxUserCredential userCredential, ResponseCallback<ResponseUpdateUser> callback) {
        // Any missing piece returns null with no request; a receipt is required only when the
        // offer is in-app.
        if (offer == null || resource == null
                || (offer.isIap() && receipt == null)
                || userCredential == null
                || TextUtils.isEmpty(userCredential.masterId)
                || TextUtils.isEmpty(userCredential.userId)) {
            return null;
        }

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        TreeMap<String, String> treeMap = newSortedMap();

        GxPurchase req = new GxPurchase();
        // pri_pf fills only primaryPlatform; platform still comes from DeviceInfo.
        fillRequestInfoWithId(req, pri_pf);

        req.way = offer.way;
        req.userInfo = userCredential;
        req.offer = offer;
        req.resource = resource;
        req.receipt = receipt;

        // For in-app offers the id comes from the receipt. With debug on and no id present, one is
        // made from masterId plus the timestamp, so masterId m1 gives m1 followed by the time
        // digits.
        if (TextUtils.equals(offer.way, "iap")) {
            if (debugEnabled && receipt.transactionId == null) {
                receipt.transactionId = String.format("%s%s", userCredential.masterId, timestamp());
            }
            req.transactionId = receipt.transactionId;
        } else {
            // Every other way gets a new masterId-plus-timestamp id.
            req.transactionId = String.format("%s%s", userCredential.masterId, timestamp());
        }

        String data = gson.toJson(req);
        String url = String.format(offerPathFormat, offer.offerId);
        // The tree map is empty here; POST signatures cover host, path and body only.
        String signature = signRequest(1, baseUrl, url, data, treeMap);

        Call<ResponseUpdateUser> call = api.submitOffer(signature, offer.offerId, req);
        // false: a failed submission goes straight to the callback without being resent.
        return enqueueCall(false, call, callback);
    }

    // endregion

    // region Task

    public ApiCall completeTask(final GxTask task, GxUserName resource, ResponseCallback<ResponseUser2> callback) {
        // Needs a stored master and user id, set by login or updateCredential.
        if (userCredential == null || resource == null || TextUtils.isEmpty(userCredential.masterId) || TextUtils.isEmpty(userCredential.userId)) {
            return null;
        }

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        TreeMap<String, String> treeMap = newSortedMap();

        TaskParams req = new TaskParams();
        req.resource = resource;
        req.userInfo = userCredential;
        req.taskId = task.taskId;
        // A new UUID per call; a resend after a failure reuses the cloned request, so both
        // attempts carry the same id.
        req.transactionId = UuidUtils.generateUuid();
        fillRequestInfo(req);

        String data = gson.toJson(req);
        String signResult = signRequest(1, baseUrl, String.format(taskActPathFormat, userCredential.userId), data, treeMap);

        Call<ResponseUser2> call = api.actOnTask(signResult, userCredential.userId, req);
        return enqueueCall(true, call, callback, new ResponseHandler.Converter<ResponseUser2, ResponseUser2>() {
            @Override
            public ResponseUser2 convert(ResponseUser2 response) {
                // On success, rate and free tasks set SettingsManager flags before the callback
                // runs.
                if (response.isSuccess() && task.isRate()) {
                    SettingsManager.getInstance(context).markRateUsShown(userCredential.userId);
                }
                if (response.isSuccess() && task.isFree()) {
                    SettingsManager.getInstance(context).markFree();
                }
                return response;
            }
        });
    }

    /**
     * Lists a master's tasks with signed GET parameters, then drops tasks whose app is already
     * installed.
     */
    public ApiCall getUserTasks(String masterId, ResponseCallback<ResponseGetTask> callback) {
        if (TextUtils.isEmpty(masterId)) return null;

        TreeMap<String, String> treeMap = newSortedMap();
        fillCommonParams(treeMap);

        String data = buildQueryString(treeMap);
        String signResult = signRequest(0, baseUrl, String.format(taskUserPathFormat, masterId), data, treeMap);

        Call<ResponseGetTask> call = api.getUserTasks(signResult, masterId, treeMap);
        return enqueueCall(false, call, callback, new ResponseHandler.Converter<ResponseGetTask, ResponseGetTask>() {
            @Override
            public ResponseGetTask convert(ResponseGetTask body) {
                ArrayList<GxTask> tasks = body.tasks;
                if (tasks != null && !tasks.isEmpty()) {
                    for (int i = 0; i < tasks.size(); i++) {
                        GxTask task = tasks.get(i);
                        // isTaskValid is true when the package is installed, so installed apps are
                        // removed from the list in place.
                        if (taskStore.isTaskValid(task.appPackageName)) {
                            // Example: with [A, B] and A installed, A is removed at i 0, i drops
                            // to -1, the loop raises it back to 0, and B is checked next.
                            tasks.remove(task);
                            // stay on this index, the next task has moved into it
                            i--;
                        }
                    }
                }
                return body;
            }
        });
    }

    // endregion

    // region UserInfo

    public ApiCall getUserInfo(String userId, ResponseCallback<ResponseUserInfo> callback) {
        // An empty user id returns null with no request.
        if (TextUtils.isEmpty(userId)) return null;

        TreeMap<String, String> treeMap = newSortedMap();
        fillCommonParams(treeMap);
        String data = buildQueryString(treeMap);
        String url = String.format(userInfoPathFormat, userId);
        String signResult = signRequest(0, baseUrl, url, data, treeMap);

        Call<ResponseUserInfo> call = api.getUserInfo(signResult, userId, treeMap);
        return enqueueCall(false, call, callback, new ResponseHandler.Converter<ResponseUserInfo, ResponseUserInfo>() {
            @Override
            public ResponseUserInfo convert(ResponseUserInfo response) {
                if (response.user != null) {
                    response.user.applyServices();
                }
                return response;
            }
        });
    }

    // endregion

    // region Disconnect

    public ApiCall disconnect(String userId, String masterId, ResponseCallback<EmptyResponse> callback) {
        // Both ids are required. They go into a fresh credential, so the stored one is neither
        // read nor cleared.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(masterId)) {
            return null;
        }
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        TreeMap<String, String> treeMap = newSortedMap();

        UserCredentialParams req = new UserCredentialParams();
        GxUserCredential userCredential = new GxUserCredential();
        userCredential.masterId = masterId;
        userCredential.userId = userId;
        req.userInfo = userCredential;

        fillRequestInfo(req);

        String data = gson.toJson(req);
        String url = String.format(disconnectPathFormat, userId);
        String signResult = signRequest(1, baseUrl, url, data, treeMap);

        Call<EmptyResponse> call = api.disconnectUser(signResult, userId, req);
        return enqueueCall(true, call, callback);
    }

    // endregion

    private void fillRequestInfo(CommonParams obj) {
        // Same as fillRequestInfoWithId, with primaryPlatform set to this app's platform.
        fillRequestInfoWithId(obj, DeviceInfo.platform);
    }

    /**
     * Fills the shared body fields and ignores a null object. Each call takes a new timestamp and
     * request id, so every body and signature differs.
     */
    private void fillRequestInfoWithId(CommonParams obj, String pri_pf) {
        if (obj == null) return;
        obj.primaryPlatform = pri_pf;

        obj.platform = DeviceInfo.platform;
        obj.appVersion = DeviceInfo.appVersion(context);
        obj.systemVersion = Build.VERSION.RELEASE;
        obj.deviceModel = Build.MANUFACTURER + "_" + Build.DEVICE;
        obj.lang = DeviceInfo.language(context);
        obj.timestamp = timestamp();
        obj.requestId = UuidUtils.generateUuid();
    }

    /**
     * GET counterpart of fillRequestInfoWithId: the same device fields under snake_case keys,
     * added to the map that is both signed and sent.
     */
    private void fillCommonParams(TreeMap<String, String> treeMap) {
        if (treeMap == null) return;

        treeMap.put("platform", DeviceInfo.platform);
        treeMap.put("app_version", DeviceInfo.appVersion(context));
        treeMap.put("system_version", Build.VERSION.RELEASE);
        treeMap.put("device_model", Build.MANUFACTURER + "_" + Build.DEVICE);
        treeMap.put("lang", DeviceInfo.language(context));
        treeMap.put("timestamp", timestamp());
        treeMap.put("request_id", UuidUtils.generateUuid());
    }

    /**
     * Keys are kept in String.compareTo order, for example app_version, device_model, lang,
     * platform, request_id, system_version, timestamp, so the signed text and the query share one
     * fixed order.
     */
    private TreeMap<String, String> newSortedMap() {
        return new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
    }

    /**
     * Joins the sorted entries as key=value pairs with & between them, values appended as they
     * are: {a=1, b=2} gives a=1&b=2. A null or empty map gives an empty string.
     */
    private String buildQueryString(TreeMap<String, String> map) {
        if (map == null || map.isEmpty()) return "";

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append("&");
        }
        // Drops the & after the last pair; the map is not empty here, so at least one pair exists.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Method 0 marks a GET: the signer also gets the parameter map, and data is the query string.
     * Any other value marks a POST whose data is the JSON body. Strings become bytes in the
     * default charset, which is UTF-8 on Android.
     */
    private String signRequest(int method, String host, String path, String data, TreeMap<String, String> treeMap) {
        String signature;
        if (method == 0) {
            signature = NativeSigner.getStringB(context, method, host.getBytes(), path.getBytes(), data.getBytes(), treeMap);
        } else {
            signature = NativeSigner.getStringB(context, method, host.getBytes(), path.getBytes(), data.getBytes());
        }

        return signature;
    }

    private ApiCall enqueueCall(boolean isRetry, Call call, ResponseCallback callback) {
        return enqueueCallWithRetry(call, isRetry, callback, null, null);
    }

    private ApiCall enqueueCall(boolean isRetry, Call call, ResponseCallback callback, ResponseHandler.Converter converter) {
        return enqueueCallWithRetry(call, isRetry, callback, converter, null);
    }

    /**
     * The wrapper is returned at once and handed to every handler of both attempts. Only
     * onFailure, a transport error, triggers the single retry; an HTTP error reply arrives in
     * onResponse and goes to ResponseHandler unchanged.
     */
    private ApiCall enqueueCallWithRetry(Call call, final boolean isRetry, final ResponseCallback callback, final ResponseHandler.Converter converter, final ResponseHandler.ErrorParser errorParser) {
        if (call == null) return null;

        final CallWrapper wrapper = new CallWrapper(call);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ResponseHandler.handleResponse(call, response, callback, wrapper, converter, errorParser);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                call.request().url();
                if (isRetry) {
                    // A Retrofit Call runs only once, so the resend uses a clone, and its failure
                    // is final.
                    call.clone().enqueue(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            ResponseHandler.handleResponse(call, response, callback, wrapper, converter, errorParser);
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            ResponseHandler.handleFailure(call, t, callback, wrapper);
                        }
                    });
                } else {
                    ResponseHandler.handleFailure(call, t, callback, wrapper);
                }
            }
        });
        return wrapper;
    }

    /**
     * getTimeInMillis gives epoch milliseconds whatever the time zone, so the result is that value
     * plus the fixed 28800000, as decimal text.
     */
    private String timestamp() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        return "" + (calendar.getTimeInMillis() + 28800000);
    }

}
