package com.tornedex.instagramrepost.c;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tornedex.instagramrepost.R;

import java.util.List;

public class IntentSharer {

    public static void shareImage(Context context, Uri fileUri, String caption) {
        // A missing context or file means no share and no message.
        if (context == null || fileUri == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");

        final PackageManager packageManager = context.getPackageManager();
        // The query runs before any extras are added; only the action and type matter for
        // resolving.
        List<ResolveInfo> activityList = packageManager.queryIntentActivities(intent, 0);
        if (activityList == null) {
            return;
        }

        ResolveInfo instagramResolveInfo = null;
        // There is no break, so when several activities match, the last one wins; matches at
        // positions 1 and 3 leave position 3.
        for (int i = 0; i < activityList.size(); i++) {
            ResolveInfo resolveInfo = activityList.get(i);
            if (resolveInfo.activityInfo.packageName.contains("com.instagram.android")) {
                instagramResolveInfo = resolveInfo;
            }
        }

        if (instagramResolveInfo == null) {
            Toast.makeText(context, context.getString(R.string.msg_no_install_instagram), Toast.LENGTH_SHORT).show();
            return;
        }

        // A null caption becomes empty text in the extra.
        String caption2 = TextUtils.isEmpty(caption) ? "" : caption;
        intent.putExtra(Intent.EXTRA_TEXT, caption2);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // Naming the component makes the intent explicit, so no chooser is shown.
        intent.setClassName(instagramResolveInfo.activityInfo.packageName, instagramResolveInfo.activityInfo.name);

        context.startActivity(intent);
    }

    public static void shareVideo(Context context, Uri fileUri, String caption) {
        if (context == null || fileUri == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");

        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activityList = packageManager.queryIntentActivities(intent, 0);
        if (activityList == null) {
            return;
        }

        ResolveInfo instagramResolveInfo = null;
        for (int i = 0; i < activityList.size(); i++) {
            ResolveInfo resolveInfo = activityList.get(i);
            if (resolveInfo.activityInfo.packageName.contains("com.instagram.android")) {
                instagramResolveInfo = resolveInfo;
            }
        }

        if (instagramResolveInfo == null) {
            Toast.makeText(context, context.getString(R.string.msg_no_install_instagram), Toast.LENGTH_SHORT).show();
            return;
        }

        String caption2 = TextUtils.isEmpty(caption) ? "" : caption;
        intent.putExtra(Intent.EXTRA_TEXT, caption2);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.setClassName(instagramResolveInfo.activityInfo.packageName, instagramResolveInfo.activityInfo.name);

        context.startActivity(intent);
    }
}
