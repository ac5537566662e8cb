// Stand-in for the Amazon Maps v1 SDK (not served by any registry): a plain view with no map tiles; it draws its overlays over a plain background and hands them touches and taps.
package com.amazon.geo.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final Projection projection = new Projection(this);
    int zoomLevel = 1;
    GeoPoint center = new GeoPoint(0, 0);
    private float downX;
    private float downY;

    public MapView(Context context, String apiKey) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    public Projection getProjection() {
        return projection;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    /** There are no zoom buttons to show. */
    public void setBuiltInZoomControls(boolean on) {
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(232, 228, 216));
        long when = getDrawingTime();
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, false, when);
        }
        super.dispatchDraw(canvas);
    }

    /** Overlays get every touch first, topmost first; a touch that ends where it began is a tap. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).onTouchEvent(event, this)) {
                return true;
            }
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                GeoPoint point = projection.fromPixels((int) event.getX(), (int) event.getY());
                for (int i = overlays.size() - 1; i >= 0; i--) {
                    if (overlays.get(i).onTap(point, this)) {
                        break;
                    }
                }
            }
        }
        return true;
    }
}
