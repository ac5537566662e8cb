/*
 * Shares the host activity with subclasses and forwards progress and result drawing only while
 * that activity exists and is not finishing; release clears it, so later calls are skipped.
 */
package com.tornedex.getxuicomponent.prompt;

import android.app.Activity;
import android.text.TextUtils;

import com.tornedex.getxuicomponent.R;

public abstract class OfferWallBase {

    protected Activity activity;

    protected abstract void drawProgress(String message);
    protected abstract void drawResult(String message);

    public void showProgress(String message){
        if (activity != null && !activity.isFinishing()) {
            // A null or empty message is replaced by the default processing text.
            drawProgress(TextUtils.isEmpty(message) ? activity.getString(R.string.msg_default_process) : message);
        }
    }

    public void showResult(String message) {
        if (activity != null && !activity.isFinishing()) {
            drawResult(message);
        }
    }

    public void release() {
        activity = null;
    }
}
