/*
 * Maps the JSON "data" array to a task list; toString prints only that list, not the meta status.
 */
package com.tornedex.getxapi.models.responses;

import com.google.gson.annotations.SerializedName;
import com.tornedex.getxapi.models.GxTask;

import java.util.ArrayList;

public class ResponseGetTask extends BaseResponse2 {

    @Override
    public String toString() {
        return "ResponseGetTask{" +
                "gxTasks=" + tasks +
                '}';
    }

    @SerializedName("data")
    public ArrayList<GxTask> tasks;

}
