/*
 * Draws map marker icons for clusters of PhotoCluster items. For each cluster, a() counts the
 * photos across all items and takes a cover from the first item or a placeholder. It scales the
 * cover and composes it onto a single-photo or multi-photo frame with a count badge. Finally it
 * sets icon, title and anchor on the MarkerOptions.
 */
package com.prilanor.padgram.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;

import com.g.a.ac;
import com.g.a.ad;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.prilanor.padgram.R;
import com.prilanor.padgram.ui.PhotoCluster;

import java.lang.ref.WeakReference;

public class PhotoClusterRenderer extends ad {

    /**
     * Held weakly so the renderer does not keep the Context alive; once the reference is cleared,
     * a() leaves the marker options unchanged.
     */
    private final WeakReference<Context> contextRef;
    /**
     * One Paint is reused for every badge count: fully opaque, 24 px text, with the colour set to
     * white before each draw.
     */
    private final Paint paint;

    public PhotoClusterRenderer(Context context, ac clusterManager) {
        this.contextRef = new WeakReference<Context>(context);
        paint = new Paint();
        paint.setAlpha(255);
        paint.setTextSize(24.0f);
    }

    /**
     * Sums photos over all items from 0 up to cluster.e(), so a cluster whose items hold 3 and 1
     * photos counts 4.
     */
    private int countPhotos(com.g.a.c cluster) {
        int count = 0;
        for (int i = 0; i < cluster.e(); ++i) {
            PhotoCluster pc = (PhotoCluster) cluster.a(i).d();
            count += pc.photos.size();
        }
        return count;
    }

    private Bitmap composeBadgeBitmap(Resources res,
                                      int frameResourceId, Bitmap coverBitmap, int photoCount) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Asking for a mutable decode lets the Canvas draw onto the frame directly, with no copy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            options.inMutable = true;
        }

        Bitmap frame = BitmapFactory.decodeResource(res, frameResourceId, options);
        if (!frame.isMutable()) {
            // Decoded bitmaps are immutable before Honeycomb.
            frame = frame.copy(Bitmap.Config.ARGB_8888, true);
        }

        // Every position is a fraction of the frame size. For a 100 x 120 frame the cover goes at
        // (18, 20), the badge at (66, 0) and the count's text baseline at y 28.
        Canvas canvas = new Canvas(frame);
        int canvasWidth = frame.getWidth();
        int canvasHeight = frame.getHeight();

        // Draw the cover bitmap.
        canvas.drawBitmap(coverBitmap,
                Math.round(0.18f * canvasWidth),
                Math.round(0.17f * canvasHeight),
                null);

        // Draw the photo badge.
        Bitmap photoBadge = BitmapFactory.decodeResource(res, R.drawable.image_map_photo_badge);
        canvas.drawBitmap(photoBadge,
                Math.round(0.656f * canvasWidth),
                Math.round(0.0f * canvasHeight),
                null);

        paint.setColor(Color.WHITE);
        // Single-digit counts start at 78% of the width and larger counts at 72%, moving left to
        // make room for the extra digit. With a 100 px frame that is x 78 versus x 72.
        if (photoCount < 10) {
            canvas.drawText(Integer.toString(photoCount),
                    Math.round(0.78f * canvasWidth),
                    Math.round(0.23f * canvasHeight),
                    paint);
        } else {
            canvas.drawText(Integer.toString(photoCount),
                    Math.round(0.72f * canvasWidth),
                    Math.round(0.23f * canvasHeight),
                    paint);
        }

        return frame;
    }

    @Override
    public void a(MarkerOptions markerOptions, com.g.a.c cluster) {
        Context context = contextRef.get();
        if (context != null) {
            Resources res = context.getResources();
            int photoCount = countPhotos(cluster);

            // A count of 0 or 1 uses the single frame; 2 or more uses the photo frame.
            int frameId = photoCount <= 1 ? R.drawable.image_map_single_frame : R.drawable.image_map_photo_frame;

            // The cover and the title come from the first item only.
            PhotoCluster pc = (PhotoCluster) cluster.a(0).d();

            // Stays null if loading, decoding or drawing throws, and that null is still passed to
            // icon below.
            BitmapDescriptor bitmapDescriptor = null;
            try {
                Bitmap coverBitmap = pc.loadCoverBitmap();

                // A null cover means the loader returned nothing for any photo, so the bundled
                // placeholder is drawn instead.
                if (coverBitmap == null) {
                    coverBitmap = BitmapFactory.decodeResource(res, R.drawable.photo_placeholder);
                }
                // Scaled to the cover_photo dimensions without filtering, so every marker's cover
                // has the same size.
                coverBitmap = Bitmap.createScaledBitmap(coverBitmap,
                        res.getDimensionPixelSize(R.dimen.cover_photo_width),
                        res.getDimensionPixelSize(R.dimen.cover_photo_height), false);

                Bitmap badged = composeBadgeBitmap(res, frameId, coverBitmap, photoCount);

                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(badged);
            } catch (Exception e) {
            }

            String title = pc.getTitle();

            // Anchor should be at the bottom point of the frame.
            markerOptions.icon(bitmapDescriptor);
            markerOptions.title(title);
            markerOptions.anchor(0.5f, 1.0f);
        }
    }

}
