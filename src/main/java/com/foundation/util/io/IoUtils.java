package com.foundation.util.io;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /** Closes a stream that may be null, ignoring a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
