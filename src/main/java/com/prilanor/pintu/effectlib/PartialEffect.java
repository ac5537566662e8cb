/*
 * Base for effects driven by taps or drags on the image. onEnter resets the canvas controller,
 * makes this object the image view's touch listener, takes the shared gesture detector and shows a
 * hint toast, which hasTouched and onCancel hide. onTouch offers each event to the gesture
 * detector first, then feeds the touch tracker. A single pointer becomes onSingleTouch, onDrag or
 * onTouchEnd calls in bitmap coordinates according to touchMode; any other pointer count goes to
 * AppContext as a pinch.
 */
package com.prilanor.pintu.effectlib;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.prilanor.lib.VersionUtil;
import com.prilanor.pintu.core.AppContext;
import com.prilanor.pintu.core.CanvasController;
import com.prilanor.pintu.core.MatrixPoint;
import com.prilanor.pintu.core.MultiTouchTracker;
import com.prilanor.pintu.core.PointerSnapshot;
import com.prilanor.pintu.core.TouchTracker;
import com.prilanor.pintu.layout.LayoutManager;
import com.prilanor.pintu.photogeeker.Ids;
import com.prilanor.pintu.photogeeker.PhotoGeekerManager;

public abstract class PartialEffect extends BaseEffect implements View.OnTouchListener {
    
    /**
     * Set by every event reaching onTouch and cleared by onEnter; hasTouched reports it.
     */
    private boolean touched;
    
    protected String assetPath = null;
    /**
     * Fetched when the effect is constructed, so AppContext must already hold the controller by
     * then.
     */
    protected CanvasController controller = AppContext.getInstance().getController();
    /**
     * The plain TouchTracker is used when VersionUtil.getVersion() is 4 or less, otherwise
     * MultiTouchTracker; toastResId follows the same test.
     */
    protected TouchTracker touchTracker = VersionUtil.getVersion() <= 4 ? 
            new TouchTracker() : new MultiTouchTracker();
    protected int toastResId = VersionUtil.getVersion() <= 4 ? 
            Ids.ToastIds.eyeToast16 : Ids.ToastIds.eyeToast;
    protected int touchMode = 0;    //0 == single touch, 1 == single touch that ends the touch, 2 == drag
    protected MatrixPoint startPoint = null;
    protected boolean touchDown = false;
    /**
     * Set during a pinch and cleared by the next down, so in touchMode 0 the up that ends a pinch
     * does not fire onSingleTouch.
     */
    protected boolean twoFingerActive = false;
    protected int pointerCount = 0;
    protected GestureDetector gestureDetector = null;
    
    
    
    protected void onDrag(MatrixPoint start, MatrixPoint end){}
    protected void onSingleTouch(MatrixPoint pos) {}
    protected void onTouchEnd(){}
    
    @Override
    public void onEnter() {
        controller.reset();
        controller.getImageView().setOnTouchListener(this);
        gestureDetector = AppContext.getInstance().getGestureDetector();
        LayoutManager.getInstance().showToast(toastResId);
        
        touched = false;
    }

    @Override
    public boolean onCancel() {
        PhotoGeekerManager.getInstance().hideToast();
        return true;
    }
    @Override
    public boolean hasTouched() {
        PhotoGeekerManager.getInstance().hideToast();
        return touched;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        
        touched = true;
        
        // Events the gesture detector consumes never reach the tracker or the hooks, though
        // touched is already set.
        if(gestureDetector.onTouchEvent(event)){
            return true;
        }
        touchTracker.update(event);
        
        pointerCount = touchTracker.getPointerCount();
        int actionType = touchTracker.getAction();
        if(pointerCount == 1){
            if(actionType == MotionEvent.ACTION_DOWN){
                if(startPoint == null){
                    startPoint = new MatrixPoint(touchTracker.getX(0), touchTracker.getY(0));
                }else{
                    startPoint.set(touchTracker.getX(0), touchTracker.getY(0));
                }
                touchDown = true;
                twoFingerActive = false;
            }else{
                if(touchMode == 0){
                    MatrixPoint pos = new MatrixPoint(touchTracker.getX(0), touchTracker.getY(0));
                    // In touchMode 0 every move at least 10 from the down point fires
                    // onSingleTouch, measured as |dx| + |dy| in screen pixels: from (100, 100),
                    // (106, 103) is skipped and (106, 104) fires.
                    if(touchDown && actionType == MotionEvent.ACTION_MOVE){
                        //skip moves that stay close to the touch-down point
                        if(Math.abs(pos.x - startPoint.x) + 
                                Math.abs(pos.y - startPoint.y) < 10.0f){
                            return true;
                        };
                        //map screen position to bitmap position
                        pos = pos.map(controller.getDisplayMatrix());
                        onSingleTouch(pos);
                    }else if(actionType == MotionEvent.ACTION_UP && !twoFingerActive){
                        //map screen position to bitmap position
                        pos = pos.map(controller.getDisplayMatrix());
                        // A mode 0 up fires here whether or not touchDown is set, unless a pinch
                        // came first; onTouchEnd follows at the shared check below.
                        onSingleTouch(pos);
                        touchDown = false;
                    }
                }else if(touchMode == 1){
                    // touchMode 1 reports only where the touch ends, then calls onTouchEnd itself
                    // and returns, so it is not called a second time below.
                    if(touchDown && actionType == MotionEvent.ACTION_UP){
                        //map screen position to bitmap position
                        MatrixPoint pos = new MatrixPoint(touchTracker.getX(0), touchTracker.getY(0))
                            .map(controller.getDisplayMatrix());
                        onSingleTouch(pos);
                        touchDown = false;
                        onTouchEnd();
                        return true;//eat this touch event
                    }
                }else if(touchMode == 2){
                    // touchMode 2 gives onDrag the mapped down and up points, even when they
                    // coincide.
                    if(touchDown && actionType == MotionEvent.ACTION_UP){
                        MatrixPoint pos = 
                            new MatrixPoint(touchTracker.getX(0), touchTracker.getY(0));
                        onDrag(startPoint.map(controller.getDisplayMatrix())
                                , pos.map(controller.getDisplayMatrix()));
                        // A touch released where it began returns false, so the view's own touch
                        // handling also sees the up, and touchDown stays set; both exits skip the
                        // shared onTouchEnd call.
                        if(startPoint.x == pos.x && startPoint.y == pos.y){
                            return false;
                        }
                        touchDown = false;
                        return true;
                    }
                }
                
                if(actionType == MotionEvent.ACTION_UP){
                    onTouchEnd();
                }
                
            }
            
        }else{
            
            //pressed with two fingers, treat it as a pinch
            MatrixPoint pos1 = new MatrixPoint(touchTracker.getX(0), touchTracker.getY(0));
            MatrixPoint pos2 = new MatrixPoint(touchTracker.getX(1), touchTracker.getY(1));
            // The flag is true when the tracker's action is 1, the value of MotionEvent.ACTION_UP.
            PointerSnapshot snapshot = new PointerSnapshot(2, pos1, pos2, touchTracker.getAction() == 1);
            AppContext.getInstance().handlePinch(snapshot);
            // With touchDown cleared, a pointer left after the pinch cannot fire onSingleTouch or
            // onDrag until the next down.
            touchDown = false;
            twoFingerActive = true;
        }
        
        return true;
    }

}
