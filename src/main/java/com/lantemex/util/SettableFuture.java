/*
 * Passes one bitmap or failure from a worker to a waiting thread: the latch opens on the first set
 * or setException call, and get blocks on it until then.
 */
package com.lantemex.util;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

/**
 * A result set once from a worker thread; get blocks until then. The first value or failure wins.
 */
public class SettableFuture {

    private final CountDownLatch done = new CountDownLatch(1);

    private Bitmap value;

    private Throwable error;

    public synchronized void set(Bitmap bitmap) {
        // A latch count of zero means a result is already stored, so later calls change nothing.
        if (done.getCount() > 0) {
            value = bitmap;
            done.countDown();
        }
    }

    public synchronized void setException(Throwable t) {
        if (done.getCount() > 0) {
            error = t;
            done.countDown();
        }
    }

    public Bitmap get() throws InterruptedException, ExecutionException {
        done.await();
        synchronized (this) {
            // A failure is rethrown wrapped; set(null) makes get return null rather than throw.
            if (error != null) {
                throw new ExecutionException(error);
            }
            return value;
        }
    }

}
