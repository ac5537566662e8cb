/*
 * Walks the collage flow across three activities, each built by hand from the intent its
 * predecessor recorded. The album list shows the two folders that hold photos, two clicks in the
 * first album's grid select two photos, and the collage screen saves to the next free file name.
 * Photos come from DevicePhotos. The selection singleton is cleared before each test so earlier
 * picks do not count.
 */
package com.prilanor.pintu.jigsaw;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.prilanor.pintu.DevicePhotos;
import com.prilanor.pintu.photogeeker.PhotoImporter;
import com.prilanor.pintu.photogeeker.ResourceIds;
import com.prilanor.pintu.photogeeker.StorageUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import standin.SharedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Collage (job 23): from the device's albums pick photos, build the collage and save it.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageTest {

    @BeforeClass
    public static void startServer() {
        // the application asks the coin service for its settings when it starts
        SharedServer.url();
    }

    @Before
    public void photos() throws Exception {
        // Clearing comes first so a selection left over from another test cannot add to the two
        // counted below.
        SelectedPhotos.getInstance().clearSelectedUris(RuntimeEnvironment.getApplication());
        DevicePhotos.install();
        // Two photos in DCIM/Camera and one in Pictures make two albums, with ids 1, 2 and 3 in
        // add order.
        DevicePhotos.add("DCIM/Camera", "a.jpg", 80, 60, 0xff2050c0);
        DevicePhotos.add("DCIM/Camera", "b.jpg", 60, 80, 0xffc03020);
        DevicePhotos.add("Pictures", "c.jpg", 64, 64, 0xff20a040);
    }

    @Test
    public void pickTwoPhotosBuildAndSaveCollage() throws Exception {
        JigsawAlbumActivity albums = Robolectric.buildActivity(JigsawAlbumActivity.class).setup().get();
        ListView albumList = albums.findViewById(ResourceIds.IdRes.albums_list);
        assertEquals(2, albumList.getAdapter().getCount());
        // The first album must be the two-photo folder, since its grid is asserted to hold two
        // items.
        albumList.performItemClick(null, 0, 0);
        Intent toGrid = shadowOf(albums).getNextStartedActivity();
        assertEquals(JigsawAlbumListActivity.class.getName(), toGrid.getComponent().getClassName());

        ActivityController<JigsawAlbumListActivity> gridScreen = Robolectric.buildActivity(JigsawAlbumListActivity.class, toGrid).setup();
        JigsawAlbumListActivity grid = gridScreen.get();
        GridView photos = grid.findViewById(ResourceIds.IdRes.jigsaw_grid);
        assertEquals(2, photos.getAdapter().getCount());
        // A click on a fresh item view from the adapter is enough to select it; the grid need not
        // lay the view out.
        photos.getAdapter().getView(0, null, photos).performClick();
        photos.getAdapter().getView(1, null, photos).performClick();
        assertEquals(2, SelectedPhotos.getInstance().getSelectedCount(grid));
        shadowOf(grid).clickMenuItem(ResourceIds.IdRes.menu_item_next);
        Intent toCollage = shadowOf(grid).getNextStartedActivity();
        assertEquals(JigsawActivity.class.getName(), toCollage.getComponent().getClassName());
        // The grid screen is paused and stopped before the collage screen is built, as when one
        // activity covers another.
        gridScreen.pause().stop();

        final JigsawActivity collage = Robolectric.buildActivity(JigsawActivity.class, toCollage).setup().get();
        // The expected name is taken before saving, so nextAvailableName must return the name the
        // save is about to use.
        final File saved = new File(StorageUtil.getSaveDir(), PhotoImporter.nextAvailableName() + ".jpg");
        // Waits until loading has ended (no progress dialog), the screen has not closed itself,
        // and the collage layout has more than two children.
        DevicePhotos.waitFor(() -> collage.progressDialog == null && !collage.isFinishing() && readyForMenu(collage));
        shadowOf(collage).clickMenuItem(ResourceIds.IdRes.menu_item_download);
        DevicePhotos.waitFor(() -> saved.length() > 0);
        // Saving must leave the collage screen open.
        assertFalse(collage.isFinishing());
    }

    /**
     * More than two children in mainLayoutInner is the test's sign that the collage views are in
     * place and the menu can act.
     */
    private static boolean readyForMenu(JigsawActivity collage) {
        return ((android.view.ViewGroup) collage.findViewById(ResourceIds.IdRes.mainLayoutInner)).getChildCount() > 2;
    }
}
