/*
 * Keeps the editor's undo/redo history as a list of BitmapCheckpoint entries, each saving its
 * snapshot on a background task, and updates the undo/redo bar buttons after each push, undo and
 * redo. position marks the current entry and count the number of valid ones. The static lockDepth
 * counts saves in flight: each push raises it through beginSave, and BitmapCheckpoint's save
 * completion lowers it through endSave. While more than one save is pending, a non-forced push is
 * skipped and flagged in skipped.
 */
package com.prilanor.pintu.photogeeker;

import android.graphics.Bitmap;
import android.view.View;

import com.prilanor.image.AppLog;
import com.prilanor.pintu.layout.EditorLayoutManager;
import com.prilanor.pintu.layout.UndoRedoBarLayout;

import java.util.ArrayList;

public class UndoRedoQueue implements View.OnClickListener{
	private static int lockDepth = 0;
	private static UndoRedoQueue instance = null;
	public static UndoRedoQueue getInstance(){
		if(instance == null)
			instance = new UndoRedoQueue();
		return instance;
	}
	
	private int position = -1;
	private int count = 0;
	/**
	 * A zero-length array used only as the monitor for lockDepth updates.
	 */
	private byte[] lock;
	private ArrayList<BitmapCheckpoint> checkpoints;
    public boolean skipped = false;	
    private boolean paused = false;
	
	public UndoRedoQueue(){
        lock = new byte[0];
		checkpoints = new ArrayList<BitmapCheckpoint>();
	}
	
	
	public void pushCheckPoint(Bitmap bmp, boolean forceSave){
	    if (lockDepth > 1 && !forceSave) {
	        skipped = true;
	    } else {
	        skipped = false;
    	    // Caps the list at eleven entries: at position 10 the oldest entry is removed and the
    	    // new one is added back at index 10, leaving count at 11.
    	    if(position < 10)
    	        count = ++position + 1;
    		else
    		    checkpoints.remove(0);
    		// Drops redo entries past the new position, so a push after undos discards them.
    		while (checkpoints.size() > position)
    		    checkpoints.remove(checkpoints.size() - 1);
    		
    		// Raised before the checkpoint starts its save, so the endSave from that save's
    		// completion handler balances it.
    		beginSave();
    		checkpoints.add(position, createCheckPoint(bmp));
    		AppLog.log("OperationQueue", String.format("addCheckPoint. pos: %d    num: %d", position, count));
    		
    		// The first flag is true only when position is above 0 after the push, and the second
    		// flag is always false.
    		if (count > 1)	{
    			((UndoRedoBarLayout)(EditorLayoutManager.getInstance()).getUndoRedoBar()).setButtonStates(true, false);
    		} else {
    			((UndoRedoBarLayout)(EditorLayoutManager.getInstance()).getUndoRedoBar()).setButtonStates(false, false);
    		}
	    }
	}
	
	//lock when saving started
	public void beginSave() {
	    synchronized (lock) {
            lockDepth++;
        }
	}
	
	//unlock when saving finished
    public void endSave() {
        synchronized (lock) {
            lockDepth--;
            // Clamped at zero so an extra endSave cannot leave the counter negative.
            if ( lockDepth < 0 )
                lockDepth = 0;
        }
    }
	
	public boolean undo(){
		if(position <= 0){
			AppLog.log("OperationQueue", String.format("cannot undo. pos: %d    num: %d", position, count));
			return false;
		}
		
		position-- ;
		applyCheckPoint(checkpoints.get(position));

		AppLog.log("OperationQueue", String.format("undo. pos: %d    num: %d", position, count));
		
		if (position <= 0)
			((UndoRedoBarLayout)(EditorLayoutManager.getInstance()).getUndoRedoBar()).setButtonStates(false, true);
		else
			((UndoRedoBarLayout)(EditorLayoutManager.getInstance()).getUndoRedoBar()).setButtonStates(true, true);
		
		
		return true;
	}
	
	public boolean redo(){
		if(position >= count - 1){
			AppLog.log("OperationQueue", String.format("cannot redo. pos: %d    num: %d", position, count));
			return false;
		}
		position++ ;
		applyCheckPoint(checkpoints.get(position));
		
		if (position >= (count - 1)) {
			((UndoRedoBarLayout)(EditorLayoutManager.getInstance()).getUndoRedoBar()).setButtonStates(true, false);
		} else {
			((UndoRedoBarLayout)(EditorLayoutManager.getInstance()).getUndoRedoBar()).setButtonStates(true, true);
		}		
		
		return true;
	}
	
	private BitmapCheckpoint createCheckPoint(Bitmap bmp){
		AppLog.log("OperationQueue", "getCheckPoint");
		BitmapCheckpoint checkPoint = new BitmapCheckpoint();
		checkPoint.saveAsync(bmp);
		return checkPoint;
	}
	
	private void applyCheckPoint(BitmapCheckpoint checkPoint){	
		AppLog.log("OperationQueue", "setCheckPoint");
		try {
			checkPoint.restoreCheckpoint();
		} catch (Exception e){
			e.printStackTrace();
			CrashHandler.restartAfterCrash();
	    }
	}

	public void onClick(View arg0) {
	}
	
}
