/*
 * Funnels every Retrofit outcome into one ApiCallback. On success the body goes to onResult,
 * converted when a converter is given. On an HTTP error, or in handleFailure on a transport
 * failure, an Error is built, passed through ErrorHandler.handleError and then delivered the same
 * way. initGson must run before the first error response is handled, because the gson field starts
 * null.
 */
package com.prilanor.instagramPrivateApi.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prilanor.instagramPrivateApi.Module.response.BaseResponse;
import com.prilanor.instagramPrivateApi.analytics.ApiEventLogger;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class CallHandler {
    private static com.google.gson.Gson gson;

    public static void initGson() {
        gson = new Gson();
    }

    /**
     * Maps the raw body of type T to the value the callback receives.
     */
    public interface ResponseConverter<T, E> {
        E convert(T response);
    }

    /**
     * Given the raw error body text, returns a typed reply that is attached to the Error as
     * baseResponse.
     */
    public interface ResponseParser {
        BaseResponse parse(String error);
    }

    public static void handleResponse(Call call, Response response, ApiCallback callback, ApiRequest
            request, ResponseConverter converter, ResponseParser responseParser) {
        // Without a callback the response is dropped, including the analytics log.
        if (callback == null) {
            return;
        }
        if (response.isSuccessful()) {
            Object rs = response.body();
            callback.onResult(converter == null ? rs : converter.convert(rs), request);
            ApiEventLogger.logSuccess(call.request().url().toString());
            return;
        }

        com.prilanor.instagramPrivateApi.Module.entity.Error error = new com.prilanor.instagramPrivateApi.Module.entity.Error();
        // Example: the error body {"status":"fail","message":"challenge_required"} makes msg
        // "challenge_required", while valid JSON with no message leaves msg empty.
        String msg = "get invalid data from service";

        int code = response.code();
        String errorStr = null;
        try {
            errorStr = response.errorBody().string();
            BaseResponse baseResponse = gson.fromJson(errorStr, BaseResponse.class);
            if (baseResponse != null && !TextUtils.isEmpty(baseResponse.message)) {
                msg = baseResponse.message;
            } else {
                msg = "";
            }
            if (responseParser != null) {
                BaseResponse baseResponse1 = responseParser.parse(errorStr);
                error.baseResponse = baseResponse1;
            }
        } catch (IOException e) {
            code = -1;
            msg = e.getLocalizedMessage();
        } catch (JsonSyntaxException e) {
            msg = errorStr;
        } finally {
            error.code = code;
            error.message = msg;
            ErrorHandler.handleError(error);
            callback.onResult(error, request);
            ApiEventLogger.logFailure(call.request().url().toString(), String.valueOf(code), msg);
        }
    }

    public static void handleFailure(Call call, Throwable t, ApiCallback callback, ApiRequest request) {
        if (callback != null) {
            com.prilanor.instagramPrivateApi.Module.entity.Error error = new com.prilanor.instagramPrivateApi.Module.entity.Error();
            // -2 marks a failure with no HTTP response, apart from -1 for an unreadable error
            // body, and no analytics event is logged here.
            error.code = -2;
            error.message = t.getLocalizedMessage();
            ErrorHandler.handleError(error);
            callback.onResult(error, request);
        }
    }
}
