/*
 * Turns Retrofit outcomes into one callback. Successful bodies, optionally converted, go to the
 * ResponseCallback. HTTP errors and transport failures become GxError objects sent through the
 * same callback, so callers tell them apart by type. initGson must run before any error response
 * is handled, since the shared Gson is created only there. When a callback is given, each outcome
 * is also reported to StatsReporter: successes by URL, failures with code, message and the
 * Sesame-Signature header.
 */
package com.tornedex.getxapi.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tornedex.getxapi.models.GxBaseModel;
import com.tornedex.getxapi.models.GxError;
import com.tornedex.getxapi.models.responses.BaseResponse2;
import com.tornedex.getxapi.util.StatsReporter;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ResponseHandler {
    private static Gson gson;

    // Initializing GSON
    public static void initGson() {
        gson = new Gson();
    }

    // Handling successful or unsuccessful responses
    public static void handleResponse(Call call, Response response, ResponseCallback callback,
                                      ApiCall cw, Converter converter, ErrorParser errorParser) {
        // Without a callback the response is dropped and nothing is reported.
        if (callback != null) {
            if (response.isSuccessful()) {
                Object body = response.body();
                if (converter != null) {
                    // Converter is used as a raw type, so its output replaces the body unchecked.
                    body = converter.convert(body);
                }
                // Processing and sending response to callback
                callback.onResponse(body, cw);
                // Reporting the request URL
                StatsReporter.reportUrl(call.request().url().toString());
            } else {
                // Handling error response
                String errorMessage = "get invalid data from service";
                // The HTTP status is kept unless reading the body fails, and the default message
                // stays when the body has no meta.
                int code = response.code();
                GxError error = new GxError();
                String errorResponse = null;
                try {
                    // Reading the error body can throw IOException, which switches the code to
                    // ERROR_CODE_FAILED.
                    errorResponse = response.errorBody().string();
                    BaseResponse2 bs = gson.fromJson(errorResponse, BaseResponse2.class);
                    if (bs != null && bs.meta != null) {
                        // Extracting error message
                        errorMessage = bs.meta.errorMessage;
                        error.errorType = bs.meta.errorType;
                        // A null or empty server message becomes "" rather than the default text.
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = "";
                        }
                        // Parsing custom error model if present
                        if (errorParser != null) {
                            error.gxModel = errorParser.parseError(errorResponse);
                        }
                    }
                } catch (IOException e) {
                    code = GxError.ERROR_CODE_FAILED;
                    errorMessage = e.getLocalizedMessage();
                } catch (JsonSyntaxException e) {
                    // The raw error body becomes the message
                    errorMessage = errorResponse;
                } finally {
                    // The finally block delivers a GxError on each path, including those that
                    // caught a parse or read exception.
                    error.code = code;
                    error.message = errorMessage;
                    StatsReporter.reportFailureUrl(call.request().url().toString(), String.valueOf(code),
                            errorMessage, call.request().header("Sesame-Signature"), null);
                    callback.onResponse(error, cw);
                }
            }
        }
    }

    // Handling failed requests
    public static void handleFailure(Call call, Throwable t, ResponseCallback callback,
                                     ApiCall cw) {
        if (callback != null) {
            GxError error = new GxError();
            // Every throwable maps to the same code and fixed message, and it is reported as "-1".
            error.code = GxError.ERROR_CODE_UNKNOWN;
            error.message = "Failed to load. Please check network setting.";
            StatsReporter.reportFailureUrl(call.request().url().toString(), "-1",
                    error.message, call.request().header("Sesame-Signature"), null);
            callback.onResponse(error, cw);
        }
    }

    /**
     * Maps a successful body of type T to the value given to the callback.
     */
    public interface Converter<T, E> {
        E convert(T input);
    }

    // Interface for parsing error response
    public interface ErrorParser {
        /**
         * Receives the raw error body, and is called only when it parsed with a meta section.
         */
        GxBaseModel parseError(String errorBody);
    }

}
