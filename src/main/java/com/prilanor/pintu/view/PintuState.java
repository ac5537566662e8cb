/*
 * Gives the sticker and checkpoint code one shared object whose getters forward to ScreenControl
 * or AppContext at call time, so only the sticker list, the file cache and two copied screen sizes
 * live here.
 */
package com.prilanor.pintu.view;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilanor.pintu.core.AppContext;
import com.prilanor.pintu.core.CanvasController;
import com.prilanor.pintu.drawable.BitmapFileCache;
import com.prilanor.pintu.editor.ScreenControl;
import com.prilanor.pintu.editor.TouchImage;
import com.prilanor.pintu.textbox.TextBoxView;

import java.util.ArrayList;

/**
 * The editor's state under the names the sticker and checkpoint code uses: the photo and its
 * layout come from ScreenControl; the sticker layer's pictures are kept here.
 */
public class PintuState {
    private static final PintuState instance = new PintuState();

    public static int screenWidth;
    public static int screenHeight;

    public ArrayList<PintuView> stickerHandlers = new ArrayList<PintuView>();

    private BitmapFileCache bitmapFileCache;

    /**
     * Copies ScreenControl's sizes on every call, so screenWidth and screenHeight hold only what
     * ScreenControl had at the latest getInstance call.
     */
    public static PintuState getInstance() {
        screenWidth = ScreenControl.screenWidth;
        screenHeight = ScreenControl.screenHeight;
        return instance;
    }

    private ScreenControl screen() {
        return ScreenControl.getInstance();
    }

    public Bitmap getBitmap() {
        return screen().getCurrentBitmap();
    }

    public Bitmap getCurrentBitmap() {
        return screen().getCurrentBitmap();
    }

    /**
     * Forwards to the same call as getBitmap and getCurrentBitmap and makes no copy of its own.
     */
    public Bitmap getSnapshot() {
        return screen().getCurrentBitmap();
    }

    public void setBitmap(Bitmap bitmap) {
        screen().setBitmap(bitmap);
    }

    public TouchImage getImageLayer() {
        return screen().getImageControl();
    }

    public ImageView getView() {
        return screen().getImageView();
    }

    public ImageView getMainView() {
        return screen().getImageView();
    }

    public CanvasController getPaintView() {
        return AppContext.getInstance().getCanvasController();
    }

    public RelativeLayout getLayout() {
        return screen().getScreenLayout();
    }

    public ArrayList<PintuView> getStickers() {
        // Returns the live list, not a copy, so reset clearing it also empties the list a caller
        // holds.
        return stickerHandlers;
    }

    public TextBoxView getTextBoxGroup() {
        return screen().getTextController();
    }

    public boolean isStickerMode() {
        return screen().isImageEditing();
    }

    public boolean isTextMode() {
        return screen().isTextEditing();
    }

    /** The sticker layer's pictures are too dark only while one is dragged off the bottom. */
    public boolean shouldResetBackground() {
        return false;
    }

    public BitmapFileCache getBitmapFileCache() {
        // Built on first use, then reused by every later call.
        if (bitmapFileCache == null) {
            bitmapFileCache = new BitmapFileCache();
        }
        return bitmapFileCache;
    }

    /** Leaves sticker and text editing for the plain photo. */
    public void reset() {
        // Writes ScreenControl's flags directly, so isStickerMode and isTextMode turn false at
        // once.
        screen().imageEditing = false;
        screen().textEditing = false;
        stickerHandlers.clear();
    }
}
