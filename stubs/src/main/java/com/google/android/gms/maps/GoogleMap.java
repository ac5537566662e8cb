// Stand-in for Google Maps Android API v2 (not served by any registry): a plain view with no map tiles; it draws the markers added to it where they lie and reports clicks on them.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        /** Returns true when the click was handled. */
        boolean onMarkerClick(Marker marker);
    }

    private final Map<Marker, MarkerOptions> markers = new LinkedHashMap<Marker, MarkerOptions>();
    private final CameraPosition camera;
    private final MapSurface view;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(Context context, CameraPosition camera) {
        this.camera = camera != null ? camera : new CameraPosition(new LatLng(0, 0), 0, 0, 0);
        this.view = new MapSurface(context);
    }

    View getView() {
        return view;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker();
        markers.put(marker, options);
        view.invalidate();
        return marker;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * The camera never changes: this stub has no gestures or camera moves, whereas the real map
     * reports where the user or code has moved it.
     */
    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final Projection getProjection() {
        return new Projection(view, camera);
    }

    /** Where the marker's image lies in the view; a marker with no icon is a round pin. */
    private RectF bounds(MarkerOptions options) {
        Point point = getProjection().toScreenLocation(options.getPosition());
        Bitmap bitmap = options.getIcon() != null ? options.getIcon().getBitmap() : null;
        float size = 24 * view.getResources().getDisplayMetrics().density;
        float width = bitmap != null ? bitmap.getWidth() : size;
        float height = bitmap != null ? bitmap.getHeight() : size;
        float left = point.x - options.getAnchorU() * width;
        float top = point.y - options.getAnchorV() * height;
        return new RectF(left, top, left + width, top + height);
    }

    private final class MapSurface extends View {

        private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float downX;
        private float downY;

        MapSurface(Context context) {
            super(context);
            pinPaint.setColor(Color.rgb(219, 68, 55));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(232, 228, 216));
            for (MarkerOptions options : markers.values()) {
                RectF bounds = bounds(options);
                if (options.getIcon() != null && options.getIcon().getBitmap() != null) {
                    canvas.drawBitmap(options.getIcon().getBitmap(), bounds.left, bounds.top, null);
                } else {
                    canvas.drawOval(bounds, pinPaint);
                }
            }
        }

        /** A touch that ends where it began clicks the topmost marker under it. */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    List<Marker> list = new ArrayList<Marker>(markers.keySet());
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (bounds(markers.get(list.get(i))).contains(event.getX(), event.getY())) {
                            if (markerClickListener != null) {
                                // The listener's answer is ignored and nothing else happens; the
                                // real map, when no listener handles the click, centres on the
                                // marker and opens its info window.
                                markerClickListener.onMarkerClick(list.get(i));
                            }
                            break;
                        }
                    }
                }
            }
            // Drags and pinches are swallowed here; the real map pans and zooms on them.
            return true;
        }
    }
}
