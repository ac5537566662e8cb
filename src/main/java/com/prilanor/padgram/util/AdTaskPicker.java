/*
 * Picks a random promotional task whose app is not installed yet. It returns null when the main
 * switch is off or no task is left.
 */
package com.prilanor.padgram.util;

import android.content.Context;
import android.util.Log;

import com.tornedex.getxapi.SettingsManager;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.getxapi.util.PackageUtils;
import com.tornedex.getxapi.util.TaskLauncher;

import java.util.ArrayList;
import java.util.List;

public class AdTaskPicker {


    public static GxTask pickRandomAd(Context context){
        SettingsManager sm = SettingsManager.getInstance(context);
        
        if (!sm.isMainEnabled())
            return null;

        List<GxTask> taskList = new ArrayList<>();
        taskList = TaskLauncher.getTasks(context);

        //删除安装掉的包
        int rand;
        GxTask task=null;
        if(taskList.size()>0){
            try {
                // Walks from the end, so removing an entry never shifts the indices that are still
                // to be visited.
                for(int j = taskList.size();j>0;j--){
                    if(PackageUtils.isPackageInstalled(context,taskList.get(j-1).appPackageName)){
                        taskList.remove(j-1);
                        Log.i("bbb","GetAd: remove"+j);
                    }
                }
                if (taskList.size()>0){
                    // Math.random() is below 1, so the index always lies in [0, size).
                    rand = (int)(Math.random() * taskList.size());
                    task = taskList.get(rand);
                }

            }catch(Exception e){
                e.printStackTrace();
                Log.i("bbb","GetAd:"+e.toString());
                // On any error it falls back to the first remaining entry instead of returning
                // null.
                if (taskList.size()>0)
                    task = taskList.get(0);
            }
        }

        return task;
    }
}
