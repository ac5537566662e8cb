package com.prilanor.padgram.listener;

import android.os.Bundle;

/**
 * Result of a dialog or a child screen, handed to its host with the request code it was opened with.
 */
public interface ResultListener {

    public void onResult(int requestCode, int resultCode, Bundle data);

}
