package com.prilanor.instagramPrivateApi.network;

import com.prilanor.instagramPrivateApi.Module.entity.Error;

/**
 * Receives the outcome of one request. CallHandler hands over either the parsed answer or an
 * Error; callers implement onSuccess and one of onFailure / onError.
 */
public abstract class ApiCallback<T> {

    /** Set by handOver: the callback that takes the answer in this one's place. */
    private ApiCallback<T> successor;

    /**
     * A callback parked across a configuration change belongs to the screen that made it. The
     * recreated screen hands it its own fresh callback, which then gets the answer still due, and
     * is returned; with nothing parked (null), fresh is returned alone.
     */
    public static <T> ApiCallback<T> handOver(ApiCallback<T> parked, ApiCallback<T> fresh) {
        if (parked != null) {
            parked.successor = fresh;
        }
        return fresh;
    }

    @SuppressWarnings("unchecked")
    public void onResult(Object result, ApiRequest request) {
        if (successor != null) {
            successor.onResult(result, request);
        } else if (result instanceof Error) {
            onFailure((Error) result, request);
        } else {
            onSuccess((T) result, request);
        }
    }

    public abstract void onSuccess(T result, ApiRequest request);

    public void onFailure(Error error, ApiRequest request) {
        onError(error, request);
    }

    public void onError(Error error, ApiRequest request) {
    }
}
