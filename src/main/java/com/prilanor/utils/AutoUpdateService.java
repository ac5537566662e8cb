/*
 * Runs an update check and in-app download in the background without asking the user; it is
 * started through start, with the AppUpdateInfo in the "update" extra. onStartCommand reads that
 * info and calls AppUpdaterUtils.checkUpdate with a callback that confirms at once. After a
 * finished download it sends a local broadcast whose action is the package name plus "download",
 * carrying the file path. It also saves the path in the "DATA" preferences under channel plus
 * version code, which UpdateDialogs reads to avoid a new download. The service stops itself after
 * an error, a finished download, an external-URL update, or missing info.
 */
package com.prilanor.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.prilanor.lib.Logger;

public class AutoUpdateService extends Service {
    private AppUpdaterUtils.AppUpdateInfo updateInfo;
    private NotificationManager notificationManager = null;
    private Notification notification = null;
    private PendingIntent pendingIntent = null;
    private LocalBroadcastManager broadcastManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so the service is usable only through startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("aaa", "AutoUpdateService creat");
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Logger.debug("aaa", "on start command");
        readUpdateInfo(intent);
        if (updateInfo != null) {
            AppUpdaterUtils.checkUpdate(getApplicationContext(), updateInfo, new AppUpdaterUtils.UpdateCallback() {
                @Override
                public void showUpdateTips(String text, boolean force, AppUpdaterUtils.UpdateConfirmCallback cofirmCallback) {
                    Logger.debug("aaa", "onShowUpdateTips");
                    // The prompt is skipped by confirming immediately. For an external update,
                    // confirm has already launched the URL, so the service can stop here. For an
                    // in-app update, the service lives until onError2 or onComplete stops it.
                    cofirmCallback.confirm();
                    if (!updateInfo.downloadInApp) stopSelf();
                }

                @Override
                public void onNoUpdate() {
                    Logger.debug("aaa", "onNoneUpdate");
                }

                @Override
                public void onProgress(int i) {
                    Logger.debug("aaa", "onProcess");
                }

                @Override
                public void onError2(String message) {
                    Logger.debug("aaa", "onInterrupt");
                    stopSelf();
                }

                @Override
                public void onComplete(String path) {
                    Logger.debug("aaa", "onComplete");
                    Intent intent = new Intent();
                    intent.putExtra("path", path);
                    intent.setAction(getPackageName() + "download");
                    // LocalBroadcastManager delivers on the main thread, so a receiver can show UI
                    // even though this callback runs on ApkDownloader's io thread.
                    broadcastManager.sendBroadcast(intent);
                    Logger.debug("aaa", "send broadcast:" + getPackageName() + "download" + path);
                    // Example: channel "gp" and versionCode 12 give the key "gp12", the same key
                    // UpdateDialogs looks up. commit writes synchronously, before stopSelf runs.
                    getSharedPreferences("DATA", Context.MODE_PRIVATE)
                            .edit()
                            .putString(updateInfo.channel + updateInfo.versionCode,path)
                            .commit();
                    stopSelf();
                }
            });
        }else{
            stopSelf();
        }
        // The system does not recreate the service on its own after the process is killed, so an
        // interrupted download restarts only when start is called again.
        return android.app.Service.START_NOT_STICKY;
    }

    public void readUpdateInfo(Intent intent) {
        // A null intent leaves updateInfo as it was from an earlier start.
        if (intent != null) {
            updateInfo = intent.getExtras().getParcelable("update");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("aaa", "service onDestroy() executed");
    }

    /**
     * The Bundle key "update" must match the one readUpdateInfo reads.
     */
    public static void start(Context context,AppUpdaterUtils.AppUpdateInfo info) {
        Intent localIntent = new Intent(context, AutoUpdateService.class);
        Bundle localBundle = new Bundle();
        localBundle.putParcelable("update", info);
        localIntent.putExtras(localBundle);
        context.startService(localIntent);
    }
}
