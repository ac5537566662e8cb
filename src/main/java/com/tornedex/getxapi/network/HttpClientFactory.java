/*
 * Builds and caches one OkHttpClient for the process. The first call fixes its setup: 15-second
 * read and connect timeouts, retry on connection failure, a TLS socket factory, a cookie store,
 * platform hostname checks, a feed URL interceptor, a header interceptor and, in debug mode, a
 * logging interceptor. Later calls return the cached client and ignore their arguments. The header
 * interceptor reads the static cookie field on each request, so changing it affects later requests
 * without rebuilding.
 */
package com.tornedex.getxapi.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tornedex.getxapi.cookie.CookieStore;
import com.tornedex.getxapi.feed.FeedUrlInterceptor;
import com.tornedex.getxapi.logging.LoggingInterceptor;
import com.tornedex.getxapi.network.ssl.TlsSocketFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClientFactory {
    private static CookieStore cookieJar = null;
    private static OkHttpClient client = null;
    private static boolean debugMode = false;
    private static String sessionCookie = null;
    public static String cookie;

    public static OkHttpClient getClient(final Context context, final boolean mode) {
        try {
            if (null != client) {
                return client;
            }
            debugMode = mode;
            cookieJar = new CookieStore(context.getApplicationContext(), "");

            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .sslSocketFactory(TlsSocketFactory.create())
                    .cookieJar(cookieJar)
                    .hostnameVerifier(createHostnameVerifier())
                    .addInterceptor(new FeedUrlInterceptor())
                    .addInterceptor(createHeaderInterceptor());

            if (debugMode) {
                LoggingInterceptor log = createLoggingInterceptor();
                // Added last, so it sees each request after the header interceptor has changed it.
                builder.addInterceptor(log);
            }

            client = builder.build();
            return client;
        } catch (Exception e) {
            // Any build failure, such as from TLS setup, is rethrown unchecked. client stays null,
            // so the next call tries again.
            throw new RuntimeException(e);
        }
    }

    private static LoggingInterceptor createLoggingInterceptor() {
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor("", true);
        loggingInterceptor.setLevel(Log.DEBUG);
        return loggingInterceptor;
    }

    private static Interceptor createHeaderInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                return chain.proceed(addHeaders(chain.request()));
            }
        };
    }

    private static Request addHeaders(final Request request) {
        // Copies the request with the same method and body, keeping its URL and existing headers.
        Request.Builder builder = request.newBuilder()
                .method(request.method(), request.body());

        // The method is compared in lower case, so "POST" gets a JSON Content-Type, replacing any
        // value already set.
        if (TextUtils.equals(request.method().toLowerCase(), "post")) {
            builder.header("Content-Type", "application/json");
        }
        // The Cookie header is set only for a non-empty value, and it replaces any Cookie header
        // already on the request.
        if (!TextUtils.isEmpty(cookie)) {
            builder.header("Cookie", cookie);
        }
        return builder.build();
    }

    private static HostnameVerifier createHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Delegates to the platform's default verifier.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }
}
