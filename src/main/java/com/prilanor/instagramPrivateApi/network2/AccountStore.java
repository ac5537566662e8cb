/*
 * Builds and holds the single OkHttp client used for API calls, together with its persistent
 * cookie store and a Cookie header that callers can set. Every request passes the rank-token
 * interceptor, then the header interceptor that stamps fixed client headers, then the body logger
 * in debug mode. The cookie helpers and getCookieJar depend on getClient having run, because only
 * getClient creates the store. buildMultipart produces bodies whose boundary matches the
 * Content-Type header set on every request.
 */
package com.prilanor.instagramPrivateApi.network2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.prilanor.instagramPrivateApi.Module.NameValue;
import com.prilanor.instagramPrivateApi.network.cookie.CookieStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AccountStore {

    private static boolean debugEnabled = false;

    /**
     * When non-empty, this is sent verbatim as the Cookie header on every request and replaces any
     * Cookie header the request already has.
     */
    public static String cookieHeader;

    private static com.tornedex.getxapi.logging.LoggingInterceptor createBodyLogger() {
        com.tornedex.getxapi.logging.LoggingInterceptor loggingInterceptor = new com.tornedex.getxapi.logging.LoggingInterceptor("", true);
        loggingInterceptor.setLevel(Log.DEBUG);
        return loggingInterceptor;
    }

    public static CookieStore getCookieJar() {
        return cookieJar;
    }

    public static void removeCookie(String cookie) {
        // Throws a NullPointerException if getClient has not yet created the store.
        getCookieJar().getCookieCache().removeCookie(cookie);
    }

    public static void addCookie(String cookie) {
        getCookieJar().getCookieCache().addCookie(cookie);
    }

    private static Interceptor createHeaderInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                request = addDefaultHeaders(request);
                return chain.proceed(request);
            }
        };
    }

    private static OkHttpClient httpClient;
    private static CookieStore cookieJar;

    // Builds the shared client once; later calls return the same instance
    public static OkHttpClient getClient(Context context, boolean isDebug) {
        try {
            // isDebug and context only matter on the first call; later calls ignore them, so debug
            // logging cannot be turned on afterwards.
            if (httpClient != null) {
                return httpClient;
            }
            debugEnabled = isDebug;
            Context appContext = context.getApplicationContext();
            cookieJar = new CookieStore(appContext, "");
            SSLSocketFactory factory = com.prilanor.instagramPrivateApi.network.ssl.TlsSocketFactory.getSocketFactory();
            // Application interceptors run in the order they are added, so headers are stamped
            // after the rank-token interceptor and before the logger sees the request.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .sslSocketFactory(factory)
                    .cookieJar(cookieJar)
                    .hostnameVerifier(createHostnameVerifier())
                    .addInterceptor(new com.prilanor.instagramPrivateApi.interceptor.RankTokenInterceptor())
                    .addInterceptor(createHeaderInterceptor());
            if (debugEnabled) {
                clientBuilder.addInterceptor(createBodyLogger());
            }
            httpClient = clientBuilder.build();
            return httpClient;
        } catch (Exception e) {
            // Any setup failure, such as one from the TLS socket factory, reaches the caller
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    private static Request addDefaultHeaders(Request request) {
        // header replaces any existing value of the same name, so these fixed values override
        // whatever the caller set; the method and body are carried over unchanged.
        Request.Builder builder = request.newBuilder()
                .header("User-Agent", "Instagram 7.18.1 (iPhone5,3; iPhone OS 8_1_2; en_CN; en; scale=2.00; 640x1136) AppleWebKit/420+")
                .header("Connection", "keep-alive")
                .header("Accept-Language", "en;q=1")
                .header("Content-Type", "multipart/form-data; boundary=Boundary+0xAbCdEfGbOuNdArY")
                .header("Accept", "*/*")
                .header("Proxy-Connection", "keep-alive")
                .header("X-IG-Capabilities", "Fw==")
                .header("X-IG-Connection-Type", "WiFi")
                .method(request.method(), request.body());

        if (!TextUtils.isEmpty(cookieHeader)) {
            builder.header("Cookie", cookieHeader);
        }
        return builder.build();
    }

    public static MultipartBody buildMultipart(ArrayList<NameValue> values) {
        if (values == null || values.isEmpty()) {
            // Null or empty input yields null, so callers must handle a request with no body.
            return null;
        }

        // This boundary must stay identical to the one in the Content-Type header set by
        // addDefaultHeaders, or the server cannot split the parts.
        MultipartBody.Builder builder = new MultipartBody.Builder("Boundary+0xAbCdEfGbOuNdArY");
        builder.setType(MultipartBody.FORM);
        for (NameValue value : values) {
            builder.addFormDataPart(value.name, value.value);
        }
        return builder.build();
    }

    private static HostnameVerifier createHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                // Delegates to the platform's default hostname check.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            }
        };
    }

}
