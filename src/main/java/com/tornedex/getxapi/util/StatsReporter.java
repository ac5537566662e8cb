/*
 * Reports analytics events through MobclickAgent and maps API URLs to fixed event names. init must
 * run first, because every report passes the stored application context. Success events carry
 * result "Successful", while failures carry "Failure" plus an error code, a message and optional
 * request details.
 */
package com.tornedex.getxapi.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 友盟自定义事件上报工具
 */

public class StatsReporter {

    private static Context appContext;

    public static void init(Context context) {

        // Keeps the application context rather than the caller's, so this static field does not
        // hold on to a short-lived Activity.
        appContext = context.getApplicationContext();
    }

    public static void reportUrl(String url) {

        reportEvent(eventNameForUrl(url));
    }

    public static void reportEvent(String eventName){

        HashMap<String, String> eventAttr = new HashMap<>();
        eventAttr.put("result", "Successful");
        com.umeng.analytics.MobclickAgent.onEvent(appContext, eventName, eventAttr);
    }

    /**
     * Patterns are tried from top to bottom and the first match wins. String.matches must match
     * the whole URL, hence the leading and trailing ".*". For example, ".../api/v1/task/user/act"
     * hits the getTask pattern before the act pattern. Null, empty or unmatched URLs give null.
     */
    public static String eventNameForUrl(String url){
        String eventName = null;

        if (!TextUtils.isEmpty(url)) {

            if (url.matches(".*/api/v1/user/[a-zA-Z0-9]+/login.*")) {
                eventName = "getx_api_login";
            } else if (url.matches(".*/api/v1/settings.*")) {
                eventName = "getx_api_setting";
            } else if (url.matches(".*/api/v1/task/user/.*")) {
                eventName = "getx_api_getTask";
            } else if (url.matches(".*/api/v1/offer/.*")) {
                eventName = "getx_api_postOffer";
            } else if (url.matches(".*/api/v1/task/[a-zA-Z0-9]+/act.*")) {
                eventName = "getx_api_postTask";
            } else if (url.matches(".*/api/v1/user/[a-zA-Z0-9]+/info.*")) {
                eventName = "getx_api_getUserInfo";
            }
        }

        return eventName;
    }

    public static void reportFailureUrl(String url, String errorCode, String errorMsg, String argumentSignature, String argumentBody) {

        reportFailure(eventNameForUrl(url), errorCode, errorMsg, argumentSignature, argumentBody);
    }

    public static void reportFailure(String eventName, String errorCode, String errorMsg, String argumentSignature, String argumentBody) {

        // Failures with no event name are dropped. error_code and error_message are always put,
        // even when null, while signature and body are added only when they are non-empty.
        if (!TextUtils.isEmpty(eventName)) {

            HashMap<String, String> eventAttr = new HashMap<>();
            eventAttr.put("result", "Failure");
            eventAttr.put("error_code", errorCode);
            eventAttr.put("error_message", errorMsg);
            if (!TextUtils.isEmpty(argumentSignature)) {

                eventAttr.put("argument_signature", argumentSignature);
            }
            if (!TextUtils.isEmpty(argumentBody)) {
                eventAttr.put("argument_body", argumentBody);
            }
            com.umeng.analytics.MobclickAgent.onEvent(appContext, eventName, eventAttr);
        }
    }
}
