package com.prilanor.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The HTTP client the update downloads share.
 */
public class OkHttpClients {

    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
}
