/*
 * Calls a DismissListener once, about 100 ms after it is set, unless the countdown is restarted
 * first. setTarget and reschedule start a fresh Timer whose task posts a message to a Handler. The
 * Handler calls onDismiss on its own thread, then stops the timer and clears the target so the
 * listener fires only once.
 */
package com.prilanor.padgram.util;

import android.os.Handler;
import android.os.Message;

import com.prilanor.padgram.listener.DismissListener;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class TaskScheduler {
    private static TaskScheduler instance;
    private Timer timer = new Timer();
    private DismissListener target;
    /**
     * Created along with the instance, so onDismiss runs on the Looper of the thread that first
     * calls getInstance.
     */
    private WeakHandler handler = new WeakHandler(this);

    public DismissListener getTarget() {
        return target;
    }

    public void clearTarget() {
        this.target = null;
    }

    public static TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public void setTarget(DismissListener listener) {
        this.target = listener;
        scheduleTimer();
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void reschedule() {
        scheduleTimer();
    }

    private void scheduleTimer() {
        // Cancelling the old timer means repeated calls within 100 ms push the dismissal back; a
        // reschedule at 60 ms fires at about 160 ms.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new DelayTask(), 100);
    }

    private class DelayTask extends TimerTask {

        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    }

    private static class WeakHandler extends Handler {
        private WeakReference<TaskScheduler> ownerRef;

        public WeakHandler(TaskScheduler owner) {
            this.ownerRef = new WeakReference<TaskScheduler>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ownerRef.get() == null || ownerRef.get().getTarget() == null) {
                return;
            }

            ownerRef.get().getTarget().onDismiss();
            ownerRef.get().cancelTimer();
            ownerRef.get().clearTarget();
        }
    }
}
