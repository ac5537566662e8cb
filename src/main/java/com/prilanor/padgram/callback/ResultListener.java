/*
 * Declares one callback that passes a request code, a result code and an extras bundle.
 */
package com.prilanor.padgram.callback;

import android.os.Bundle;

public interface ResultListener {

    /**
     * Dialog result callback
     */
    public void onDialogResult(int requestCode, int resultCode, Bundle extras);

}
