/*
 * Serves tests as a content provider under the media store authority that lists photos the tests
 * write, with helpers to write them and to wait on background work. add draws a JPEG, appends it
 * to a static list and registers an input stream for its content uri, whose id is its 1-based
 * position. query builds rows from that same list, newest first. The list is static and shared by
 * every caller in the JVM, so install must run before a test's add calls to restart the ids at 1.
 * insert, delete and update change nothing.
 */
package com.prilanor.pintu;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's photo store for the tests: JPEG files in external storage, listed by a media
 * store provider (ids from 1, the images columns the screens read) and readable by their uris.
 */
public class DevicePhotos extends ContentProvider {
    /**
     * Index i holds the photo with id i + 1, so the order of the add calls fixes the ids.
     */
    private static final List<File> photos = new ArrayList<File>();

    /** Registers the provider with no photos. */
    public static void install() {
        photos.clear();
        // Robolectric creates the provider and registers it under the authority the media screens
        // query.
        Robolectric.setupContentProvider(DevicePhotos.class, MediaStore.AUTHORITY);
    }

    /** Writes a photo of the given size and colour into the folder and lists it; returns it. */
    public static File add(String folder, String name, int width, int height, int rgb) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // The left half takes rgb and the right half white: for width 80, columns 0 to 39
                // are coloured and 40 to 79 white, and for width 5 only columns 0 and 1 are
                // coloured.
                image.setRGB(x, y, x < width / 2 ? rgb : Color.WHITE.getRGB());
            }
        }
        ImageIO.write(image, "jpg", file);
        photos.add(file);
        // The id is the list size after appending, so the first photo gets id 1, matching the id
        // that query reports for it.
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(photos.size()));
        // Each open of this uri gets a new stream on the file; the supplier cannot throw a checked
        // exception, so a missing file surfaces as IllegalStateException.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return file;
    }

    /** The JPEG files in the folder. */
    public static File[] images(File folder) {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".jpg"));
        // listFiles returns null for a missing folder or a non-directory, and that becomes an
        // empty array.
        return files == null ? new File[0] : files;
    }

    /** Runs the main looper and lets background tasks work until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Idling comes before each check, so main-thread work posted by background tasks runs
        // first. After 500 rounds with 20 ms sleeps, about ten seconds of sleeping, it fails with
        // an AssertionError.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Walking backwards returns the last added photo first.
        for (int i = photos.size() - 1; i >= 0; i--) {
            File file = photos.get(i);
            String id = String.valueOf(i + 1);
            // The collection uri matches every photo; any other uri matches only the photo whose
            // id equals its last path segment, so ".../3" yields the third photo added.
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && !id.equals(uri.getLastPathSegment())) {
                continue;
            }
            // Any non-null selection is treated as a match on the file path in args[0]; the
            // selection text itself is never read.
            if (selection != null && !file.getPath().equals(args[0])) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                String column = projection[c];
                // Orientation is always "0", and every column other than id, data and orientation
                // gets the file name.
                row[c] = column.equals(MediaStore.Images.Media._ID) ? id
                        : column.equals(MediaStore.Images.Media.DATA) ? file.getPath()
                        : column.equals(MediaStore.Images.Media.ORIENTATION) ? "0"
                        : file.getName();
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri reports image/jpeg, whatever it points at.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
