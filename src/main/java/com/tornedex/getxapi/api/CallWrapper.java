/*
 * ApiCall subclass holding a Retrofit Call, or none when built without arguments.
 */
package com.tornedex.getxapi.api;

import retrofit2.Call;

/**
 * A call wrapper
 */
public class CallWrapper extends ApiCall {
    private Call call = null;

    public CallWrapper(final Call call) {
        this.call = call;
    }

    public CallWrapper() {
    }
}
