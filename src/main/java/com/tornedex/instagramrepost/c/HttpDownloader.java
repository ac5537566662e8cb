/*
 * Starts an asynchronous HTTP GET through one lazily built, shared OkHttp client with a 60-second
 * connect timeout, and reports the outcome to a callback on OkHttp's worker thread. On a
 * successful response the open body stream and the save path go to the callback, which then reads
 * and closes the body. On any other response the body is closed here and onError runs.
 */
package com.tornedex.instagramrepost.c;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpDownloader {

    interface DownloadCallback {

        public void onSuccess(InputStream inputStream, String savePath);

        public void onError();
    }

    private static OkHttpClient client;

    public static Call download(String url, final String path, final DownloadCallback callback) {
        // Without a callback nothing is requested and null is returned, so callers must null-check
        // the Call.
        if (callback == null) {
            return null;
        }

        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
            client = builder.build();
        }

        Request.Builder builder1 = new Request.Builder();
        builder1.url(url);
        final Call call = client.newCall(builder1.build());

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure caused by cancel() is not reported, so a load the user dismissed
                // produces no error.
                if (!call.isCanceled()) {
                    callback.onError();
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body().byteStream(), path);

                } else {
                    response.body().close();
                    callback.onError();
                }
            }
        });

        return call;
    }


}
