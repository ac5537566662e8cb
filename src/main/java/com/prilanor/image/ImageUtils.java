package com.prilanor.image;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import com.prilanor.exceptions.RequestException;
import com.prilanor.exceptions.SimpleException;
import com.prilanor.lib.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding, turning and saving of photos for the collage and the editor. Saves and loads started
 * with the async calls report to the listeners on the main thread.
 */
public class ImageUtils {

    public interface LoadListener {
        /**
         * errorCode 0 is success, -1 a missing file, -2 an undecodable image, -5 out of memory.
         */
        void onLoaded(int errorCode, Bitmap bitmap);
    }

    public interface SaveListener {
        /**
         * errorCode 0 is success, anything else a failed save with a null uri.
         */
        void onSaved(int errorCode, Uri uri);
    }

    /** Free space on the storage below which it counts as low. */
    private static final long LOW_STORAGE_BYTES = 10L * 1024 * 1024;

    /** Longest side over shortest side a collage photo may have. */
    private static final int MAX_ASPECT = 4;

    private LoadListener loadListener;
    private SaveListener saveListener;

    public void setLoadListener(LoadListener listener) {
        loadListener = listener;
    }

    public void setSaveListener(SaveListener listener) {
        saveListener = listener;
    }

    /**
     * Saves in the default format (ImageSettings.getFormat()).
     */
    public Uri saveBitmap(Context context, Bitmap bitmap, String dir, String name, int quality)
            throws IOException, RequestException, SimpleException {
        return saveBitmapAs(context, bitmap, dir, name, 0, quality);
    }

    /**
     * Writes dir/name.png (format 1) or dir/name.jpg (format 2, and any other value means the
     * default format) and returns its file uri. The save listener hears of it afterwards.
     */
    public Uri saveBitmapAs(Context context, Bitmap bitmap, String dir, String name, int format, int quality)
            throws IOException, RequestException, SimpleException {
        Uri uri = null;
        try {
            uri = write(bitmap, dir, name, format, quality);
        } finally {
            notifySaved(uri);
        }
        return uri;
    }

    /**
     * Saves on a background task; returns 0 when the save was started, -1 for a missing bitmap.
     */
    public int saveImageAsync(Context context, final Bitmap bitmap, final String dir, final String name,
                              final int format, final int quality) {
        if (bitmap == null || bitmap.isRecycled()) {
            return -1;
        }
        new AsyncTask<Void, Void, Uri>() {
            @Override
            protected Uri doInBackground(Void... params) {
                try {
                    return write(bitmap, dir, name, format, quality);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Uri uri) {
                if (saveListener != null) {
                    saveListener.onSaved(uri != null ? 0 : -1, uri);
                }
            }
        }.execute();
        return 0;
    }

    /**
     * Decodes the photo upright at about width x height on a background task.
     */
    public void loadImageAsync(final Context context, final Uri uri, final int width, final int height) {
        new AsyncTask<Void, Void, Bitmap>() {
            private int code = 0;

            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    // the editor draws into the photo, so it gets a mutable one
                    Bitmap bitmap = decodeRotatedBitmap(context, uri, width, height);
                    return bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
                } catch (FileNotFoundException e) {
                    code = -1;
                } catch (RequestException e) {
                    code = -2;
                } catch (OutOfMemoryError e) {
                    code = -5;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (loadListener != null) {
                    loadListener.onLoaded(code, bitmap);
                }
            }
        }.execute();
    }

    private Uri write(Bitmap bitmap, String dir, String name, int format, int quality)
            throws IOException, RequestException, SimpleException {
        if (bitmap == null || bitmap.isRecycled()) {
            throw new RequestException("no bitmap to save");
        }
        if (format != 1 && format != 2) {
            format = ImageSettings.getFormat();
        }
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(folder, name + (format == 1 ? ".png" : ".jpg"));
        FileOutputStream out = new FileOutputStream(file);
        try {
            boolean written = bitmap.compress(format == 1 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    quality, out);
            if (!written) {
                throw new RequestException("cannot encode " + file);
            }
        } catch (OutOfMemoryError e) {
            throw new SimpleException();
        } finally {
            out.close();
        }
        return Uri.fromFile(file);
    }

