/*
 * Shows MediaMarker items on a MapView as clustered photo frames and reports taps on them.
 * setItems and each dispatchDraw sort the items by media count and rebuild the cluster list for
 * the current zoom level through ClusterBuilder. The private ClusterOverlay reads that shared list
 * to paint a frame, cover photo, badge and count at each cluster's top marker, and to find the
 * tapped cluster. A PhotoTapListener, if set, supplies cover photos and receives the media of a
 * tapped cluster.
 */
package com.renbetro.cluster;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import com.amazon.geo.maps.GeoPoint;
import com.amazon.geo.maps.MapView;
import com.amazon.geo.maps.Overlay;
import com.amazon.geo.maps.Projection;
import com.prilanor.instagramPrivateApi.Module.entity.Media;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * This class to used Photo Map
 *
 */
public class PhotoMapView extends MapView {
    /**
     * The cluster data source
     */
    // -------------------------------------------------------------------------
    private List<Cluster> clusters = new ArrayList<Cluster>();
    /**
     * refreshClusters sorts this list in place, so the list passed to setItems gets reordered.
     */
    private List<MediaMarker> items = new ArrayList<MediaMarker>();
    private ClusterOverlay overlay = new ClusterOverlay();
    private PhotoTapListener tapListener = null;
    /** A reference for the context */
    private Context context;
    /**
     * The overlay draws only while this reference still holds the context; once it is cleared,
     * draw falls through to the base overlay.
     */
    private final WeakReference<Context> contextRef;


    public PhotoMapView(Context context, String apiKey) {
        super(context, apiKey);
        this.context = context;
        contextRef = new WeakReference<Context>(context);

        setClickable(true);
        setBuiltInZoomControls(true);
        getOverlays().add(overlay);
    }


    /**
     * @param items to display the photo on map
     * @return the Photo Map View instance, further method can be chained
     */
    public PhotoMapView setItems(List<MediaMarker> items) {
        // The list is kept by reference, not copied, and it must be modifiable because
        // refreshClusters sorts it.
        this.items = items;
        refreshClusters();
        invalidate();
        return this;
    }

    /**
     * @see com.amazon.geo.maps.MapView#dispatchDraw(android.graphics.Canvas)
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // This runs after the overlays have drawn, so this pass paints the clusters built earlier,
        // and the rebuild for the current zoom level shows on the next draw.
        refreshClusters();
    }


    /**
     * Rebuild the clusters for the current zoom level
     */
    private void refreshClusters() {

        Comparator comp = new DistanceComparator();
        // Ascending media count decides which marker seeds each cluster: ClusterBuilder walks the
        // list in order and the first unclustered marker becomes the top entity, so markers with
        // fewer media become anchors before those with more.
        java.util.Collections.sort(items, comp);

        clusters = ClusterBuilder.buildClusters(items, getZoomLevel());
    }

    /**
     * Comparator to sort the data source by media count
     */
    public class DistanceComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            MediaMarker item1 = (MediaMarker) o1;
            MediaMarker item2 = (MediaMarker) o2;

