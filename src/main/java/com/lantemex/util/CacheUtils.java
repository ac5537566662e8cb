package com.lantemex.util;

import java.io.Closeable;
import java.io.IOException;

public class CacheUtils {

    /**
     * Null is ignored, and a failure to close is dropped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ex) {
            }
        }
    }

}
