/*
 * Runs on the main-thread handler and passes the failure and the request tag to the listener's
 * image callback.
 */
package com.lantemex;

class ErrorDeliveryTask<T> implements Runnable {

    final DispatchingListener<T> listener;

    private final Throwable error;

    private final T tag;

    ErrorDeliveryTask(DispatchingListener<T> listener, T tag, Throwable error) {
        this.listener = listener;
        this.tag = tag;
        this.error = error;
    }

    @Override
    public void run() {
        listener.callback.onError(tag, error);
    }

}
