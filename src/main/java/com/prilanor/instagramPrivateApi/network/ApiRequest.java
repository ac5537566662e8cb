package com.prilanor.instagramPrivateApi.network;

/**
 * A request on its way; handed back to its ApiCallback.
 */
public class ApiRequest {

    /**
     * Stops the request. A request that holds nothing to stop does nothing.
     */
    public void cancel() {
    }
}
