/*
 * Process-wide touch controller for the editor screen; get it through getInstance and set it up
 * with init before any event arrives. onTouch passes each event to the gesture detector first and
 * otherwise turns it into a GestureEvent of one or two points. onGesture converts consecutive
 * events into a pan delta and a clamped pinch scale, then routes them by mode: to image layers
 * when imageEditing is set, to text boxes when textEditing is set, and otherwise to the base
 * image. Hit tests run only on the first event after the finger count changes, and the selection
 * then stays in selectedImage or selectedTextBox until the next such event.
 */
package com.prilanor.pintu.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilanor.image.AppLog;
import com.prilanor.image.DeviceUtil;
import com.prilanor.image.ScreenUtil;
import com.prilanor.pintu.textbox.TextBox;
import com.prilanor.pintu.textbox.TextBoxView;
import com.prilanor.pintu.photogeeker.ResourceIds;

import java.util.ArrayList;

public class ScreenControl implements View.OnTouchListener {
    private static ScreenControl instance = null;

    public TouchImage imageControl = null;
    public ArrayList<ImageHolder> imageLayers = null;
    public TextBoxView textLayer = null;
    public TextBoxPlacer controlButtons = null;
    private Activity activity = null;
    public RelativeLayout screenLayout = null;
    public PositionedSticker imageActionBar = null;
    public FreeSticker imageControls = null;

    public Boolean imageEditing = false;
    public Boolean textEditing = false;
    public Boolean clampAfterMove = false;
    public Boolean pointerUp = false;

    private GestureDetector gestureDetector = null;
    public static int screenWidth ;
    public static int screenHeight ;

    // Matrix of the last removed image
    public Matrix lastMatrix;

    /**
     * Devices at SDK level 4 or lower use the single-pointer reader, since per-pointer MotionEvent
     * methods begin at API level 5.
     */
    protected static TouchInput touchHandler =
            (DeviceUtil.getSdkVersion() <= 4 ? new TouchInput()
                    : new MultiTouchInput());

    /**
     * Search radius in pixels for image and action-bar hit tests.
     */
    private int hitRadius = 10;
    private float prevSpan;
    private float currentSpan;
    private Point2D previousPoint1 = new Point2D();
    private Point2D previousPoint2 = new Point2D();
    private Point2D startPoint1 = new Point2D();
    private Point2D startPoint2 = new Point2D();
    private Point2D previousFocus = new Point2D();
    private Point2D currentFocus = new Point2D();
    private Point2D previousFocus2 = new Point2D();
    private Point2D currentFocus2 = new Point2D();
    /**
     * Compared with each event's count to detect a finger being added or lifted.
     */
    private int lastPointerCount = 0;
    private Boolean resetStart = false;
    private Boolean resetPinch = false;
    private int textAction = 0;

    public Boolean blockedByImage = false;
    public Boolean transforming = false;
    public int selectedImage = -1;
    private static int selectedTextBox;
    /**
     * An index of 0 or above is a layer or text box, -1 is the background, and -2 and below are
     * control buttons.
     */
    public int hitResult = -1;	// Result from latest hit test

    public static ScreenControl getInstance() {
        if (null == instance) {
            instance = new ScreenControl();
        }
        return instance;
    }

    public void init(Activity a, Bitmap bmp) {
        screenWidth = ScreenUtil.getScreenWidth();
        screenHeight = ScreenUtil.getScreenHeight();

        activity = a;
        ImageView image = (ImageView) activity.findViewById(ResourceIds.ViewIds.image);
        if (bmp == null) {
            AppLog.warn("ScreenControl", "Bitmap NULL");
        }
        imageControl = new TouchImage(image, bmp);
        screenLayout = (RelativeLayout) activity.findViewById(ResourceIds.ViewIds.screenLayout);
        imageControl.fitToView();
        gestureDetector = imageControl.getGestureDetector();
        attachListeners();
    }

    public void setBitmap(Bitmap bitmap) {
        imageControl.setBitmap(bitmap);
    }

