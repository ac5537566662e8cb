/*
 * Turns touch and long-press events on the jigsaw view into controller calls. A down event records
 * the start point and the piece under the finger and resets that piece, moves update the current
 * point, and once a long press has fired they also select and edge-scroll. An up event, or any
 * event with more than one pointer, asks the controller to check completion. All handlers share
 * the tracker and the flag fields, and onTouch returns false so the view's own handling, which
 * raises onLongClick, still runs.
 */
package com.prilanor.pintu.jigsaw;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.prilanor.lib.GeometryUtil;
import com.prilanor.lib.VersionUtil;
import com.prilanor.pintu.view.TouchEvent;
import com.prilanor.pintu.view.TouchTrackerV2;

public class PieceTouchListener2 implements View.OnLongClickListener,
		View.OnTouchListener {

	public PieceTouchListener2(JigsawController controller) {
		this.controller = controller;
	}

	JigsawController controller;

	/**
	 * The tracker implementation depends on what VersionUtil.getVersion reports; the rest of the
	 * class uses it only through the TouchEvent type.
	 */
	private TouchEvent tracker = VersionUtil.getVersion()<=4?new TouchEvent():new TouchTrackerV2();
	
	private boolean dragged = false;
	private boolean longPressed = false;
	private Point currentPoint = new Point();
	private Point startPoint = new Point();
	/**
	 * Holds -1 until the first down event stores the index of the pressed piece.
	 */
	private int pieceIndex = -1;

	private void updateDrag() {
		// Only after a long press does movement drive the controller: the piece under the finger
		// is passed together with the piece pressed at the down event.
		if (longPressed) {
			int index = controller.pieceAt(tracker.getX(), tracker.getY());
			controller.selectPiece(pieceIndex, index);
			controller.onEdgeTouch(tracker.getRawY());
		}
		currentPoint.x = (int) tracker.getX();
		currentPoint.y = (int) tracker.getY();

		if (!dragged) {
			double distance = GeometryUtil.distance(currentPoint.x, currentPoint.y, startPoint.x,
					startPoint.y);
			// A move counts as a drag only beyond 10 units from the start, e.g. (0,0) to (8,8) is
			// about 11.3 and sets dragged; it stays set until the next down or up.
			if (distance > 10) {
				dragged = true;
			}
		}
	}

	private void handleTracker(TouchEvent tracker) {
		int pointerCount = tracker.getPointerCount();
		// Multi-touch events skip the down, move and up handling entirely and only check
		// completion.
		if (pointerCount == 1) {
			handleAction(tracker);
		} else {
			controller.checkComplete();
		}
	}

	private void handleAction(TouchEvent tracker) {
		int action = tracker.getAction();

		if (action == MotionEvent.ACTION_DOWN) {
			dragged = false;
			longPressed = false;
			currentPoint.x = (int) tracker.getX();
			currentPoint.y = (int) tracker.getY();
			startPoint.x = (int) tracker.getX();
			startPoint.y = (int) tracker.getY();
			pieceIndex = controller.pieceAt(tracker.getX(), tracker.getY());
			controller.resetPiece(pieceIndex);
		} else if (action == MotionEvent.ACTION_MOVE) {
			updateDrag();
		} else if (action == MotionEvent.ACTION_UP) {
			dragged = false;
			controller.checkComplete();
		}
	}

	@Override
	public boolean onLongClick(View view) {
		// A long press that arrives after the finger has already dragged is ignored; returning
		// true consumes it either way.
		if (!dragged) {
			longPressed = true;
			updateDrag();

		}

		return true;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		tracker.update(motionEvent);
		handleTracker(tracker);
		return false;
	}

}
