package com.tornedex.getxapi.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;

/**
 * Opens the user's mail app on a message to the support address, with the account and the app's
 * and device's details filled in below the space for the user's text.
 */
public class FeedbackMailer {

    public static void sendFeedback(AppCompatActivity activity, String email, String username, String userId,
                                    String appName, String channel, String version) {
        String body = "\n\n\n----\n"
                + "Username: " + username + "\n"
                + "User id: " + userId + "\n"
                + "App: " + appName + " " + version + " (" + channel + ")\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + "\n";
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, appName + " feedback");
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no mail app: nothing to open
        }
    }
}
