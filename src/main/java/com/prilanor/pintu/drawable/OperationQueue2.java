/*
 * Singleton holding up to ten bitmap checkpoints for undo. addCheckPoint saves a bitmap
 * asynchronously into a new CheckPointSaver at the next position. undo restores the checkpoint at
 * the current position. position is the index of the newest checkpoint, and count is the number
 * held.
 */
package com.prilanor.pintu.drawable;

import android.graphics.Bitmap;
import android.view.View;

import com.prilanor.lib.Log2;

import java.util.ArrayList;

/**
 * only support undo
 */
public class OperationQueue2
implements View.OnClickListener {
	
	public static OperationQueue2 instance = null;
	
	private int position = -1;
	private int count = 0;
	private ArrayList<CheckPointSaver> checkPoints = new ArrayList<CheckPointSaver>();
	private boolean enabled = false;
	
	/**
	 * Lazy singleton with no synchronization; it is created on first call.
	 */
	public static OperationQueue2 getInstance() {		
		if (instance == null)
			instance = new OperationQueue2();
		
		return instance;
	}
	
	private void applyCheckPoint(CheckPointSaver checkPointSaver) {
		Log2.debug("OperationQueue", "setCheckPoint");
		
		// A failed restore is logged and reported through CrashReporter instead of propagating to
		// the caller.
		try {
			checkPointSaver.restoreCheckPoint();
		} catch (Exception e) {
			e.printStackTrace();

			CrashReporter.saveCrashReport();
		}
	}
	
	private CheckPointSaver createCheckPoint(Bitmap currentBitmap) {
		Log2.debug("OperationQueue", "getCheckPoint");
		
		CheckPointSaver checkPoint = new CheckPointSaver();
		checkPoint.saveAsync(currentBitmap);
		return checkPoint;
	}
	
	public void addCheckPoint(Bitmap currentBitmap) {
		// Caps the list at ten. After ten adds, position is 9 and count is 10; the eleventh add
		// removes index 0 and inserts at index 9, so position and count stay 9 and 10.
		if (position < 9) {
			position ++;
			count = position +1;
		} else {
			checkPoints.remove(0);
		}
		
		checkPoints.add(position, createCheckPoint(currentBitmap));
		
		Log2.debug("OperationQueue", String.format("addCheckPoint. pos: %d    num: %d", position, count));
	}

	
	public void setEnabled(boolean flag) {
		enabled = flag;
	}
	

	/**
	 * Restores the checkpoint at position without moving position, so repeated calls restore the
	 * same snapshot.
	 */
	public boolean undo() {

		if (position >= 0 && position <= count) {
			applyCheckPoint(checkPoints.get(position));
			return true;
		}
		return false;
	}
	

	public boolean canRedo() {
		return position < count - 1;
	}
	

	public boolean canUndo() {
		return position > 0;
	}

	@Override
	public void onClick(View v) {

	}

}
