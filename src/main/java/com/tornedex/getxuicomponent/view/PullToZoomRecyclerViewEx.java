/*
 * Turns a RecyclerView into a list with a stretchable top header. The view wraps the list in a
 * FrameLayout and hands the adapter a header container as its first row; the container holds a
 * zoom view behind a header view pinned to its bottom. onInterceptTouchEvent takes over a downward
 * drag that starts while the list is at its top. onTouchEvent then grows the header's height,
 * scales the zoom view to match, and on release animates back to the resting height.
 * setHeaderLayoutParams must be called with a positive height first: headerHeight 0 turns pulling
 * off and is also the divisor of the scale.
 */
package com.tornedex.getxuicomponent.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.tornedex.getxuicomponent.adapter.HeaderFooterAdapter;

/**
 * A list whose first row is a header: a zoom view (an image) under a header view. Pulling down
 * while the list is at its top stretches the header and zooms the image; letting go springs back.
 */
public class PullToZoomRecyclerViewEx extends FrameLayout {

    private final RecyclerView recyclerView;
    private final FrameLayout headerContainer;
    private final int touchSlop;
    private View zoomView;
    /**
     * Resting header height in pixels, taken from setHeaderLayoutParams; it stays 0 until then,
     * and 0 keeps interception off.
     */
    private int headerHeight;
    /**
     * Y of the last ACTION_DOWN, then of the point where the pull was intercepted; moves during a
     * pull are measured from here, so the stretch follows the whole drag distance and not each
     * step.
     */
    private float lastY;
    /**
     * True from interception until up or cancel; it routes onTouchEvent to the zoom handling.
     */
    private boolean pulling;

    public PullToZoomRecyclerViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomRecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        headerContainer = new FrameLayout(context);
        // RecyclerView.LayoutParams are needed because the container is laid out as a RecyclerView
        // row, not as a child of this FrameLayout.
        headerContainer.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setZoomView(View view) {
        if (zoomView != null) {
            headerContainer.removeView(zoomView);
        }
        zoomView = view;
        // Index 0 places the zoom view beneath any header view already added, so header views stay
        // drawn on top of it.
        headerContainer.addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setHeaderView(View view) {
        headerContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM));
    }

    public void setHeaderLayoutParams(AbsListView.LayoutParams params) {
        headerHeight = params.height;
        headerContainer.setLayoutParams(new RecyclerView.LayoutParams(params.width, params.height));
    }

    /** The header becomes the adapter's first row. */
    public void setAdapterAndLayoutManager(HeaderFooterAdapter adapter, LinearLayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Registering the container after setAdapter makes it the adapter's first row, wrapped in
        // an anonymous ViewHolder.
        adapter.addHeader(new HeaderFooterAdapter.ViewHolderEntry<>(0, new RecyclerView.ViewHolder(headerContainer) {
        }));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A pull starts only on a move more than touchSlop below the down point while the list can
        // no longer scroll up; a smaller or upward move leaves the gesture to the RecyclerView.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && headerHeight > 0
                && event.getY() - lastY > touchSlop && !recyclerView.canScrollVertically(-1)) {
            pulling = true;
            lastY = event.getY();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The header grows by half the drag and never drops below rest. For example, with
            // headerHeight 300 and a drag 100 px below lastY, the height becomes 350 and the zoom
            // scale becomes 350/300, about 1.17.
            setHeaderHeight(headerHeight + (int) Math.max(0, (event.getY() - lastY) / 2));
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            // The animation runs from the current stretched height back to headerHeight, and each
            // frame goes through setHeaderHeight so the zoom scale shrinks with it.
            ValueAnimator back = ValueAnimator.ofInt(headerContainer.getLayoutParams().height, headerHeight);
            back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setHeaderHeight((Integer) animation.getAnimatedValue());
                }
            });
            back.setDuration(200).start();
        }
        return true;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        params.height = height;
        headerContainer.setLayoutParams(params);
        if (zoomView != null) {
            // Scale is the current height over the resting height: exactly 1 at rest, above 1
            // while stretched.
            float scale = (float) height / headerHeight;
            zoomView.setScaleX(scale);
            zoomView.setScaleY(scale);
        }
    }
}
