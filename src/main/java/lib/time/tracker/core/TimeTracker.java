package lib.time.tracker.core;

import android.os.SystemClock;

/**
 * How long the app has been running, counted from the first use of the tracker in this process.
 */
public class TimeTracker {

    private static TimeTracker instance;

    private final long start = SystemClock.elapsedRealtime();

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
