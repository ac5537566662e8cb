/*
 * Runs on the main-thread handler and forwards one progress value to the listener's progress
 * listener.
 */
package com.lantemex;

class ProgressDeliveryTask<T> implements Runnable {

    final DispatchingListener<T> listener;

    private final float progress;

    ProgressDeliveryTask(DispatchingListener<T> listener, float progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        listener.progressListener.onProgress(progress);
    }

}
