/*
 * Converts raw touches on the board into JigsawController calls. A press records where it started
 * and which piece it hit. A long press with no prior movement arms dragging; after that, each move
 * reports the piece under the finger and the raw screen Y for auto-scrolling. A second pointer or
 * lifting the finger ends the gesture through onTouchReleased.
 */
package com.prilanor.pintu.jigsaw;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.prilanor.pintu.editor.MultiTouchInput;
import com.prilanor.pintu.editor.TouchInput;
import com.prilanor.image.DeviceUtil;
import com.prilanor.image.PointMath;

/**
 * 处理拼图界面触屏交互的触屏监听器.
 */
public class PieceTouchListener implements View.OnLongClickListener, View.OnTouchListener {

    JigsawController listener;
    private TouchInput tracker;
    private boolean moved = false;
    private boolean longPressed = false;
    private Point currentPoint = new Point();
    private Point downPoint = new Point();
    private int pieceIndex = -1;

    public PieceTouchListener(JigsawController executor) {
        this.listener = executor;
        // The multi-touch tracker is used above SDK 4.
        this.tracker = DeviceUtil.getSdkVersion() > 4 ? new MultiTouchInput()
                : new TouchInput();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        tracker.setEvent(event);
        dispatchTouch(tracker);
        // Returning false leaves the event to the view, which keeps its own long-click detection
        // running.
        return false;
    }

    private void dispatchTouch(TouchInput event) {
        if (event.getPointerCount() == 1) {
            handleAction(event);
        } else {
            this.listener.onTouchReleased();
        }
    }

    private void handleAction(TouchInput event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            moved = false;
            longPressed = false;
            currentPoint.x = (int) event.getX();
            currentPoint.y = (int) event.getY();
            downPoint.x = (int) event.getX();
            downPoint.y = (int) event.getY();
            pieceIndex = this.listener.findPieceAt(event.getX(), event.getY());
            this.listener.onTouchDown(pieceIndex);
        } else if (action == MotionEvent.ACTION_MOVE) {
            handleMove();
        } else if (action == MotionEvent.ACTION_UP) {
            moved = false;
            this.listener.onTouchReleased();
        }
    }

    private void handleMove() {
        if (longPressed) {
            int index = this.listener.findPieceAt(tracker.getX(), tracker.getY());
            this.listener.onDragOver(pieceIndex, index);
            // Raw Y is used because autoScrollForY compares it with the screen height.
            this.listener.autoScrollForY(tracker.getRawY());
        }
        currentPoint.x = (int) tracker.getX();
        currentPoint.y = (int) tracker.getY();
        // Moving more than 10 px from the press marks the gesture as moved, which stops a later
        // long click from starting a drag.
        if (!moved && PointMath.distance(currentPoint.x, currentPoint.y, downPoint.x, downPoint.y) > 10) {
            moved = true;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (!moved) {
            longPressed = true;
            // Calls handleMove at once, so the current drop target is reported before the finger
            // moves.
            handleMove();
        }
        // Returning true consumes the long click.
        return true;
    }
}
