/*
 * Decides, for an activity and an AppUpdateInfo, whether to tell the user about a newer version
 * and how. showIfNeeded, showNow and the two service methods first return when the activity is
 * null or finishing, or when the installed version code is at least info.versionCode. Updates not
 * downloaded in the app go to showForType, whose button leads to info.url. In-app updates look up
 * a downloaded file path in the "DATA" preferences under channel plus version code, the entry
 * AutoUpdateService writes. They then either show showDownloadedForType for that file or start
 * AutoUpdateService to fetch it. showType picks the UI: "popwindow" and "iap" show dialog
 * fragments, "top" shows a snackbar, and any other value shows nothing.
 */
package com.prilanor.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.foundation.util.app.PackageInfoUtils;
import com.prilanor.resources.ResourceIds.Id;
import com.prilanor.resources.ResourceIds.Res;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class UpdateDialogs {

    /**
     * Automatic variant: unlike showNow, it never shows anything for showType "iap", whether the
     * update is external or already downloaded.
     */
    public static void showIfNeeded(final Activity activity, final AppUpdaterUtils.AppUpdateInfo info){
        if(activity == null || activity.isFinishing()){
            return;
        }
        if(PackageInfoUtils.getPackageInfo(activity.getApplicationContext()).versionCode >= info.versionCode){
            return;
        }
        if(info.downloadInApp){
            showWithBackgroundService(activity, info);
        }else{
            if(!info.showType.equals("iap")){
                showForType(activity, info.showType,info.forceUpdate,info.url,info.description);
            }
        }
    }

    public static void showWithBackgroundService(final Activity activity, final AppUpdaterUtils.AppUpdateInfo info) {
        if(activity == null || activity.isFinishing()){
            return;
        }
        if(PackageInfoUtils.getPackageInfo(activity.getApplicationContext()).versionCode >= info.versionCode){
            return;
        }
        // Example: channel "gp" and versionCode 12 look up "gp12". An empty result means no
        // finished download has been recorded for that version.
        String localPath = activity.getSharedPreferences("DATA",Context.MODE_PRIVATE).getString(info.channel + info.versionCode,"");
        if(localPath.equals("")){
            if (info != null) {
                // Matching by class name keeps a second start from launching another download
                // while one runs. When the service is already running, no receiver is registered
                // either.
                if(!isServiceRunning(activity.getApplicationContext(),"com.prilanor.utils.AutoUpdateService")){
                    AutoUpdateService.start(activity.getApplicationContext(),info);
                    Log.d("aaa", "start Service");
                    // Listens for the completion broadcast from AutoUpdateService, so the install
                    // prompt appears as soon as the file is written.
                    IntentFilter intent = new IntentFilter();
                    final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
                    intent.addAction(activity.getPackageName() + "download");
                    // LocalBroadcastManager is process-wide and keeps the receiver, so the
                    // activity is held only weakly. The prompt is dropped once the activity has
                    // been collected.
                    final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
                    manager.registerReceiver(new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            String path = intent.getStringExtra("path");
                            // A finished download with showType "iap" shows nothing here.
                            if(info.showType.equals("iap")){
                            }else{
                                if(activityRef == null || activityRef.get() == null){
                                    return;
                                }
                                showDownloadedForType(path, activityRef.get(), info.showType,info.forceUpdate,info.description);
                            }
                        }
                    }, intent);
                }
            }
        }else{
            // A file recorded by an earlier run is offered directly, again skipping "iap".
            if(!info.showType.equals("iap")){
                showDownloadedForType(localPath, activity, info.showType, info.forceUpdate, info.description);
            }
        }
    }

    /**
     * Explicit variant: unlike showIfNeeded, it also shows updates whose showType is "iap".
     */
    public static void showNow(final Activity activity, final AppUpdaterUtils.AppUpdateInfo info){
        if(activity == null || activity.isFinishing()){
            return;
        }
        if(PackageInfoUtils.getPackageInfo(activity.getApplicationContext()).versionCode >= info.versionCode){
            return;
        }
        if(info.downloadInApp){
            showWithDownloadService(activity, info);
        }else{
            showForType(activity, info.showType,info.forceUpdate,info.url,info.description);
        }
    }

    /**
     * Unlike showWithBackgroundService, it registers no receiver. A download started here is
     * therefore offered only on a later call, once its path has been saved.
     */
    public static void showWithDownloadService(final Activity activity, final AppUpdaterUtils.AppUpdateInfo info) {
        if(activity == null || activity.isFinishing()){
            return;
        }
        if(PackageInfoUtils.getPackageInfo(activity.getApplicationContext()).versionCode >= info.versionCode){
            return;
        }
        String localPath = activity.getSharedPreferences("DATA",Context.MODE_PRIVATE).getString(info.channel + info.versionCode,"");
        if(localPath.equals("")){
            if (info != null) {
                if(!isServiceRunning(activity.getApplicationContext(),"com.prilanor.utils.AutoUpdateService")){
                    AutoUpdateService.start(activity.getApplicationContext(),info);
                    Log.d("aaa", "start Service");
                }

            }
        }else{
            showDownloadedForType(localPath,activity, info.showType, info.forceUpdate, info.description);
        }
    }

    /**
     * info carries the description text, not an AppUpdateInfo. force makes the dialogs
     * non-cancelable and keeps the snackbar up indefinitely instead of for LENGTH_LONG.
     */
    public static void showForType(Activity host, String type, Boolean force, final String url, String info) {
        if (host==null || host.isFinishing()){
            return;
        }
        if(type.equals("popwindow")){
            // Passing true makes the dialog button open url instead of installing a file.
            UpdateDialogFragment update = UpdateDialogFragment.newInstance(url, true, info);
            if (force)
                update.setCancelable(false);
            // Dialog fragments need the support fragment manager of a FragmentActivity; other
            // hosts get no dialog for "popwindow" or "iap".
            if (host instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) host;
                try{
                    // show commits a fragment transaction, which throws IllegalStateException once
                    // the activity has saved its state. In that case the prompt is only logged and
                    // dropped.
                    update.show(activity.getSupportFragmentManager(), "update");
                }catch (IllegalStateException e){
                    e.printStackTrace();
                    Log.e("aaa", "update exception" + e.toString());
                }

            }
        }
        if(type.equals("iap")){
            DealDialogFragment deal = DealDialogFragment.newInstance2(url, true, info);
            if (force)
                deal.setCancelable(false);
            if (host instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) host;
                try {
                    deal.show(activity.getSupportFragmentManager(), "deal");
                }catch (IllegalStateException e){
                    e.printStackTrace();
                    Log.e("aaa", "update exception" + e.toString());
                }
            }
        }
        // The snackbar is attached to the activity's content view, and its action opens url in
        // another app through ACTION_VIEW.
        if(type.equals("top")){
            final Activity activity = host;
            TSnackbar snackbar;
            if(!force){
                snackbar = TSnackbar
                        .make(activity.findViewById(android.R.id.content), "New Version Arrivals!\nFaster·Safer·Better", TSnackbar.LENGTH_LONG);

            }else{
                snackbar = TSnackbar
                        .make(activity.findViewById(android.R.id.content), "New Version Arrivals!\nFaster·Safer·Better", TSnackbar.LENGTH_INDEFINITE);
            }
            View snackbarView = snackbar.a();
            snackbarView.setBackgroundColor(Color.parseColor("#ffffff"));
            TextView textView = (TextView) snackbarView.findViewById(Id.snackbar_text);
            if(textView!=null){
                textView.setTextColor(Color.parseColor(("#4A4A4A")));
            }
            Button btn = (Button) snackbarView.findViewById(Id.snackbar_action);
            btn.setBackgroundResource(Res.action_shape);
            btn.setAllCaps(false);
            snackbar.b(Color.WHITE);
            snackbar.a(Res.tip_update, 48);
            snackbar.a(20);
            final TSnackbar snackbarRef = snackbar;
            snackbar.setAction(" Go to store ", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbarRef.c();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });
            snackbar.b();
        }
    }

    /**
     * Offers the same three UI types as showForType, but each action passes the APK at path to
     * PackageInfoUtils.installApk instead of opening a URL.
     */
    public static void showDownloadedForType(final String path, final Activity host, String type, Boolean force, final String info) {
        if (host==null || host.isFinishing()){
            return;
        }
        if(type.equals("popwindow")){
            // Passing false makes the dialog button install the file at path.
            UpdateDialogFragment update = UpdateDialogFragment.newInstance(path, false, info);
            if (force)
                update.setCancelable(false);
            if (host instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) host;
                try{
                    update.show(activity.getSupportFragmentManager(), "update");
                }catch (IllegalStateException e){
                    e.printStackTrace();
                    Log.e("aaa", "update exception" + e.toString());
                }

            }
        }
        if(type.equals("iap")){
            DealDialogFragment deal = DealDialogFragment.newInstance2(path, false, info);
            if (force)
                deal.setCancelable(false);
            if (host instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) host;
                try {
                    deal.show(activity.getSupportFragmentManager(), "deal");
                }catch (IllegalStateException e){
                    e.printStackTrace();
                    Log.e("aaa", "update exception" + e.toString());
                }
            }
        }
        if(type.equals("top")){
            final Activity activity = host;
            TSnackbar snackbar;
            if(!force){
                snackbar = TSnackbar
                        .make(activity.findViewById(android.R.id.content), "New Version Arrivals!\nFaster·Safer·Better", TSnackbar.LENGTH_LONG);

            }else{
                snackbar = TSnackbar
                        .make(activity.findViewById(android.R.id.content), "New Version Arrivals!\nFaster·Safer·Better", TSnackbar.LENGTH_INDEFINITE);
            }
            View snackbarView = snackbar.a();
            snackbarView.setBackgroundColor(Color.parseColor("#ffffff"));
            TextView textView = (TextView) snackbarView.findViewById(Id.snackbar_text);
            if(textView!=null){
                textView.setTextColor(Color.parseColor(("#4A4A4A")));
            }
            Button btn = (Button) snackbarView.findViewById(Id.snackbar_action);
            btn.setBackgroundResource(Res.action_shape);
            btn.setAllCaps(false);
            snackbar.b(Color.WHITE);
            snackbar.a(Res.tip_update, 48);
            snackbar.a(20);
            final TSnackbar snackbarRef = snackbar;
            snackbar.setAction("Official Upgrade", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbarRef.c();
                    // Posting to the main looper defers the install until the click has been
                    // handled.
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            PackageInfoUtils.installApk(activity.getApplicationContext(),new File(path));
                        }
                    });
                }
            });
            snackbar.b();
        }
    }

    /**
     * Compares each running service's class name with name, which must be fully qualified, such as
     * "com.prilanor.utils.AutoUpdateService". Only the first 40 entries ActivityManager returns
     * are checked, and an empty list gives false.
     */
    public static boolean isServiceRunning(Context context,String name){
        Boolean isWork = false;//通过字符串比较来查找服务是否运行
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(40);
        int maxNumbers = 0;
        if (runningService.size()>0){
            maxNumbers = runningService.size();
            for(int i=0;i<maxNumbers;i++){
                if(runningService.get(i).service.getClassName().toString().equals(name)){
                    isWork = true;
                    break;
                }
            }
            Log.e("aaa", "isServiceWork: "+isWork);
        }
        return isWork;
    }
}
