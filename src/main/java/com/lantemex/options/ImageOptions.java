package com.lantemex.options;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lantemex.util.StreamSource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Scales images down to fit within maxWidth x maxHeight, keeping the aspect ratio. A non-null
 * format marks the result as being of that format.
 */
public class ImageOptions {

    private final int maxWidth;

    private final int maxHeight;

    private final Bitmap.CompressFormat format;

    public ImageOptions(int maxWidth, int maxHeight, Bitmap.CompressFormat format) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.format = format;
    }

    public Bitmap.CompressFormat getFormat() {
        return format;
    }

    /**
     * A bitmap that already fits is returned as is.
     */
    public Bitmap transform(Bitmap bitmap) {
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Reads the bounds first and decodes at the largest power-of-two reduction that still covers
     * the target size, then scales the rest of the way. Undecodable data gives null.
     */
    public Bitmap transform(StreamSource source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream input = source.openStream();
        try {
            BitmapFactory.decodeStream(input, null, bounds);
        } finally {
            input.close();
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (bounds.outWidth / (opts.inSampleSize * 2) >= maxWidth
                && bounds.outHeight / (opts.inSampleSize * 2) >= maxHeight) {
            opts.inSampleSize *= 2;
        }
        input = source.openStream();
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(input, null, opts);
            return bitmap == null ? null : transform(bitmap);
        } finally {
            input.close();
        }
    }

    @Override
    public String toString() {
        return maxWidth + "x" + maxHeight + (format == null ? "" : "." + format);
    }

}
