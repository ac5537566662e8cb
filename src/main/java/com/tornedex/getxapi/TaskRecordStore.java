/*
 * Records tasks the user has opened, keyed by the task's app package name in a SharedPreferences
 * file, and reports whether a package is installed. openTask saves the task as JSON and then opens
 * its click link. listTasks reads back the records whose package is now installed. GetxManager
 * calls isTaskValid to drop installed apps from fetched task lists.
 */
package com.tornedex.getxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.getxapi.util.PackageUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class TaskRecordStore {

    private static TaskRecordStore instance;

    private SharedPreferences prefs;
    Gson gson;
    private Context appContext;

    private TaskRecordStore(Context context) {
        appContext = context.getApplicationContext();
        prefs = context.getSharedPreferences("SelfOfferWallManager_RecordTask", 0);
        gson = new Gson();
    }

    public static TaskRecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new TaskRecordStore(context);
        }
        return instance;
    }

    /**
     * The record is written before the link opens. Opening a later task for the same package
     * replaces the earlier record.
     */
    public void openTask(Activity activity, GxTask task) {
        if (task != null) {
            prefs.edit().putString(task.appPackageName, gson.toJson(task)).apply();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(task.appClick));
            activity.startActivity(intent);
        }
    }

    public ArrayList<GxTask> listTasks() {
        ArrayList<GxTask> tasks = new ArrayList<>();
        Map<String, ?> map = prefs.getAll();
        if (!map.isEmpty()) {
            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                // Records whose package is not installed are skipped but stay stored.
                if (isTaskValid(key)) {
                    String jsonStr = (String) map.get(key);
                    GxTask task = gson.fromJson(jsonStr, GxTask.class);
                    tasks.add(task);
                }
            }
        }
        return tasks;
    }

    public void removeTask(String pkg) {
        if (prefs.contains(pkg)) {
            prefs.edit().remove(pkg).apply();
        }
    }

    public boolean isTaskValid(String pkg) {
        return PackageUtils.isPackageInstalled(appContext, pkg);
    }

}
