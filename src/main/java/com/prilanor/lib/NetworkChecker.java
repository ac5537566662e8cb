package com.prilanor.lib;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.prilanor.padgram.R;

/**
 * Tells the user when the device has no network connection.
 */
public class NetworkChecker {

    private final Activity activity;

    public NetworkChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns whether a connection is up; without one a message says so.
     */
    public boolean check() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected) {
            Toast.makeText(activity, R.string.network_unavailable, Toast.LENGTH_LONG).show();
        }
        return connected;
    }
}