            // Orders by media count alone, ascending, so a marker with 2 media sorts before one
            // with 5; equal counts return 0, so the stable sort keeps their order.
            return Double.compare(item1.getMediaCount(), item2.getMediaCount());
        }
    }

    /**
     * Overlay that draws the clusters and handles taps on them
     */
    private class ClusterOverlay extends Overlay {

        private Paint paint = new Paint();

        public ClusterOverlay() {
            paint.setColor(Color.WHITE);
        }

        /**
         * @see com.amazon.geo.maps.Overlay#onTouchEvent(android.view.MotionEvent, com.amazon.geo.maps.MapView)
         */
        @Override
        public boolean onTouchEvent(MotionEvent event, MapView mapView) {


            return super.onTouchEvent(event, mapView);
        }


        /**
         * @see com.amazon.geo.maps.Overlay#draw(android.graphics.Canvas, com.amazon.geo.maps.MapView, boolean, long)
         */
        @Override
        public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {

            Context todo = contextRef.get();
            if (todo == null) {
                return super.draw(canvas, mapView, shadow, when);
            }

            Resources resources = todo.getResources();

            for (Cluster clutser : clusters) {

                // Draw cluster
                int count = clutser.getCount();
                int frameId = MapResources.DrawableIds.image_map_photo_frame;
                int textOffset = resources.getDimensionPixelSize(MapResources.DimenIds.text_offset_x);

                // A count of 0 or 1 swaps in the single frame, and counts from 10 up have two or
                // more digits and use the wider text offset; counts from 2 to 9 keep the default
                // frame and offset.
                if (count <= 1) {
                    frameId = MapResources.DrawableIds.image_map_single_frame;
                } else if (count > 9) {
                    textOffset = resources.getDimensionPixelSize(MapResources.DimenIds.text_offset_double_x);
                }


                paint.setTextSize(resources.getInteger(MapResources.IntegerIds.text_size));

                // Photo frame (only once per cluster)
                BitmapFactory.Options options = new BitmapFactory.Options();

                // The frame is decoded and copied into a mutable ARGB_8888 bitmap for each cluster
                // on every draw.
                Bitmap frame = BitmapFactory.decodeResource(resources, frameId, options)
                        .copy(Bitmap.Config.ARGB_8888, true);
                Projection projection = mapView.getProjection();
                Point point = new Point();

                // The first entity, the marker that seeded the cluster, fixes where all of the
                // cluster's images and its count are drawn.
                projection.toPixels(clutser.entities.get(0).getLocation(), point);

                canvas.drawBitmap(frame, point.x + resources.getDimensionPixelSize(MapResources.DimenIds.frame_offset_x),
                        point.y + resources.getDimensionPixelSize(MapResources.DimenIds.frame_offset_y), null);

                // Photo
                List<Media> medias = new ArrayList<Media>();
                // Media from every marker in the cluster are gathered so the listener can pick a
                // cover from all of them.
                for (MediaMarker e : clutser.entities) {
                    medias.addAll(e.mediaList);
                }

                Bitmap photo = null;
                // The listener is called with a null view, and a null result, or no listener at
                // all, falls back to the placeholder.
                if (tapListener != null) {
                    photo = tapListener.getCoverPhoto(null, medias);
                }
                if (photo == null) {
                    photo = BitmapFactory.decodeResource(resources, MapResources.DrawableIds.image_map_photo_placeholder, options);
                }

                int coverWidth = resources.getDimensionPixelSize(MapResources.DimenIds.cover_photo_width);
                int coverHeight = resources.getDimensionPixelSize(MapResources.DimenIds.cover_photo_height);
                // Cover photos of any size are scaled without filtering to the cover width and
                // height before drawing.
                photo = Bitmap.createScaledBitmap(photo, coverWidth, coverHeight, false);
                canvas.drawBitmap(photo, point.x + resources.getDimensionPixelSize(MapResources.DimenIds.photo_offset_x),
                        point.y + resources.getDimensionPixelSize(MapResources.DimenIds.photo_offset_y), null);

                // Badge
                Bitmap badge_bitmap = BitmapFactory.decodeResource(resources, MapResources.DrawableIds.image_map_photo_badge, options);
                canvas.drawBitmap(badge_bitmap, point.x + resources.getDimensionPixelSize(MapResources.DimenIds.badge_offset_x),
                        point.y + resources.getDimensionPixelSize(MapResources.DimenIds.badge_offset_y), null);

                // Draw text
                canvas.drawText(Integer.toString(clutser.getCount()), point.x + textOffset,
                        point.y + resources.getDimensionPixelSize(MapResources.DimenIds.text_offset_y), paint);
            }

            return super.draw(canvas, mapView, shadow, when);
        }

        /**
         * @see com.amazon.geo.maps.Overlay#onTap(com.amazon.geo.maps.GeoPoint, com.amazon.geo.maps.MapView)
         */
        @Override
        public boolean onTap(GeoPoint p, MapView mapView) {

            List<Media> medias = new ArrayList<Media>();
            for (Cluster c : clusters) {
                // Only show one tapped cluster at time
                double distance = GeoUtils.distanceBetween(c.entities.get(0).getLocation(), p);
                // Taps use a smaller radius than ClusterBuilder's 2.8e8 grouping. At zoom 10 the
                // threshold is 2.0e8 / 1024, truncated to 195312 microdegrees of Euclidean
                // distance, and each zoom step halves it.
                int threshold = (int) (2.0e8 / Math.pow(2, getZoomLevel()));
                if (distance < threshold) {
                    for (MediaMarker m : c.entities) {
                        medias.addAll(m.mediaList);
                    }

                    notifyTap(medias);
                    // Only the first cluster in list order that lies within range is reported,
                    // even when several clusters overlap.
                    break;
                }
            }
            return super.onTap(p, mapView);
        }
    }


    /**
     * Sets the tap listener.
     *
     * @param listener the listener
     */
    public final void setOnTapPhotoFrameListener(PhotoTapListener listener) {
        this.tapListener = listener;
    }


    public void notifyTap(List<Media> medias) {
        if (tapListener != null) {
            tapListener.onPhotoTapped(this, medias);
        }
    }


    public interface PhotoTapListener {
        public Bitmap getCoverPhoto(PhotoMapView view, List<Media> medias);

        void onPhotoTapped(PhotoMapView view, List<Media> medias);
    }
}
