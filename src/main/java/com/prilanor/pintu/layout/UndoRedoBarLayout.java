/*
 * Undo/redo bar whose two buttons drive the shared UndoRedoQueue. A tap runs undo() or redo() on
 * the queue and logs an event only when that call returns true. setButtonStates() switches each
 * button's background between its normal and "cannot" drawable, and the constructor starts both in
 * the "cannot" look.
 */
package com.prilanor.pintu.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.prilanor.image.EventLogger;
import com.prilanor.pintu.editor.ScreenControl;
import com.prilanor.pintu.photogeeker.ResourceIds;
import com.prilanor.pintu.photogeeker.UndoRedoQueue;

public class UndoRedoBarLayout extends BaseSeekBarLayout implements
		View.OnClickListener {
	private Context context;
	public boolean undoRedoEnabled = false;

	public UndoRedoBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		int layoutId = ResourceIds.LayoutRes.undoredo_bar_layout;

		View barV = LayoutInflater.from(context).inflate(layoutId, this);

		
		barV.findViewById(ResourceIds.IdRes.undoredo_bar_undo).setOnClickListener(this);
		barV.findViewById(ResourceIds.IdRes.undoredo_bar_redo).setOnClickListener(this);
		
		setButtonStates(false, false);
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceIds.IdRes.undoredo_bar_undo) {
			// When the queue's skipped flag is set, the bitmap now on screen is pushed as a
			// checkpoint first, so that state is in the queue before undo() runs.
			if (UndoRedoQueue.getInstance().skipped) {
				UndoRedoQueue.getInstance().pushCheckPoint(ScreenControl.getInstance().getImageControl().getBitmap(), true);
			}
			if ( UndoRedoQueue.getInstance().undo()) {
				EventLogger.logEvent(context, EventLogger.EVENT_UNDO, EventLogger.getDefaultParams());
			}			
		}
		else if (id == ResourceIds.IdRes.undoredo_bar_redo) {
			if ( UndoRedoQueue.getInstance().redo()) {
				EventLogger.logEvent(context, EventLogger.EVENT_REDO, EventLogger.getDefaultParams());
			}			
		}
	}
	/**
	 * Only the backgrounds change; the buttons are not disabled, so taps still reach onClick().
	 */
	public void setButtonStates(boolean undo,boolean redo){
		if (undo) {
			findViewById(ResourceIds.IdRes.undoredo_bar_undo).setBackgroundResource(ResourceIds.DrawableRes.undo);
		}else {
			findViewById(ResourceIds.IdRes.undoredo_bar_undo).setBackgroundResource(ResourceIds.DrawableRes.undo_cannot);
			
		}
		if (redo) {
			findViewById(ResourceIds.IdRes.undoredo_bar_redo).setBackgroundResource(ResourceIds.DrawableRes.redo);
		}else {
			findViewById(ResourceIds.IdRes.undoredo_bar_redo).setBackgroundResource(ResourceIds.DrawableRes.redo_cannot);
			
		}
	}
}