    public void attachListeners(){
        try {
            imageControl.fitToView();
            imageControl.getImageView().setOnTouchListener(this);
            gestureDetector.setOnDoubleTapListener(imageControl);
            gestureDetector.setIsLongpressEnabled(false);
        }catch (Exception e){

        }

    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    /**
     * Keeps the removed view's image matrix in lastMatrix, drops the layer from the list and the
     * layout, and clears the selection and both image overlays.
     */
    public void removeImage(int index){
        ImageView backup = imageLayers.get(index).imageView;
        lastMatrix = backup.getImageMatrix();
        imageLayers.remove(index);
        screenLayout.removeView(backup);
        resetSelection();
        imageActionBar.removeFromLayout();
        imageControls.removeFromLayout();
    }
    public void resetSelection() {
        hitResult = selectedImage = -1;
    }
    private void removeTextBox(int i) {
        textLayer.removeTextBox(i);
        selectedTextBox = hitResult = -1;
        controlButtons.hideAll();
    }

    /**
     * Clearing instance makes the next getInstance build a fresh controller; static fields such as
     * selectedTextBox and the screen size keep their values.
     */
    public void release() {

        instance = null;
        imageControl = null;
        imageLayers = null;
        activity = null;
        imageActionBar = null;
        imageEditing = false;
        textEditing = false;
    }

    public TouchImage getImageControl() {
        return imageControl;
    }

    public Bitmap getCurrentBitmap() {
        return imageControl.getBitmap();
    }

    public ImageView getImageView() {
        return imageControl.getImageView();
    }

    public ArrayList<ImageHolder> getImageLayers() {
        return imageLayers;
    }

    public TextBoxView getTextController() {
        return textLayer;
    }

    public RelativeLayout getScreenLayout() {
        return screenLayout;
    }

    public Boolean isImageEditing() {
        return imageEditing;
    }

    public Boolean isTextEditing() {
        return textEditing;
    }

    public Boolean isPointerUp() {
        return pointerUp;
    }


    /**
     * Returns 1, -1 or 0 for positive, negative or zero input; NaN also gives 0.
     */
    public float sign(float num) {
        float retval = 0;
        if (num > 0) {
            retval = 1;
        }
        else if (num < 0) {
            retval = -1;
        }
        return retval;
    }

    public void onGesture(GestureEvent event) {

        float s = 1;
        float dx = 0;
        float dy = 0;

        // A change in finger count sets both reset flags, so this event only records positions and
        // produces no delta. Without this, the jump between finger sets would read as a large
        // move.
        int newPointerCount = event.pointerCount;
        if (newPointerCount != lastPointerCount) {
            // If finger is added or removed, don't compute like it is moved
            lastPointerCount = newPointerCount;
            resetStart = true;
            resetPinch = true;
        }

        // Resetting the count makes the next touch count as a new gesture even when it uses the
        // same number of fingers.
        if (event.pointerUp) {
            lastPointerCount = 0;
            pointerUp = true;
        }
        else {
            pointerUp = false;
        }

        // With one finger, dx and dy are the move since the previous event, and previousPoint1
        // then takes the current position for the next event.
        if (event.pointerCount == 1) {
            if (resetStart) {
                previousPoint1.set(event.first);
            }
            else {
                dx = event.first.x - previousPoint1.x;
                dy = event.first.y - previousPoint1.y;
            }
            previousFocus.set(previousPoint1);
            currentFocus.set(event.first);
            previousPoint1.set(event.first);
        }
        else {	// pointercount == 2
            // On the first two-finger event only positions and span are recorded, so the scale
            // stays at 1.
            if (resetPinch) {
                previousPoint1.set(event.first);
                previousPoint2.set(event.second);
                prevSpan = Point2D.distance(previousPoint1, previousPoint2);
                startPoint1.set(event.first);
                startPoint2.set(event.second);
                currentSpan = prevSpan;
                // Picks the scale action for text when the fingers start more than 20 pixels
                // apart.
                if (prevSpan > 20) {
                    textAction = 2;	// 1= rotate, 2= scale
                }
            }
            else {
                startPoint1.set(event.first);
                startPoint2.set(event.second);

                currentSpan = Point2D.distance(startPoint1, startPoint2);
                if (currentSpan > 20) {
                    float newScale = currentSpan/prevSpan;

                    // Spans of 20 pixels or less leave the scale at 1. Otherwise the ratio of new
                    // to previous span is clamped to about 1/1.05 through 1.05, so each event
                    // zooms by at most 5 percent: a span going from 100 to 120 gives 1.2, which is
                    // clamped to 1.05.
                    if (newScale > 1.05f) {
                        newScale = 1.05f;
                    }
                    else if (newScale < 0.952381f) {
                        newScale = 0.952381f;
                    }

                    s = newScale;
                    dx = Math.abs(dx) > 50 ? sign(dx)*10 : dx;
                    dy = Math.abs(dy) > 50 ? sign(dy)*10 : dy;
                }
            }

            // The previous points become this event's points, so the next event measures its span
            // change against this one.
            previousFocus.set(previousPoint1);
            previousFocus2.set(previousPoint2);
            currentFocus.set(event.first);
            currentFocus2.set(event.second);
            previousPoint1.set(startPoint1);
            previousPoint2.set(startPoint2);

            prevSpan = currentSpan;
        }

        // transforming is true only for the first event after a finger-count change or a lift,
        // which is when the handlers redo hit testing.
        if (resetStart || resetPinch) {
            resetStart = resetPinch = false;
            transforming = true;
        }
        else {
            transforming = false;
        }

        // Dragging image
        if (imageEditing) {
            transformImages(dx, dy, s, transforming, event.pointerCount);
        }
        else if (textEditing){
            transformTexts(dx, dy, s, transforming, event.pointerCount);
        }
        // Dragging background ( base editor )
        else {
            transformBase(dx, dy, s, event.pointerCount);
        }
    }

    /**
     * On release, the action bar and controls are placed at the selected image; at the start of a
     * new press they are removed while the image moves. A hit on the action bar (-2) keeps the
     * current selection and passes true as the rotate flag. A layer index selects that layer, and
     * a miss (-1) selects the base image.
     */
    private void transformImages(float dx, float dy, float s, Boolean transformStarted, int pointerCount) {

        if (pointerUp && selectedImage >= 0) {
            imageActionBar.placeAt(selectedImage);
            imageControls.placeAt(selectedImage);
        }

        if (transformStarted && !pointerUp) {
            imageActionBar.removeFromLayout();
            imageControls.removeFromLayout();
        }

        if (transformStarted) {
            // Check for button hits (only if image is selected)
            blockedByImage = false;
            hitResult = -3;
            hitResult = findImageHit(previousFocus);
            if (hitResult == -2) {
                if (selectedImage >= 0) {
                    blockedByImage = true;
                }
                else {
                    hitResult = -1;
                }
            }

            if (hitResult == -1) {
                selectedImage = -1;
            }

            if (hitResult >= 0) {
                selectedImage = hitResult;
            }
        }

        // With no image selected, the base control's transformAll takes the input and resetMatrix
        // runs on release.
        if (selectedImage == -1) {	// Background editor selected
            imageControl.transformAll(dx, dy, s, false, previousFocus, currentFocus);
            if(pointerUp) { imageControl.resetMatrix();}
        }
        else if (blockedByImage) {
            MatrixImage  selectedIm = (MatrixImage )imageLayers.get(selectedImage);
            selectedIm.transformImage(dx, dy, s, true, previousFocus, currentFocus);
            imageControls.placeAt(selectedImage);
        }
        else {
            int lastIndex = imageLayers.size()-1;

            // Moving the chosen layer to the end of the list and bringing its view to the front
            // keeps list order equal to drawing order. findImageHit scans from the end, so this
            // layer is found first next time.
            MatrixImage  selectedIm = (MatrixImage )imageLayers.get(selectedImage);

            // selected an image that is not on top
            if (selectedImage != lastIndex) {

                // Reorder image layers
                imageLayers.remove(selectedImage);
                imageLayers.add(selectedIm);

                selectedIm.imageView.bringToFront();    // Rearrange layer
            }

            // After any reorder, the selection is the last index.
            selectedImage = lastIndex;
            selectedIm= (MatrixImage )imageLayers.get(selectedImage);
            selectedIm.transformImage(dx, dy, s, false, previousFocus, currentFocus);

            // Check if crossed down
            if (selectedIm.crossedDown && pointerUp) {
                // A layer flagged crossedDown is removed once the finger lifts.
                removeImage(selectedImage);
            }
        }
    }

    private void transformBase(float dx, float dy, float s, int pointerCount) {
        // No image selected. transform background image
        try {

            imageControl.transformImage(dx, dy, s, false, null, null);
            // Clamping to the view bounds happens only on release and only while clampAfterMove is
            // false.
            if (pointerUp && !clampAfterMove) {
                imageControl.clampToBounds();
            }
        }catch (Exception e) {

        }

    }

    /**
     * Controls are tested before images. Images are then tested from the last list entry down, so
     * the frontmost opaque pixel decides.
     */
    private int findImageHit(Point2D pt) {
        // Check if controls are hit
        if (imageEditing) {
            if (imageActionBar.hitTest(pt, hitRadius)) {
                return -2;
            }
        }
        // Check a hit intersect on opaque pixel for each bitmap
        for (int i=imageLayers.size()-1; i>=0; i--) {
            ImageHolder bm = imageLayers.get(i);
            if (bm.hitTest(pt, hitRadius)) {
                return i;	// Index of the map
            }
        }
        return -1;	// Background control
    }

    /**
     * Maps the hit at press start to a text action: the button returning -3 rotates, the one
     * returning -4 scales, and -2 or a text box index moves. A miss (-1) clears the selection.
     */
    private void transformTexts(float dx, float dy, float s, Boolean transformStarted, int pointerCount) {
        if (pointerUp && selectedTextBox >= 0) {
            controlButtons.placeForTextBox(selectedTextBox);
        }
        if (transformStarted && !pointerUp) {
            controlButtons.hideAll();
        }

        if (transformStarted) {
            // Check for button hits (only if image is selected)
            textAction = -1; // 0= move, 1= rotate, 2= scale
            hitResult = -5;
            hitResult = findTextHit(previousFocus);
            if (hitResult == -2 || hitResult >= 0) {
                textAction = 0;// Move
            }
            else if (hitResult == -3) {
                textAction = 1;// Rotate
            }
            else if (hitResult == -4) {
                textAction = 2;// Scale
            }

            if (hitResult == -1) {
                selectedTextBox = -1;
            }
            if (hitResult >= 0) {
                selectedTextBox = hitResult;
            }
        }

        // Only single-finger input drags a selected text box. The box is first moved to the end of
        // the list so it stays on top, and a flipped box is removed once the finger lifts.
        if (selectedTextBox != -1 && pointerCount != 2) {
            ArrayList<TextBox> textBoxes = textLayer.getTextBoxs();
            int lastIndex = textBoxes.size()-1;
            AppLog.debug("ScreenControl", "----------------" + selectedTextBox);

            TextBox backup = textBoxes.get(selectedTextBox);
            // selected a text box that is not on top
            if (selectedTextBox != lastIndex) {
                // Reorder text boxes
                textBoxes.remove(selectedTextBox);
                textBoxes.add(backup);
            }

            selectedTextBox = lastIndex;
            backup = textBoxes.get(selectedTextBox);
            backup.onDrag(textAction, previousFocus, currentFocus); // Transform text box

            // Check if crossed down
            if (backup.flipped && pointerUp) {
                removeTextBox(selectedTextBox);
            }
        }
        else {
            // With no box selected, or with two fingers down, a pinch transforms the base control
            // itself, and applyToEditor runs on release.
            if (pointerCount == 2) {
                imageControl.transformSelf(dx, dy, s, false, previousFocus, currentFocus);
            }

            if (pointerUp) {
                imageControl.applyToEditor();
            }
        }
    }

    /**
     * Buttons are checked in a fixed order with zero tolerance before any text box; the text
     * layer's result is returned as is.
     */
    private int findTextHit(Point2D pt) {
        // Check if buttons are hit (upper, lower, close)
        if (controlButtons.getUpperSticker().hitTest(pt, 0)) {
            return -3; // upper sticker
        }
        else if (controlButtons.getLowerSticker().hitTest(pt, 0)) {
            return -2; // lower sticker
        }
        else if (controlButtons.getCloseSticker().hitTest(pt, 0)) {
            return -4; // close sticker
        }
        return textLayer.findTextBoxAt(pt);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        GestureEvent gestureEvent;

        // Events the gesture detector consumes get no further processing.
        if (!gestureDetector.onTouchEvent(event)) {
            touchHandler.setEvent(event);

            int action = touchHandler.getAction();
            int pointerCount = touchHandler.getPointerCount();

            if (pointerCount == 1)
            {
                Point2D first = new Point2D(touchHandler.getXAt(0), touchHandler.getYAt(0));
                // With one finger, the same point fills both slots. ACTION_UP, including a
                // secondary finger lifting under MultiTouchInput, marks the event as a release.
                gestureEvent = new GestureEvent(1, first, first, (action == MotionEvent.ACTION_UP) );
            }
            else
            {
                Point2D first = new Point2D(touchHandler.getXAt(0), touchHandler.getYAt(0));
                Point2D second = new Point2D(touchHandler.getXAt(1), touchHandler.getYAt(1));
                gestureEvent = new GestureEvent(pointerCount, first, second, (action == MotionEvent.ACTION_UP) );
            }

            onGesture(gestureEvent);
        }

        // Returns true so the view keeps delivering the rest of the gesture.
        return true;
    }
}
