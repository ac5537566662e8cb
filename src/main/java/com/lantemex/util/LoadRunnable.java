package com.lantemex.util;

import com.h.loader.Delivery;

/**
 * Runs an action on a pool thread. Any failure goes to the delivery, so every request ends in a
 * result or an error.
 */
public class LoadRunnable implements Runnable {

    private final LoadAction action;

    private final Delivery delivery;

    public LoadRunnable(LoadAction action, Delivery delivery) {
        this.action = action;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        try {
            action.run();
        } catch (Throwable t) {
            delivery.onError(t);
        }
    }

}
