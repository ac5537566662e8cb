package com.prilanor.lib;

import android.net.Uri;

/**
 * Told the outcome of a save: code 0 and the saved image's uri, or a failure code.
 */
public interface ResultListener {
    void onResult(int code, Uri uri);
}
