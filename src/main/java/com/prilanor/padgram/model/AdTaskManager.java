/*
 * Keeps one process-wide list of TaskItem entries plus a second list of the items chosen for work.
 * Items are marked through their own selected flag. collectSelected copies the marked items into
 * selectedItems, after which countPending and getPendingItem count and index those copies whose
 * progress wheel is not completed. An ImageLoader can also be stored here for callers to share.
 */
package com.prilanor.padgram.model;

import com.lantemex.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdTaskManager {
    private static AdTaskManager instance = null;
    private ImageLoader downloader = null;
    private List<TaskItem> items = new ArrayList<TaskItem>();
    private List<TaskItem> selectedItems = new ArrayList<TaskItem>();

    private AdTaskManager() {
    }

    /**
     * Created on the first call, after which every caller receives the same object.
     */
    public static AdTaskManager getInstance() {
        if (instance == null) {
            instance = new AdTaskManager();
        }
        return instance;
    }

    public void setDownloader(ImageLoader downloader) {
        this.downloader = downloader;
    }

    public ImageLoader getDownloader() {
        return this.downloader;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public void addItem(TaskItem item) {
        this.items.add(item);
    }

    public void clearItems(){
    	items.clear();
    }
    
    public TaskItem getItem(int position) {
        return this.items.get(position);
    }

    public List<TaskItem> getItems(){
    	// Returns the live list, so changes a caller makes to it affect the manager directly.
    	return items;
    }
    
    /**
     * Clears only the flags; selectedItems keeps any items already collected.
     */
    public void deselectAll() {
        for (TaskItem item : this.items) {
            if (item.isSelected()) {
                item.setSelected(false);
            }
        }
    }

    /**
     * Appends without clearing or checking for duplicates, so calling it twice adds each marked
     * item twice unless clearSelected runs in between.
     */
    public void collectSelected() {
        for (TaskItem item : this.items) {
            if (item.isSelected())
                this.selectedItems.add(item);
        }
    }

    /**
     * Every selected item must have a progress wheel set, because getProgress is dereferenced
     * here.
     */
    public int countPending() {
        int count = 0;
        for (TaskItem item : this.selectedItems) {
            if (!item.getProgress().isCompleted())
                count++;
        }
        return count;
    }
    
    // Returns the selected item at the given index among those not yet completed, or null.
    public TaskItem getPendingItem(int position){
    	TaskItem selectItem = null;
    	int curPos = 0;
    	for(TaskItem item: selectedItems){
    		if(item.getProgress().isCompleted()){
    			continue;
    		}
    		// For example, with selected items A (completed), B and C, index 0 gives B and index 1
    		// gives C, while index 2 or any negative index gives null.
    		if(curPos == position){
    			selectItem = item;
    			break;
    		}
    		curPos += 1;
    	}
    	return selectItem;
    }

    /**
     * Counts marked items in the full list, which can differ from the size of selectedItems once
     * flags change after collection.
     */
    public int countSelected() {
        int count = 0;
        for (TaskItem item : this.items) {
            if (item.isSelected())
                count++;
        }
        return count;
    }

    public void clearSelected() {
        this.selectedItems.clear();
    }

    public List<TaskItem> getSelectedItems() {
        return this.selectedItems;
    }


}
