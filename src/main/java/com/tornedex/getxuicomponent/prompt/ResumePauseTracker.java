/*
 * Shows a message on resume after an offer click when the user was away for more than 3 seconds.
 * The host activity must forward onPause and onResume. The gap is checked only while HintPrefs
 * reports the offer clicked and the hint not yet shown.
 */
package com.tornedex.getxuicomponent.prompt;

import android.app.Activity;
import android.util.Log;

import com.tornedex.getxuicomponent.R;

import java.util.Calendar;

public abstract class ResumePauseTracker {

    private long resumeTime;
    private long pauseTime;
    private Activity activity;

    protected ResumePauseTracker(Activity activity) {
        this.activity = activity;
    }

    public void onResume(){
        resumeTime = Calendar.getInstance().getTimeInMillis();
        Log.d("aaa","resume:"+resumeTime);
        if (HintPrefs.getInstance(activity).isClicked()&&!HintPrefs.getInstance(activity).isHinted()) {
            // Hinted is set and clicked cleared before the timing check, so the message is tried
            // once, and later clicks show nothing until HintPrefs is rebuilt.
            HintPrefs.getInstance(activity).setHinted(true);
            HintPrefs.getInstance(activity).setClicked(false);
            try {
                long time = resumeTime - pauseTime ;
                Log.d("aaa","间隔" +time );
                // only show the message when the user was away for more than 3 seconds
                if (time > 3000){
                    // The appended character comes from a code point above the 16-bit range, so
                    // toChars returns a surrogate pair.
                    showMessage(activity.getString(R.string.getx_msg_offer_wall) + new String(Character.toChars(0x1F44D)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPause(){
        pauseTime = Calendar.getInstance().getTimeInMillis();
        Log.d("aaa","pause:"+pauseTime);
    }

    protected abstract void showMessage(String messageText);


}
