/*
 * A ScrollView whose interception of child touches can be switched off. While disabled,
 * onInterceptTouchEvent returns false, so move gestures reach child views instead of scrolling the
 * view, and enableInterception restores normal scrolling.
 */
package com.prilanor.pintu.jigsaw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class JointScrollView extends ScrollView {

    private boolean scrollEnabled = true;

    public JointScrollView(Context context)
    {
        super(context);
    }

    public JointScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public JointScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean arrowScroll(int direction)
    {
        return super.arrowScroll(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (scrollEnabled)
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }

    public void disableInterception()
    {
        scrollEnabled = false;
    }

    public void enableInterception()
    {
        scrollEnabled = true;
    }

}
