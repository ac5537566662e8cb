// Stand-in for the Parse push SDK's receiver (com.parse:parse-android needs Parse's servers): hands each push intent to its hook and shows nothing.
package com.parse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the push intents the manifest declares; the push's JSON is the "com.parse.Data" extra.
 */
public class ParsePushBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_RECEIVE = "com.parse.push.intent.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_RECEIVE.equals(intent.getAction())) {
            onPushReceive(context, intent);
        }
    }

    /** A push arrived; Parse would show it as a notification, the stand-in shows nothing. */
    protected void onPushReceive(Context context, Intent intent) {
    }
}
