package com.prilanor.padgram.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical layout with a header over a scrolling content view (both its children, set with
 * bindViews). The content is made taller by the header's height; when the list inside the content
 * scrolls up, the layout scrolls the header out of sight first, and when the list is back at its
 * top and is pulled down, the header comes back. The HideCondition may forbid hiding; the
 * ScrollListener is told when the header has gone or come back, and after the first layout.
 */
public class HideHeaderLinearLayout extends LinearLayout {

    public interface HideCondition {
        boolean canHide();
    }

    public interface ScrollListener {
        void onHeaderShown();

        void onHeaderHidden();

        void onLayoutReady();
    }

    private View header;
    private View content;
    private int headerHeight;
    private boolean headerShown = true;
    private boolean layoutReady;
    private ScrollListener scrollListener;
    private HideCondition hideCondition;

    public HideHeaderLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public HideHeaderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void bindViews(int headerId, int contentId) {
        header = findViewById(headerId);
        content = findViewById(contentId);
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public HideHeaderLinearLayout setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
        return this;
    }

    public HideHeaderLinearLayout setHideCondition(HideCondition condition) {
        this.hideCondition = condition;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (header != null && content != null) {
            headerHeight = header.getMeasuredHeight();
            content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(content.getMeasuredHeight() + headerHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!layoutReady && headerHeight > 0) {
            layoutReady = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (scrollListener != null) {
                        scrollListener.onLayoutReady();
                    }
                }
            });
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        int scrollY = getScrollY();
        int delta = 0;
        if (dy > 0 && scrollY < headerHeight && (hideCondition == null || hideCondition.canHide())) {
            delta = Math.min(dy, headerHeight - scrollY);
        } else if (dy < 0 && scrollY > 0 && !target.canScrollVertically(-1)) {
            delta = Math.max(dy, -scrollY);
        }
        if (delta != 0) {
            scrollBy(0, delta);
            consumed[1] = delta;
            updateHeaderState();
        }
    }

    private void updateHeaderState() {
        int scrollY = getScrollY();
        if (headerShown && scrollY >= headerHeight) {
            headerShown = false;
            if (scrollListener != null) {
                scrollListener.onHeaderHidden();
            }
        } else if (!headerShown && scrollY == 0) {
            headerShown = true;
            if (scrollListener != null) {
                scrollListener.onHeaderShown();
            }
        }
    }
}
