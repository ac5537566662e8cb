package com.tornedex.getxapi.api;

import com.tornedex.getxapi.models.GxError;

/**
 * The answer to one GetX request: ResponseHandler passes either the converted body or a GxError to
 * onResponse, which hands it on to onSuccess or onError.
 */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T response, ApiCall call);

    public abstract void onError(GxError error, ApiCall call);

    @SuppressWarnings("unchecked")
    public void onResponse(Object result, ApiCall call) {
        if (result instanceof GxError) {
            onError((GxError) result, call);
        } else {
            onSuccess((T) result, call);
        }
    }
}
