/*
 * Lets the user rotate or flip the editor's image through a RotatePanel rather than through
 * applyEffect. setupControls resets the editor, turns off scaling and dragging, and builds the
 * panel with this object as its callback. Each rotateBy code from the panel is mapped to a
 * RotationAngle and applied to the editor's bitmap at once.
 */
package com.prilanor.pintu.effectlib;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.prilanor.lib.BitmapRotator;
import com.prilanor.lib.RotationAngle;
import com.prilanor.pintu.ui.RotatePanel;
import com.prilanor.pintu.ui.RotatePanel.RotateCallback;
import com.prilanor.pintu.layout.LayoutManager;
import com.prilanor.pintu.photogeeker.Diagnostics;

public class OneKeyRotateEffect extends OneKeyEffect implements RotateCallback{

    @Override
    public void setupControls() {
        editor.reset();
        editor.setScalable(false);
        editor.setDraggable(false);
        
        LinearLayout container = LayoutManager.getInstance().getEffectPanel();
        new RotatePanel(this, container);
    }

    @Override
    protected boolean applyEffect(Bitmap bitmap) {
        //not in use
        return true;
    }
    
    /**
     * Swaps in BitmapRotator's result and refreshes the view; editor.reset() runs afterwards
     * whether or not memory ran out.
     */
    public void applyRotation(RotationAngle angle){
        try{
            Bitmap newBit = BitmapRotator.rotate(angle, editor.getBitmap(), true);
            editor.setBitmap(newBit);
            editor.refresh();
        } catch (OutOfMemoryError e){
            e.printStackTrace();
            Diagnostics.handleOutOfMemory();
        }
        editor.reset();
    }

    @Override
    public void rotateBy(int degree) {
        // Codes 0 to 3 pick left, right, horizontal flip and vertical flip; any other value does
        // nothing.
        switch (degree) {
            case 0:
                applyRotation(RotationAngle.ROTATE_LEFT);
                break;
            case 1:
                applyRotation(RotationAngle.ROTATE_RIGHT);
                break;
            case 2:
                applyRotation(RotationAngle.FLIP_HORIZONTAL);
                break;
            case 3:
                applyRotation(RotationAngle.FLIP_VERTICAL);
                break;
        }
    }
}
