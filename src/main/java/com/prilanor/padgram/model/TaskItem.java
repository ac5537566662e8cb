/*
 * Describes one selectable task with an id, title, subtitle, count, position and icon URL, plus a
 * selected flag and a ProgressWheelNext whose completion AdTaskManager checks.
 */
package com.prilanor.padgram.model;

import com.prilanor.padgram.view.ProgressWheelNext;

public class TaskItem {
    public int id;
    public String title;
    public String subtitle;
    public int count;
    public int position;
    /**
     * Starts false; AdTaskManager reads it when collecting and counting, and clears it in
     * deselectAll.
     */
    private boolean selected;
    private String iconUrl;
    /**
     * Null until setProgress is called, and AdTaskManager's pending methods need it set on every
     * selected item.
     */
    private ProgressWheelNext progress;

    public TaskItem(int id, String title, String subtitle, int count, int position, String url) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.count = count;
        this.position = position;
        this.iconUrl = url;
    }

    public boolean isSelected(){
        return this.selected;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

    public String getIconUrl(){
        return this.iconUrl;
    }

    public ProgressWheelNext getProgress() {
        return progress;
    }

    public void setProgress(ProgressWheelNext progress) {
        this.progress = progress;
    }
}