    private void notifySaved(final Uri uri) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (saveListener != null) {
                    saveListener.onSaved(uri != null ? 0 : -1, uri);
                }
            }
        });
    }

    /**
     * Decodes the photo at about width x height (sampled by a power of two), or null.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int width, int height)
            throws FileNotFoundException {
        return BitmapUtils.decodeBitmap(context, uri, width, height);
    }

    /**
     * Decodes the photo at about width x height and turns it upright by its stored rotation.
     */
    public static Bitmap decodeRotatedBitmap(Context context, Uri uri, int width, int height)
            throws FileNotFoundException, RequestException {
        int degree = ExifHelper.getRotationDegree(context, uri);
        boolean sideways = degree == 90 || degree == 270;
        Bitmap bitmap = BitmapUtils.decodeBitmap(context, uri, sideways ? height : width, sideways ? width : height);
        if (bitmap == null) {
            throw new RequestException("cannot decode " + uri);
        }
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree);
            Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (turned != bitmap) {
                bitmap.recycle();
            }
            bitmap = turned;
        }
        return bitmap;
    }

    /**
     * Turns or mirrors the bitmap; with recycle the source is freed when a new bitmap was made.
     */
    public static Bitmap applyTransform(FlipMode mode, Bitmap bitmap, boolean recycle) {
        Matrix matrix = new Matrix();
        switch (mode) {
            case ROTATE_CLOCKWISE:
                matrix.setRotate(90);
                break;
            case ROTATE_ANTICLOCKWISE:
                matrix.setRotate(-90);
                break;
            case FLIP_LEFT_RIGHT:
            case HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case FLIP_UP_DOWN:
            case VERTICAL:
                matrix.setScale(1, -1);
                break;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycle && result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * The bitmap inside a border of the given width, for the selected item of a gallery.
     */
    public static Drawable createBorderedDrawable(Bitmap bitmap, int borderWidth) {
        Bitmap framed = Bitmap.createBitmap(bitmap.getWidth() + 2 * borderWidth,
                bitmap.getHeight() + 2 * borderWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(framed);
        canvas.drawColor(Color.rgb(255, 152, 0));
        canvas.drawBitmap(bitmap, borderWidth, borderWidth, new Paint(Paint.FILTER_BITMAP_FLAG));
        return new BitmapDrawable(framed);
    }

    /**
     * Scales the bitmap down, keeping its proportions, to fit in width x height.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int width, int height) throws RequestException {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            throw new RequestException("no bitmap to scale");
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    /**
     * Media store id of the saved file behind uri, or -1.
     */
    public static int getPhotoId(Context context, Uri uri) {
        String path = getRealPath(context, uri);
        if (path == null) {
            return -1;
        }
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{path}, null);
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * File path behind a file or media store uri, or null.
     */
    public static String getRealPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static boolean isStorageLow() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return (long) stat.getAvailableBlocks() * stat.getBlockSize() < LOW_STORAGE_BYTES;
        } catch (RuntimeException e) {
            return true;
        }
    }

    /**
     * Whether the image file decodes and its sides are in proportion for a collage (the longer at
     * most MAX_ASPECT times the shorter).
     */
    public static boolean isValidImageFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return isInRange(options);
    }

    public static boolean isValidImageUri(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            java.io.InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return false;
        }
        return isInRange(options);
    }

    private static boolean isInRange(BitmapFactory.Options options) {
        int shorter = Math.min(options.outWidth, options.outHeight);
        int longer = Math.max(options.outWidth, options.outHeight);
        return shorter > 0 && longer <= shorter * MAX_ASPECT;
    }

    /**
     * File name without its folder and extension: "/a/IMG_1.jpg" gives "IMG_1".
     */
    public static String fileNameWithoutExtension(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String stripImageExtension(String name) {
        return fileNameWithoutExtension(name);
    }
}
