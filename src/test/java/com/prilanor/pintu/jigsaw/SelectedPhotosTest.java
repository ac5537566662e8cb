/*
 * Checks the collage selection singleton against photos served by DevicePhotos. Ten photos are
 * written, the first nine uris are accepted and the tenth is refused. The list is also checked in
 * the stored count and indexed entries. The second test adds no photos, so a uri with no photo
 * behind it is refused.
 */
package com.prilanor.pintu.jigsaw;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;

import com.prilanor.pintu.DevicePhotos;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SharedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The collage selection: at most nine photos, each checked to open, kept in the "setting"
 * preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectedPhotosTest {

    @BeforeClass
    public static void startServer() {
        // the application asks the coin service for its settings when it starts
        SharedServer.url();
    }

    /**
     * Builds the same content uri form that DevicePhotos registers for its id-th added photo.
     */
    private static Uri photo(int id) {
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }

    @Test
    public void takesNinePhotosAtMostAndStoresThem() throws Exception {
        DevicePhotos.install();
        for (int i = 0; i < 10; i++) {
            DevicePhotos.add("DCIM/Camera", "p" + i + ".jpg", 40, 30, 0xff102030 * (i + 1));
        }
        Context context = RuntimeEnvironment.getApplication();
        SelectedPhotos selection = SelectedPhotos.getInstance();
        // The singleton keeps its state between tests, so it is emptied before adding.
        selection.clearSelectedUris(context);
        for (int id = 1; id <= 9; id++) {
            assertTrue(selection.addSelectedUri(context, photo(id)));
        }
        // Photo 10 exists and opens, so refusing it comes from the nine-photo limit alone.
        assertFalse(selection.addSelectedUri(context, photo(10)));
        assertEquals(9, selection.getSelectedCount(context));
        SharedPreferences prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        assertEquals(9, prefs.getInt("select_number", 0));
        // Entries are zero-based: the ninth photo is stored under select_list_8.
        assertEquals(photo(9).toString(), prefs.getString("select_list_8", null));
        // a removed photo's place goes to the next one, as the stored list is read back
        selection.removeSelectedUri(context, photo(1));
        assertEquals(8, prefs.getInt("select_number", 0));
        // The count drops to 8, and entry 0 now holds photo 2 instead of photo 1.
        assertEquals(photo(2).toString(), prefs.getString("select_list_0", null));
    }

    @Test
    public void photoThatDoesNotOpenIsNotTaken() {
        DevicePhotos.install();
        Context context = RuntimeEnvironment.getApplication();
        SelectedPhotos selection = SelectedPhotos.getInstance();
        selection.clearSelectedUris(context);
        // install empties the list and nothing is added afterwards, so id 7 has no row and no
        // stream to open.
        assertFalse(selection.addSelectedUri(context, photo(7)));
        assertEquals(0, selection.getSelectedCount(context));
    }
}
