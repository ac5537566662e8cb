/*
 * Handles the buttons of the cache-clearing confirmation dialog. On the positive button it empties
 * the image loader's in-memory cache for the SettingActivity and then shows a toast.
 */
package com.prilanor.padgram.ui;

import android.content.DialogInterface;

import com.prilanor.padgram.R;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.util.Toasts;

/**
 * ClearCacheConfirmListener deal with confirm event
 */
class ClearCacheConfirmListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    ClearCacheConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // The memory cache may be null, so it is checked first; the success toast is still
                // shown when there was nothing to clear.
                com.h.loader.MemoryCache cache = PadgramApplication.getImageLoader(activity).getMemoryCache();
                if (cache != null) {
                    cache.clear();
                }
                Toasts.showShortRes(activity, R.string.ClearCacheSuccessfully);
                break;
            // The negative and neutral buttons leave the cache untouched.
            default:

                break;
        }
    }
}
