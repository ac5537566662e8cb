/*
 * Adapts a Retrofit Call to the ApiRequest type, so callers holding the request can abort the
 * underlying HTTP call through cancel().
 */
package com.prilanor.instagramPrivateApi.network;

import retrofit2.Call;

public class CallCancelable extends ApiRequest {
    private Call call;

    public CallCancelable(Call call) {
        this.call = call;
    }


    public CallCancelable() {
    }

    /**
     * Cancel the request.
     */
    @Override
    public void cancel() {
        call.cancel();
    }
}
