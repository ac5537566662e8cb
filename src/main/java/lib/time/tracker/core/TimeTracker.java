package lib.time.tracker.core;

import android.os.SystemClock;

/**
 * How long the app has been running, counted from the program's start (init, called by the
 * application when the process starts).
 */
public class TimeTracker {

    private static TimeTracker instance;

    private final long start = SystemClock.elapsedRealtime();

    public static synchronized void init() {
        instance = new TimeTracker();
    }

    public static synchronized TimeTracker getInstance() {
        if (instance == null) {
            instance = new TimeTracker();
        }
        return instance;
    }

    public boolean hasElapsed(int millis) {
        return SystemClock.elapsedRealtime() - start >= millis;
    }
}
