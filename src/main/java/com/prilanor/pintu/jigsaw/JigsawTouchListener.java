/*
 * Turns touches on the board into piece edits. One finger drags a piece, or after a long press
 * without movement drags it to swap; two fingers scale and rotate the piece under the first
 * pointer. onTouch feeds each event into a tracker and routes it by pointer count, and the
 * dragging, scaling, swapping and moved flags carry the gesture between events. Moves go back
 * through the JigsawBoard callback, while scale is written straight into the board's layout.
 * Returning false lets the view's own handling, including long-click detection, still run.
 */
package com.prilanor.pintu.jigsaw;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.prilanor.image.DeviceUtil;
import com.prilanor.image.PointMath;
import com.prilanor.pintu.editor.MultiTouchInput;
import com.prilanor.pintu.editor.TouchInput;

/**
 * 主要处理拖动、交换、缩放和旋转。后两者为多点触控才能实现。
 **/
public class JigsawTouchListener implements View.OnLongClickListener, View.OnTouchListener {	
	private boolean dragging = false;
	private boolean scaling = false;
	private boolean swapping = false;
	private boolean moved = false;

	//放大缩小拉伸相关字段
	private double startDistance;
	private double startScale = 0f; //初始的scale
	private double pieceDiagonal = 0; //每个piece的对角线长度。
	private double lastAngle; //上一次响应的角度
	private double currentAngle; //当前角度。
	//偏移相关字段
	private Point lastPoint = new Point();
	private Point downPoint = new Point();
	private int selectedIndex = -1;
	
	/***
	 * 旧系统只支持单点触控。
	 */
	private TouchInput touchTracker = (DeviceUtil.getSdkVersion() <= 4) ? new TouchInput() :new MultiTouchInput();
	private JigsawLayout layout;
	private JigsawBoard callback;
	private long downTime = 0;
	
	public JigsawTouchListener(JigsawBoard board){
		layout = board.getModel();
		callback = board;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		touchTracker.setEvent(event);
		dispatchTouch(touchTracker);
		return false;
	}

	//接受到touch事件之后，根据touch点的个数进行多点触控处理。
	private void dispatchTouch(TouchInput event) {
		// Events with three or more pointers are ignored.
		if(event.getPointerCount() == 1 ){
			handleSingleTouch(event);
		}else if(event.getPointerCount() == 2){
			handleMultiTouch(event);
		}
		
	}

	/**
	 * 单点触控需要处理的情况包括：拖动，交换
	 * */
	private void handleSingleTouch(TouchInput touch) {
		int touchAction = touch.getAction();
		if(touchAction == MotionEvent.ACTION_DOWN){
			dragging = true;
			scaling = false;
			moved = false;
			lastPoint.x = (int) touch.getX();
			lastPoint.y = (int) touch.getY();
			downPoint.x = (int) touch.getX();
			downPoint.y = (int) touch.getY();
			// selectedIndex may be -1 when no piece is under the finger; it is still passed to the
			// board.
			selectedIndex = callback.pieceIndexAt(touch.getX(), touch.getY());
			callback.bringPieceToFront(selectedIndex);
			downTime = System.currentTimeMillis();
		}
		else if(touchAction == MotionEvent.ACTION_MOVE && dragging){
			dragPiece();
		}else if(touchAction == MotionEvent.ACTION_UP){
			long now = System.currentTimeMillis();
			// A tap opens edit mode if the finger stayed within 10 pixels or lifted within 150 ms,
			// and no swap is active; e.g. a 400 ms press that moved 30 px only ends the drag.
			if((!moved || now - downTime < 150) && !swapping && dragging){
				//没移动的状态下抬起指头，触发各类弹出事件。
				callback.enterEditMode(selectedIndex);
			}
			this.dragging = false;
			this.scaling = false;
			if(swapping){
				// The target is read at the lift point and may be -1 when the piece is dropped
				// outside every piece.
				int targetIndex = callback.pieceIndexAt(touch.getX(), touch.getY());
				callback.dropPiece(selectedIndex, targetIndex);
			}
			swapping = false;
			moved = false;
		}
		
	}

	/**
	 * 单点拖动的时候，两种情况，一种是一般的拖动，一种是长按时在拖动
	 * */
	private void dragPiece() {
		// Deltas run from lastPoint, the previous event's point, so each call moves by the step
		// since the last event, not since the down.
		if(swapping){
			int targetIndex = callback.pieceIndexAt(touchTracker.getX(), touchTracker.getY());
			callback.dragPiece(selectedIndex, targetIndex, (int)(touchTracker.getX() - lastPoint.x), (int)(touchTracker.getY() - lastPoint.y));
		}else{
			//移动只会影响被选择的piece
			callback.translatePiece(selectedIndex, (int)(touchTracker.getX() - lastPoint.x), (int)(touchTracker.getY() - lastPoint.y));
		}
		lastPoint.x = (int) touchTracker.getX();
		lastPoint.y = (int) touchTracker.getY();
		if(!moved){
			// Once past 10 pixels from the down point, moved stays true until the next lift.
			if(PointMath.distance(lastPoint.x, lastPoint.y, downPoint.x, downPoint.y) > 10){
				moved = true;
			}
		}
	}

	/**
	 * 多点触控需要处理的情况包括：放大，缩小，旋转
	 * */
	private void handleMultiTouch(TouchInput touch) {
		int touchAction = touch.getAction();
		// Computed on every event; on the down it becomes the baseline distance.
		double distance = PointMath.pointerDistance(touch);
		// A second finger cancels any swap by dropping on -1.
		if(swapping){
			swapping = false;
			callback.dropPiece(selectedIndex, -1);
		}
		if(touchAction == MotionEvent.ACTION_DOWN){
			selectedIndex = callback.pieceIndexAt(touch.getX(), touch.getY());
			if(selectedIndex != -1){
				dragging = false;
				scaling = true;
				startDistance = distance;
				startScale = layout.scales[selectedIndex];
				// The pinch distance change is divided by this diagonal.
				pieceDiagonal = PointMath.distance(0, 0, layout.pieceWidths[selectedIndex], layout.pieceHeights[selectedIndex]);
				lastAngle = PointMath.pointerAngle(touch);
			}
			
		}else if(touchAction == MotionEvent.ACTION_MOVE && scaling){
			if(selectedIndex != -1){
				// Example: start scale 1, diagonal 500, fingers spreading from 200 to 450 apart: 1
				// + 250/500 = 1.5, then clamped by setScale.
				float scaleRate = (float)(startScale + (distance - startDistance)/pieceDiagonal);
				layout.setScale(selectedIndex, scaleRate);
				
				//旋转
				currentAngle = PointMath.pointerAngle(touch);
				// The delta is taken against the previous event, so rotation builds up step by
				// step in the layout.
				double delta = currentAngle - lastAngle;
				layout.onAngleChanged(selectedIndex, delta);
				lastAngle = currentAngle;
				// Scale and rotation are already in the layout, so only a zero move is sent.
				callback.translatePiece(selectedIndex, 0, 0); //scale和rotate不改变位置
			}

		}else if(touchAction == MotionEvent.ACTION_UP){
			dragging = false;
			scaling = false;
			moved = false;
		}
	}
	@Override
	public boolean onLongClick(View view) {
		// A long press after more than 10 px of movement does nothing; otherwise swapping starts
		// at once and dragPiece reports the current target.
		if(!moved){
			swapping = true; //长按且未移动时进入交换状态
			dragPiece();
		}
		return false;
	}
}
