// Stand-in for SlidingMenu's com.slidingmenu.lib.SlidingMenu (jfeinstein10, old package): a menu behind the content.
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the menu (behind) under the content (above). Opening moves the content right by the
 * behind width and shows the menu; closing moves it back and hides the menu. The user opens and
 * closes it by dragging the content sideways (anywhere in TOUCHMODE_FULLSCREEN, else from the left
 * edge), and a tap on the content of an open menu closes it. Moves are immediate, not animated.
 */
public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_FULLSCREEN = 1;
    private static final int TOUCHMODE_MARGIN = 0;

    public interface OnOpenListener {
        void onOpen();
    }

    private View behind;
    private View above;
    private int behindWidth;
    private float behindScrollScale = 0.33f;
    private float fadeDegree = 0.33f;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int shadowWidth;
    private Drawable shadow;
    private OnOpenListener openListener;
    private boolean menuShowing;
    private int offset;

    private final Paint fadePaint = new Paint();
    private final int touchSlop;
    private final int edgeMargin;
    private float downX;
    private float downY;
    private int downOffset;
    private boolean tracking;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeMargin = (int) (48 * context.getResources().getDisplayMetrics().density);
        fadePaint.setColor(Color.BLACK);
    }

    /** Puts the view that is shown when the menu is closed. */
    public void setContent(View view) {
        if (above != null) {
            removeView(above);
        }
        above = view;
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyOffset();
    }

    /** Puts the menu view that lies behind the content. */
    public void setMenu(View view) {
        if (behind != null) {
            removeView(behind);
        }
        behind = view;
        addView(behind, 0, new LayoutParams(behindWidth > 0 ? behindWidth : LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        applyOffset();
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        if (behind != null) {
            behind.getLayoutParams().width = width;
            behind.requestLayout();
        }
        if (menuShowing) {
            offset = menuWidth();
            applyOffset();
        }
    }

    /** How far the menu moves along with the content: 0 keeps it still, 1 moves it as far. */
    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
        applyOffset();
    }

    /** How dark the menu is drawn while it is covered: 0 never darkens it, 1 makes it black when closed. */
    public void setFadeDegree(float degree) {
        fadeDegree = degree;
        invalidate();
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
        invalidate();
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        offset = menuWidth();
        applyOffset();
        if (!menuShowing) {
            menuShowing = true;
            if (openListener != null) {
                openListener.onOpen();
            }
        }
    }

    public void showContent() {
        menuShowing = false;
        offset = 0;
        applyOffset();
    }

    private int menuWidth() {
        return behindWidth > 0 ? behindWidth : getWidth();
    }

    private void applyOffset() {
        if (above != null) {
            above.setTranslationX(offset);
        }
        if (behind != null) {
            behind.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            behind.setTranslationX((offset - menuWidth()) * behindScrollScale);
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (menuShowing && offset != menuWidth()) {
            offset = menuWidth();
        }
        applyOffset();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset <= 0) {
            return;
        }
        int width = menuWidth();
        if (fadeDegree > 0 && width > 0) {
            fadePaint.setAlpha((int) (255 * fadeDegree * (1f - (float) offset / width)));
            canvas.drawRect(0, 0, offset, getHeight(), fadePaint);
        }
        if (shadow != null && shadowWidth > 0) {
            shadow.setBounds(offset - shadowWidth, 0, offset, getHeight());
            shadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                dragging = false;
                if (menuShowing) {
                    // The content of an open menu takes no touches: a tap closes, a drag moves it.
                    tracking = downX >= offset;
                    return tracking;
                }
                tracking = touchModeAbove == TOUCHMODE_FULLSCREEN || downX <= edgeMargin;
                return false;
            case MotionEvent.ACTION_MOVE:
                return tracking && startsDrag(ev);
            default:
                return false;
        }
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!tracking) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (startsDrag(ev)) {
                    offset = Math.max(0, Math.min(menuWidth(), downOffset + (int) (ev.getX() - downX)));
                    applyOffset();
                }
                return true;
            case MotionEvent.ACTION_UP:
                tracking = false;
                if (dragging && offset > menuWidth() / 2) {
                    showMenu();
                } else if (dragging || menuShowing) {
                    showContent();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (menuShowing) {
                    showMenu();
                } else {
                    showContent();
                }
                return true;
            default:
                return true;
        }
    }
}
