package com.prilanor.pintu.effectlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Results of the one-tap effects on the current photo, kept as files in the cache folder by
 * effect name until cleared, so picking an effect again is quick. get returns a new bitmap.
 */
public class BitmapCache {
    private static final String PREFIX = "effect_";
    private static File folder;

    public static Bitmap get(Context context, String name) {
        File file = file(context, name);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static void put(Context context, String name, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(file(context, name));
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void clear() {
        File[] files = folder == null ? null : folder.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().startsWith(PREFIX)) {
                    f.delete();
                }
            }
        }
    }

    private static File file(Context context, String name) {
        folder = context.getCacheDir();
        return new File(folder, PREFIX + name + ".png");
    }
}
