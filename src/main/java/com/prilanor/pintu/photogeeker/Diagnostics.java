package com.prilanor.pintu.photogeeker;

/**
 * What an effect does when memory runs out: the editor saves its photo and restarts through
 * CrashHandler, and opens the saved photo again.
 */
public class Diagnostics {

    public static void onOutOfMemory() {
        CrashHandler.restartAfterCrash();
    }

    public static void handleOutOfMemory() {
        CrashHandler.restartAfterCrash();
    }

    public static void report() {
        CrashHandler.restartAfterCrash();
    }
}
