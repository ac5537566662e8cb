/*
 * Exercises the photo editor on JPEGs written by DevicePhotos. The cases are applying the pop
 * effect and saving through the back key's dialog, reopening a large photo smaller after a crash
 * mark, restoring a checkpoint whose save is still running, and the plus image on a small degree
 * bar. Editor state is read through the ScreenControl and EditorLayoutManager singletons, and
 * tests that open the editor wait for the image control before touching it. The activity
 * controller is destroyed after each test so the next one builds a fresh editor.
 */
package com.prilanor.pintu.photogeeker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.prilanor.pintu.DevicePhotos;
import com.prilanor.pintu.drawable.CheckPointSaver;
import com.prilanor.pintu.drawable.Drawables;
import com.prilanor.pintu.drawable.ViewIds;
import com.prilanor.pintu.editor.ScreenControl;
import com.prilanor.pintu.layout.DegreeBarLayout;
import com.prilanor.pintu.layout.EditorLayoutManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.SharedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Photo editor (job 24): open a photo, apply an effect, save it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {

    @BeforeClass
    public static void startServer() {
        // the application asks the coin service for its settings when it starts
        SharedServer.url();
    }
    private File photo;
    /**
     * Held in a field so close() can destroy the activity a test built; it stays null in the
     * degree-bar test.
     */
    private ActivityController<PhotoGeeker> screen;

    @After
    public void close() {
        if (screen != null) {
            screen.destroy();
        }
    }

    @Before
    public void photo() throws Exception {
        DevicePhotos.install();
        // Every test starts with edit.jpg as id 1; the crash test adds big.jpg as id 2 on top of
        // it.
        photo = DevicePhotos.add("DCIM/Camera", "edit.jpg", 80, 60, 0xff2050c0);
    }

    @Test
    public void openApplyEffectAndSave() throws Exception {
        // The editor is opened with a file uri, not a media content uri.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoGeeker.class).setData(Uri.fromFile(photo));
        screen = Robolectric.buildActivity(PhotoGeeker.class, open).setup();
        PhotoGeeker editor = screen.get();
        // The image loads in the background, and ScreenControl has an image control only once
        // loading is done.
        DevicePhotos.waitFor(() -> ScreenControl.getInstance().getImageControl() != null);
        Bitmap before = ScreenControl.getInstance().getCurrentBitmap();
        // The pixels are copied now because the effect may change or replace the current bitmap.
        int[] original = pixels(before);

        // Opening the effect menu fills the gallery; the pop effect is found by its item's hint
        // and selected with performItemClick.
        editor.findViewById(ResourceIds.IdRes.effect_button_layout).performClick();
        AdapterView<?> effects = EditorLayoutManager.getInstance().getEffectMenuLayout().getBounceGallery();
        int pop = indexOf(effects, "OneKeyPopEffect");
        View item = effects.getAdapter().getView(pop, null, effects);
        effects.performItemClick(item, pop, pop);
        // The effect is applied asynchronously; waiting until the pixels differ shows that it ran.
        DevicePhotos.waitFor(() -> !pixelsEqual(original, ScreenControl.getInstance().getCurrentBitmap()));
        // The top OK button accepts the effect before the editor is left.
        EditorLayoutManager.getInstance().getTopMenuGc().findViewById(ResourceIds.IdRes.top_ok_button_layout).performClick();

        // Back on an edited photo opens a save dialog, and its positive button starts the save.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the save's main-thread work; the saved name is the source name edit with _1
        // appended.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(StorageUtil.getPadgramDir(), "edit_1.jpg").length() > 0);
    }

    /**
     * After a crash the editor clears the crash mark and opens the photo again, at the small
     * size it keeps for that case (job 40).
     */
    @Test
    public void reopensPhotoSmallerAfterCrash() throws Exception {
        photo = DevicePhotos.add("DCIM/Camera", "big.jpg", 1000, 800, 0xff2050c0);
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("SETTING", 0);
        // commit writes at once, so the crash mark is stored before the activity reads it during
        // setup.
        settings.edit().putInt("CRASH", 1).commit();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoGeeker.class).setData(Uri.fromFile(photo));
        screen = Robolectric.buildActivity(PhotoGeeker.class, open).setup();
        // Setup has already cleared the crash mark.
        assertEquals(0, settings.getInt("CRASH", 0));
        DevicePhotos.waitFor(() -> ScreenControl.getInstance().getImageControl() != null);
        // The 1000-pixel-wide source comes back 500 wide, half its width.
        assertEquals(500, ScreenControl.getInstance().getCurrentBitmap().getWidth());
    }

    /**
     * A checkpoint restored while its save still runs is put on the photo when the save ends.
     */
    @Test
    public void restoresCheckpointAfterItsSave() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoGeeker.class).setData(Uri.fromFile(photo));
        screen = Robolectric.buildActivity(PhotoGeeker.class, open).setup();
        DevicePhotos.waitFor(() -> ScreenControl.getInstance().getImageControl() != null);
        // An 8 by 6 bitmap cannot be mistaken for the 80-wide photo, so a current width of 8 shows
        // the checkpoint reached the screen.
        Bitmap saved = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        CheckPointSaver checkPoint = new CheckPointSaver();
        checkPoint.saveAsync(saved);
        checkPoint.restoreCheckPoint();
        // While the save is still running, the restore shows a progress dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        DevicePhotos.waitFor(() -> ScreenControl.getInstance().getCurrentBitmap().getWidth() == 8);
    }

    /**
     * A degree bar with the small seek bar keeps a plus image on its plus button.
     */
    @Test
    public void smallDegreeBarShowsPlus() {
        // The attribute set turns on degreeSmallBar without inflating a layout file.
        DegreeBarLayout bar = new DegreeBarLayout(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.degreeSmallBar, "true").build());
        ImageView plus = bar.findViewById(ViewIds.plus_button);
        // getCreatedFromResId reports which drawable resource the plus button's image came from.
        assertEquals(Drawables.plus, shadowOf(plus.getDrawable()).getCreatedFromResId());
    }

    /**
     * Builds each item view and compares its hint with the effect name; item views must be
     * TextViews or the cast fails, and a name that is not found fails the test.
     */
    private static int indexOf(AdapterView<?> gallery, String effect) {
        for (int i = 0; i < gallery.getAdapter().getCount(); i++) {
            View item = gallery.getAdapter().getView(i, null, gallery);
            if (effect.equals(String.valueOf(((android.widget.TextView) item).getHint()))) {
                return i;
            }
        }
        throw new AssertionError(effect + " not in the gallery");
    }

    static int[] pixels(Bitmap bitmap) {
        // Width times height ints, read row by row with a stride equal to the width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    static boolean pixelsEqual(int[] pixels, Bitmap bitmap) {
        // Size is compared first, so a bitmap of another size counts as different without its
        // pixels being read.
        return bitmap.getWidth() * bitmap.getHeight() == pixels.length && java.util.Arrays.equals(pixels, pixels(bitmap));
    }
}
