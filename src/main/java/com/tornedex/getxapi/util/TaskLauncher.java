/*
 * Reads the task list from SettingsManager and starts a task's app. An installed app is opened
 * through its launch intent; otherwise the task's appClick link is opened with ACTION_VIEW.
 */
package com.tornedex.getxapi.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tornedex.getxapi.SettingsManager;
import com.tornedex.getxapi.models.GxTask;

import java.util.ArrayList;

public class TaskLauncher {

    public static GxTask getFirstTask(Context context) {

        ArrayList<GxTask> tasks = SettingsManager.getInstance(context).getTasks();
        // A null or empty list gives null, so callers must check the result before launching it.
        if (tasks != null && !tasks.isEmpty()) {
            return tasks.get(0);
        }

        return null;
    }

    public static ArrayList<GxTask> getTasks(Context context) {

        return SettingsManager.getInstance(context).getTasks();
    }

    public static void launchTask(Context context, GxTask task) {

        if (PackageUtils.isPackageInstalled(context, task.appPackageName)) {

            Intent intent = context.getPackageManager().getLaunchIntentForPackage(task.appPackageName);
            // An installed package with no launcher activity yields no intent, and the call then
            // does nothing.
            if (intent == null) return;
            // NEW_TASK is needed to start an activity from a context that is not an Activity, such
            // as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {

            // appClick is parsed as a URI and handed to whichever app handles it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(task.appClick));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Applies the same steps as launchTask to the first task, and does nothing for a null or empty
     * list.
     */
    public static void launchFirstTask(Context context) {

        ArrayList<GxTask> tasks = SettingsManager.getInstance(context).getTasks();
        if (tasks != null && !tasks.isEmpty()) {
            GxTask task = tasks.get(0);
            if (PackageUtils.isPackageInstalled(context, task.appPackageName)) {

                Intent intent = context.getPackageManager().getLaunchIntentForPackage(task.appPackageName);
                if (intent == null) return;
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(task.appClick));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
