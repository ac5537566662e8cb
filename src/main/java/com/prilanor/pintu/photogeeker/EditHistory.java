/*
 * Keeps a linear undo/redo history of up to ten bitmap snapshots, each stored through a
 * TempBitmapSaver. position marks the current entry and count the number of valid ones. A push
 * cuts off redo entries and appends a snapshot; undo and redo move position and restore the
 * snapshot there. One shared instance is reached through getInstance, and clear discards the temp
 * files and drops that instance.
 */
package com.prilanor.pintu.photogeeker;

import android.graphics.Bitmap;
import android.view.View;

import com.prilanor.image.AppLog;

import java.util.ArrayList;

public class EditHistory implements View.OnClickListener{
	public static EditHistory instance = null;
	public static EditHistory getInstance(){
		if(instance == null)
			instance = new EditHistory();
		return instance;
	}
	
	private int position = -1;
	private int count = 0;
	
	private ArrayList<TempBitmapSaver> checkpoints;
	private boolean enabled;

	
	public EditHistory(){
		checkpoints = new ArrayList<TempBitmapSaver>();
		enabled = false;
	}
	
	public void pushCheckPoint(Bitmap bmp){
		// A push first discards any redo entries past position. Below the cap, it then advances
		// position and sets count to position+1. At position 9 it drops index 0 instead, and the
		// new entry goes back in at 9.
		checkpoints.subList(position + 1, checkpoints.size()).clear();
		// position starts at -1, so the first push makes it 0 and count 1; the tenth push leaves
		// position at 9 and count at 10, and later pushes keep those values.
		if(position < 9)
			count = ++position + 1;
		else
			checkpoints.remove(0);
		
		checkpoints.add(position, createCheckPoint(bmp));
		AppLog.log("OperationQueue", String.format("addCheckPoint. pos: %d    num: %d", position, count));
	
	}
	
	public boolean restoreCurrent(){
		if(position < 0 || position > count)
			return false;
		
		applyCheckPoint(checkpoints.get(position));

		return true;
	}
	
	public boolean undo(){
		// Index 0 is the oldest kept snapshot, so undo never moves below it.
		if(position <= 0){
			AppLog.log("OperationQueue", String.format("cannot undo. pos: %d    num: %d", position, count));
			return false;
		}
		position-- ;
		applyCheckPoint(checkpoints.get(position));

		
		AppLog.log("OperationQueue", String.format("undo. pos: %d    num: %d", position, count));
		return true;
	}
	
	public boolean redo(){
		// count - 1 is the newest entry, so redo is possible only while position is below it.
		if(position >= count - 1){
			AppLog.log("OperationQueue", String.format("cannot redo. pos: %d    num: %d", position, count));
			return false;
		}
		position++ ;
		applyCheckPoint(checkpoints.get(position));
		AppLog.log("OperationQueue", String.format("redo. pos: %d    num: %d", position, count));
		return true;
	}
	
	public boolean canRedo(){
		return (position < count - 1);
	}
	
	public boolean canUndo(){
		return (position > 0);
	}
	
	/**
	 * Setting instance to null makes the next getInstance call build a fresh history.
	 */
	public void clear(){
		clearCheckPoints();
		position = -1;
		instance = null;
	}
	
	private TempBitmapSaver createCheckPoint(Bitmap bmp){
		AppLog.log("OperationQueue", "getCheckPoint");
		TempBitmapSaver checkPoint = new TempBitmapSaver();
		checkPoint.save(bmp);
		return checkPoint;
	}
	
	private void applyCheckPoint(TempBitmapSaver checkPoint){	
		AppLog.log("OperationQueue", "setCheckPoint");
		try {
			checkPoint.restore();
		} catch (Exception e){
			e.printStackTrace();
			CrashHandler.restartAfterCrash();
	    }
	}
	
	private void clearCheckPoints(){
		TempBitmapSaver.clearTempFiles();
	}

	public void onClick(View arg0) {
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isEnabled(){
		return enabled;
	}
	
}
