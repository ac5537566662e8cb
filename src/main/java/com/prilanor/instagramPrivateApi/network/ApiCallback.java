package com.prilanor.instagramPrivateApi.network;

import com.prilanor.instagramPrivateApi.Module.entity.Error;

/**
 * Receives the outcome of one request. CallHandler hands over either the parsed answer or an
 * Error; callers implement onSuccess and one of onFailure / onError.
 */
public abstract class ApiCallback<T> {

    @SuppressWarnings("unchecked")
    public void onResult(Object result, ApiRequest request) {
        if (result instanceof Error) {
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
