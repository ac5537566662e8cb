/*
 * An OkHttp interceptor that sends feed requests carrying a rank_token with a modified URL, and
 * passes every other request through unchanged.
 */
package com.prilanor.instagramPrivateApi.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RankTokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();

        final String url = originalRequest.url().toString();

        Response response;
        // Feed requests carrying a rank token get a trailing "&" appended to the URL
        if (!TextUtils.isEmpty(url) && url.contains("rank_token=") && url.contains("/feed/")) {
            Request.Builder builder = originalRequest.newBuilder();
            // For example, .../feed/tag/x/?rank_token=abc becomes .../feed/tag/x/?rank_token=abc&.
            // newBuilder keeps the original method, headers and body, so only the URL differs.
            builder.url(url + "&");
            response = chain.proceed(builder.build());
        } else {
            // Requests that are not feed requests, or that carry no rank_token, go down the chain
            // as they are.
            response = chain.proceed(originalRequest);
        }

        return response;
    }
}
