/*
 * Glide bitmap transformation that redraws a bitmap at its own size with rounded corners. The
 * radius is given in dp and converted to pixels using the system display density. The output
 * bitmap is taken from Glide's pool when one of matching size is free, or is otherwise newly
 * allocated. The source is painted through a clamped shader onto a rounded rectangle.
 */
package com.tornedex.instagramrepost.c;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Per instance, so each transformation draws with the radius it was constructed with.
     */
    private float radius = 0f;

    public RoundedCornersTransformation(Context context, int dp){
        super(context);
        // For example, 5 dp at density 2.0 gives a 10-pixel radius.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        // outWidth and outHeight are ignored, so the result keeps the source's size.
        return roundBitmap(pool, toTransform);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap){
        if(bitmap == null){
            return null;
        }
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if(result == null){
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader bitmapShader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP );
        paint.setShader(bitmapShader);
        paint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Only pixels inside the rounded rectangle are painted, so on a freshly created bitmap the
        // corners stay transparent.
        canvas.drawRoundRect(rect, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The cache key includes the rounded radius, so different radii are cached apart; a 10.0
        // px radius appends "10" to the class name.
        return getClass().getName() + Math.round(radius);
    }
}
