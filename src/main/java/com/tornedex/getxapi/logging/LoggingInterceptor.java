package com.tornedex.getxapi.logging;

import android.text.TextUtils;

import okio.Buffer;

import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Logging {@link Interceptor} for use during development. Logs the requests and, when enabled,
 * the responses together with their printable bodies.
 */

public class LoggingInterceptor implements Interceptor {

    /**
     * Log nothing
     */
    public static final int OFF = -1;
    /**
     * Log request and response lines and their printable bodies
     */
    public static final int BASIC = 0;
    /**
     * Log request and response lines and the request headers
     */
    public static final int FULL = 2;
    /**
     * Log lines, request headers and printable bodies
     */
    public static final int VERBOSE = 3;

    /**
     * Tag used for the log calls.
     */
    private String tag;

    /**
     * Whether the requests are logged.
     */
    private boolean logRequests = true;

    /**
     * Whether the response bodies are logged.
     */
    private boolean logResponses;

    /**
     * The log level.
     */
    private int logLevel;


    /**
     * Builds a new instance of {@link LoggingInterceptor} with the given tag.
     *
     * @param tag          The tag to use.
     * @param logResponses When true the response bodies are logged as well.
     */
    public LoggingInterceptor(String tag, boolean logResponses) {
        // Level starts at BASIC. A null or empty tag falls back to the default tag.
        this.logLevel = BASIC;
        if (TextUtils.isEmpty(tag)) {
            this.tag = "OkHttpUtils/GetXApi";
        } else {
            this.tag = tag;
        }
        this.logResponses = logResponses;
    }

    /**
     * Set log level
     *
     * @param logLevel OFF, BASIC, FULL or VERBOSE; other values are ignored
     */
    public void setLevel(int logLevel) {
        // The range check also accepts 1, which names no level and matches no branch, so only the
        // start, URL and end lines are logged.
        if (logLevel >= OFF && logLevel <= VERBOSE)
            this.logLevel = logLevel;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {

        final Request request = chain.request();
        logRequest(request);

        final Response response = chain.proceed(request);
        // Callers must use the returned response, because its body may have been replaced after
        // being read for the log.
        return logResponse(response);
    }

    private Response logResponse(Response response) {
        try {
            if (logLevel == -1) {
                return response;
            }
            Logger.t(tag + "/Receive").d("========response'log=======", new Object[0]);
            // newBuilder shares the body with response, so reading it through clone consumes the
            // original too.
            Response clone = response.newBuilder().build();
            Logger.t(tag + "/URL").d(String.valueOf(clone.code() + ": " + clone.request().url().toString()), new Object[0]);
            if (!TextUtils.isEmpty(clone.message())) {
            }
            // Headers and bodies are only touched when logResponses was set at construction.
            if (logResponses) {

                if (logLevel == FULL || logLevel == VERBOSE) {
                    Headers headers = response.headers();
                }

                // BASIC and VERBOSE print bodies, while FULL and VERBOSE print headers.
                if (logLevel == BASIC || logLevel == VERBOSE) {
                    ResponseBody body = clone.body();
                    if (body != null) {
                        MediaType mediaType = body.contentType();
                        if (mediaType != null) {
                            if (isPrintableType(mediaType)) {
                                // peekBody reads the whole body into memory without consuming it.
                                String resp = response.peekBody(Long.MAX_VALUE).string();
                                body.close();
                                Logger.t(tag + "/Response").json(resp);
                                // the original body has been closed, so hand on a fresh copy
                                body = ResponseBody.create(mediaType, resp);
                                return response.newBuilder().body(body).build();
                            } else {
                                // Non-printable bodies are left unread, and the original response
                                // is returned.
                                Logger.t(tag + "/Response").d(" maybe [file part] , too large too print , ignored!", new Object[0]);
                            }
                        }
                    }
                }



            }
        } catch (Exception e) {
            // logging failures must not break the call
        } finally {
            Logger.t(tag).d("========response'log=======end", new Object[0]);
        }

        return response;
    }

    private void logRequest(Request request) {
        try {
            // -1 is OFF. Requests are skipped entirely at that level or when logRequests is false.
            if (logLevel == -1 || !logRequests) {
                return;
            }

            String url = request.url().toString();
            Headers headers = request.headers();

            Logger.t(tag).d("========request'log=======", new Object[0]);
            Logger.t(tag + "/URL").d(request.method() + ": " + url, new Object[0]);

            if (logLevel == FULL || logLevel == VERBOSE) {
                if (headers != null && headers.size() > 0) {
                    Logger.t(tag + "/headers ").d(headers.toString(), new Object[0]);
                }
            }

            if (logLevel == BASIC || logLevel == VERBOSE) {
                RequestBody requestBody = request.body();
                if (requestBody != null) {
                    MediaType mediaType = requestBody.contentType();
                    if (mediaType != null) {
                        Logger.t(tag + "/requestBody's contentType").d(mediaType.toString(), new Object[0]);
                        if (isPrintableType(mediaType)) {
                            Logger.t(tag + "/requestBody's content").json(readRequestBody(request) + "");
                        } else {
                            Logger.t(tag + "/requestBody's content").d(" maybe [file part] , too large too print , ignored!", new Object[0]);
                        }
                    }
                }
            }

            Logger.t(tag).d("========request'log=======end", new Object[0]);
        } catch (Exception e) {
            // logging failures must not break the call
        }
    }

    private boolean isPrintableType(MediaType mediaType) {

        if (mediaType.type() != null && mediaType.type().equals("text")) {
            return true;
        }
        return mediaType.subtype() != null
                && (mediaType.subtype().equals("json")
                || mediaType.subtype().equals("xml")
                || mediaType.subtype().equals("html")
                || mediaType.subtype().equals("webviewhtml")
        );
    }

    private String readRequestBody(Request request) {
        // Returned unchanged if writing the body throws an IOException.
        String bodyToString = "something error when show requestBody.";
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            bodyToString = buffer.readUtf8();
        } catch (final IOException e) {
        }
        return bodyToString;
    }
}
