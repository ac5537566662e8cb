/*
 * Creates executor threads that set their own Process priority before running the task, named with
 * the given prefix and a per-factory count starting at 1.
 */
package com.lantemex.util;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Threads named name-1, name-2, ... that run at the given android.os.Process priority (10 is
 * THREAD_PRIORITY_BACKGROUND).
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String name;

    private final int priority;

    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        // The priority is set inside the new thread because Process.setThreadPriority acts on the
        // calling thread, and the atomic count keeps names unique when threads are created
        // concurrently.
        return new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(priority);
                runnable.run();
            }
        }, name + "-" + count.incrementAndGet());
    }

}
