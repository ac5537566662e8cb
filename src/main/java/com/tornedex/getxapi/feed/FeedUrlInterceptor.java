/*
 * Rewrites feed requests by appending a trailing "&" to the full URL string before passing them
 * on; all other requests go through unchanged.
 */
package com.tornedex.getxapi.feed;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Appends a trailing "&" to feed URLs that carry a rank_token.
 */

public class FeedUrlInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();
        HttpUrl url = originalRequest.url();
        String urlStr = url.toString();
        Response response;

        // Both substrings must appear, so ".../feed/timeline/?rank_token=abc" is sent as
        // ".../feed/timeline/?rank_token=abc&".
        if (!TextUtils.isEmpty(urlStr) && urlStr.contains("rank_token=") && urlStr.contains("/feed/")) {
            Request.Builder builder = originalRequest.newBuilder();
            builder.url(urlStr + "&");
            response = chain.proceed(builder.build());
        } else {
            response = chain.proceed(originalRequest);
        }

        return response;
    }
}
