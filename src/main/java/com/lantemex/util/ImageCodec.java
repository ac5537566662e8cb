package com.lantemex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ImageCodec {

    /**
     * Data that does not decode to an image fails with IOException, so no null bitmap is handed
     * on.
     */
    public static Bitmap decode(InputStream input) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(input);
        if (bitmap == null) {
            throw new IOException("Data is not a decodable image");
        }
        return bitmap;
    }

    public static String mimeTypeOf(Bitmap.CompressFormat format) {
        switch (format) {
            case JPEG:
                return "image/jpeg";
            case PNG:
                return "image/png";
            default:
                return "image/webp";
        }
    }

}
