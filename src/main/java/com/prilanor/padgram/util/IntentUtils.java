/*
 * Collects helpers that build and start intents: the store page or another app's component, URLs
 * and videos, and the collage and batch-download screens. Selected media is handed to those two
 * screens through their singletons, filled before the screen starts. Location and photo-map
 * screens try a standard activity, then an Amazon variant. isIntentResolvable checks each one
 * before it starts, and the outcome is logged as an analytics event.
 */
package com.prilanor.padgram.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.prilanor.analytics.tracking.Analytics;
import com.prilanor.instagramPrivateApi.Module.entity.Location;
import com.prilanor.instagramPrivateApi.Module.entity.Media;
import com.prilanor.padgram.R;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.model.AdTaskManager;
import com.prilanor.padgram.model.TaskItem;
import com.prilanor.padgram.ui.PhotoLocationActivity;
import com.prilanor.padgram.ui.PhotoLocationAmazonActivity;
import com.prilanor.padgram.ui.PhotoMapActivity;
import com.prilanor.padgram.ui.PhotoMapAmazonActivity;
import com.prilanor.padgram.ui.SmartDownloadListActivity;
import com.prilanor.pintu.jigsaw.JigsawAlbumListActivity;
import com.prilanor.pintu.jigsaw.PhotoItem;
import com.prilanor.pintu.jigsaw.SelectedPhotos;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class IntentUtils {
    public static String makeUniqueName(String downloadUrl) {
        // Takes the text after the last dot plus the current millis, so file.apk gives
        // apk-<millis>. A string without dots keeps the whole string, and a string made only of
        // dots splits to an empty array and yields just the millis.
        String[] splits = downloadUrl.split("\\.");
        final int length = splits.length;
        final String uniqueName = length > 0 ? splits[length - 1] + "-" + System.currentTimeMillis()
                : System.currentTimeMillis() + "";
        return uniqueName;
    }

    public static String switcherTag(int id, int index) {
        // Matches the tag FragmentPagerAdapter gives each page fragment (view id, then position),
        // so a page can be looked up with findFragmentByTag.
        return "android:switcher:" + id + ":" + index;
    }

    public static void downloadApp(Context context, String pkg) {
        // Opens the market details page for the package. If no app handles it, a toast is shown
        // instead, which needs context to be an Activity.
        Uri uri = Uri.parse("market://details?id=" + pkg);
        Intent intent_down = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent_down);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort((Activity) context, "2131231044" + pkg);
        }
    }

    public static void startAppComponent(Context context, String packageName, String className) {
        ComponentName cn = new ComponentName(packageName, className);
        try {
            Intent i = new Intent();
            i.setComponent(cn);
            // NEW_TASK lets a non-Activity context start the component. Any failure, such as the
            // app not being installed, falls back to downloadApp for the same package.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Exception e) {
            downloadApp(context, packageName);
        }
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    public static boolean openJigsawAlbum(Context context, List<Media> items) {
        if (context == null || items == null || items.size() == 0)
            return false;


        SelectedPhotos manager = SelectedPhotos.getInstance();
        // Clearing first means the collage screen sees only these items, each as a PhotoItem built
        // from the low-resolution photo URL.
        manager.clearPieces();
        for (Media item : items) {
            PhotoItem pieceItem = new PhotoItem(-1, item.imageVersions2.getLowResolutionPhoto().url, 0, 10000);
            manager.addPiece(pieceItem);
        }

        context.startActivity(new Intent(context, JigsawAlbumListActivity.class));
        return true;
    }

    public static boolean openSmartDownload(Context context, List<Media> items) {
        if (context == null || items == null || items.size() == 0)
            return false;

        AdTaskManager manager = AdTaskManager.getInstance();
        manager.clearItems();
        for (Media item : items) {
            // media type 2 is a video
            if (2 == item.mediaType) {
                // Videos are queued under 20000 with the thumbnail URL and the high-resolution
                // video URL. Photos are queued under 10000 with the low- and high-resolution photo
                // URLs. Both record the owner's user name.
                TaskItem task = new TaskItem(20000, item.imageVersions2.getLowResolutionPhoto().url, item.getHighResolutionVideo().url, 0, -1, item.user.userName);
                manager.addItem(task);
            } else {
                TaskItem task = new TaskItem(10000, item.imageVersions2.getLowResolutionPhoto().url, item.imageVersions2.getHighResolutionPhoto().url, 0, -1, item.user.userName);
                manager.addItem(task);
            }
        }

        // Returns true once the queue is filled, even if starting the list screen throws. The
        // failure toast appears only when context is an Activity.
        try {
            context.startActivity(new Intent(context, SmartDownloadListActivity.class));
        } catch (Exception e) {
            if (context instanceof Activity) {
                ToastUtils.showShortRes((Activity) context, R.string.toast_download_failure);
            }
        }

        return true;
    }
    public static void showLocation(Context context,Location location){
        final Intent intent = PhotoLocationActivity.createIntent(location);
        final Intent amazon_intent = PhotoLocationAmazonActivity.createIntent(location);
        // If neither intent resolves, a toast is shown (context must be an Activity), a failure
        // event is logged and nothing is started.
        if(isIntentResolvable(context,intent)){
            context.startActivity(intent);
        }else if(isIntentResolvable(context,amazon_intent)){
            context.startActivity(amazon_intent);
        }else{

            ToastUtils.showLongRes((Activity) context,R.string.toast_need_google_play);
            Analytics.logEvent("show_photo_location","type","failure");
            return;
        }
        Analytics.logEvent("show_photo_location","type","success");
    }
    public static void showPhotoMap(Context context, ObservableArrayList<Media> photos,String username){
        final Intent intent = PhotoMapActivity.createIntent((PadgramApplication) context.getApplicationContext(),photos,username);
        final Intent amazon_intent = PhotoMapAmazonActivity.createIntent((PadgramApplication) context.getApplicationContext(),photos,username);
        // Uses the same fallback order as showLocation, with events logged under show_photos_map.
        if(isIntentResolvable(context,intent)){
            context.startActivity(intent);
        }else if(isIntentResolvable(context,amazon_intent)){
            context.startActivity(amazon_intent);
        }else{

            ToastUtils.showLongRes((Activity) context,R.string.toast_need_google_play);
            Analytics.logEvent("show_photos_map","type","failure");
            return;
        }
        Analytics.logEvent("show_photos_map","type","success");
    }
    /** 判断Intent是否有效 */
    private static boolean isIntentResolvable(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // An intent counts as resolvable when at least one activity matches it with no query
        // flags.
        return packageManager.queryIntentActivities(intent, 0).size() == 0 ? false : true;
    }
    public static Intent buildVideoIntent(String mediaPath){
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        Uri uri = Uri.fromFile(new File(mediaPath));
        intent.setDataAndType(uri, "video/*");
        return intent;
    }
    /**
     * Prefixes the given action with com.prilanor.padgram., so an action of X becomes
     * com.prilanor.padgram.X. Each put returns the builder for chaining. build returns the same
     * Intent, so puts made after build still change it.
     */
    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(String action) {
            intent = new Intent( "com.prilanor.padgram." + action );
        }

        public IntentBuilder putString(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public IntentBuilder putInt(String key, int value) {
            intent.putExtra(key, value);
            return this;
        }

        public IntentBuilder putBoolean(String key, boolean value) {
            intent.putExtra(key, value);
            return this;
        }

        public IntentBuilder putSerializable(String key, Serializable value) {
            intent.putExtra(key, value);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
