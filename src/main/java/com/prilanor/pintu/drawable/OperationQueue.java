/*
 * Keeps an undo/redo history of up to eleven bitmap checkpoints, each a BitmapFileCache filled
 * asynchronously, with position marking the current one. addCheckPoint records a new state and
 * drops any redo states after it, undo and redo move position and resume that checkpoint, and each
 * updates the undo/redo bar buttons. A static counter of saves in flight, raised by beginSave and
 * lowered by endSave from QueuedSaveTask, lets addCheckPoint defer new checkpoints while more than
 * one save is pending.
 */
package com.prilanor.pintu.drawable;

import android.graphics.Bitmap;
import android.view.View;

import com.prilanor.lib.Log2;
import com.prilanor.pintu.layout.LayoutHolder;
import com.prilanor.pintu.layout.UndoRedoBarLayout;

import java.util.ArrayList;

public class OperationQueue implements View.OnClickListener {
	/**
	 * Static, so it is shared by every instance, not only the one from getInstance; guarded by
	 * lock.
	 */
	private static int pendingSaves = 0;
	// The last position of undo / redo operations
	private int position = -1;
	// The max position
	private int count = 0;
	private ArrayList<BitmapFileCache> checkPoints;
	private byte[] lock = new byte[0];
	private static OperationQueue instance = null;
	public boolean deferred = false;
	private boolean paused = false;

	// ~~~~SingleTon~~~~~~~~~
	public OperationQueue() {
		checkPoints = new ArrayList<BitmapFileCache>();
	}

	public static OperationQueue getInstance() {
		if (instance == null) {
			instance = new OperationQueue();
		}
		return instance;
	}

	// ~~~~CheckPoint~~~~~~~~~
	private BitmapFileCache createCheckPoint(Bitmap bitmap) {
		Log2.debug("OperationQueue", "getCheckPoint");
		BitmapFileCache checkPoint = new BitmapFileCache();
		checkPoint.cacheBitmapAsync(bitmap);
		return checkPoint;
	}

	private void applyCheckPoint(BitmapFileCache point) {
		Log2.debug("OperationQueue", "setCheckPoint");
		try {
			point.resume();
		} catch (Exception e) {
			e.printStackTrace();
			CrashReporter.saveCrashReport();
		}
	}

	public void addCheckPoint(Bitmap bitmap, boolean bypass) {
		// With two or more saves pending the checkpoint is skipped and deferred is set, unless
		// bypass forces it through.
		if ((pendingSaves > 1) && bypass == false) {
			deferred = true;
			return;
		} else {
			deferred = false;
		}

		// Example: at position 10, with eleven entries, the oldest is removed and the new one goes
		// in at index 10, so position and count stay 10 and 11.
		if (position < 10) {
			position++;
			// Adding after an undo cuts count to position + 1. Later entries are dropped from the
			// list.
			count = position + 1;
			while (checkPoints.size() > position) {
				checkPoints.remove(checkPoints.size() - 1);
			}
		} else {
			checkPoints.remove(0);
		}
		beginSave();
		checkPoints.add(position, createCheckPoint(bitmap));

		Log2.debug("OperationQueue", String.format(
				"addCheckPoint. pos: %d    num: %d", position, count));

		if (count > 1) {
			((UndoRedoBarLayout) LayoutHolder.getInstance().getUndoRedoBar()).setButtonStates(true, false);
		} else {
			((UndoRedoBarLayout) LayoutHolder.getInstance().getUndoRedoBar()).setButtonStates(false, false);
		}

	}

	public void beginSave() {
		synchronized (lock) {
			pendingSaves++;
		}
	}

	public void endSave() {
		synchronized (lock) {
			pendingSaves--;
			if (pendingSaves < 0) {
				pendingSaves = 0;
			}
		}
	}

	public boolean undo() {
		// Position 0 is the oldest kept state, so there is nothing earlier to go back to.
		if (position <= 0) {
			Log2.debug("OperationQueue", String.format(
					"cannot undo. pos: %d    num: %d", position, count));
			return false;
		}

		position--;

		applyCheckPoint(checkPoints.get(position));
		Log2.debug("OperationQueue", String.format("undo. pos: %d    num: %d",
				position, count));

		if (position <= 0) {
			((UndoRedoBarLayout) LayoutHolder.getInstance().getUndoRedoBar()).setButtonStates(false, true);
		} else {
			((UndoRedoBarLayout) LayoutHolder.getInstance().getUndoRedoBar()).setButtonStates(true, true);

		}

		return true;
	}

	public boolean redo() {
		// count - 1 is the newest checkpoint; right after an add it equals position, so redo is
		// refused until an undo has run.
		if (position >= count - 1) {
			Log2.debug("OperationQueue", String.format(
					"cannot redo. pos: %d    num: %d", position, count));
			return false;
		}
		position++;
		applyCheckPoint(checkPoints.get(position));

		if (position >= count - 1) {
			((UndoRedoBarLayout) LayoutHolder.getInstance().getUndoRedoBar()).setButtonStates(true, false);
		} else {
			((UndoRedoBarLayout) LayoutHolder.getInstance().getUndoRedoBar()).setButtonStates(true, true);
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		
	}
}
