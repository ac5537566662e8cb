package com.prilanor.padgram.util;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class ImageLoader {

    /**
     * Wraps Glide calls that load images from a URL string.
     */
    public static File loadFileSync(Context context, String str) throws ExecutionException, InterruptedException {
        // Integer.MIN_VALUE is Glide's marker for the original size, and get() blocks until the
        // file is on disk, so call this off the main thread.
        return com.bumptech.glide.Glide.with(context).load(str).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
    }

    public static void loadImage(Context context, String str, ImageView imageView, int width, int height) {
        // The width argument is passed as the placeholder resource and height as the error
        // resource, so both must be drawable ids.
        com.bumptech.glide.Glide.with(context).load(str).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(width).error(height).into(imageView);
    }

    public static void loadImageWithThumbnail(Context context, String str, String thumbnail, ImageView imageView, int width, int height) {
        // Loads the thumbnail address untransformed, with the same placeholder and error arguments
        // as loadImage.
        com.bumptech.glide.Glide.with(context).load(thumbnail).dontTransform().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(width).error(height).into(imageView);
    }
}
