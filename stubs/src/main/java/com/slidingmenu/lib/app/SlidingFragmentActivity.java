// Stand-in for SlidingMenu's com.slidingmenu.lib.app.SlidingFragmentActivity (ActionBarSherlock variant).
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.slidingmenu.lib.SlidingMenu;

/**
 * A SherlockFragmentActivity whose content view sits in a SlidingMenu, with the menu view set by
 * setBehindContentView behind it. Both are in the window from the start, so fragments can be put
 * into either. Only the content slides; the action bar stays.
 */
public class SlidingFragmentActivity extends SherlockFragmentActivity {

    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        setContentView(getLayoutInflater().inflate(layoutResId, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        slidingMenu.setContent(view);
        if (slidingMenu.getParent() == null) {
            super.setContentView(slidingMenu, params);
        }
    }

    public void setBehindContentView(int layoutResId) {
        slidingMenu.setMenu(getLayoutInflater().inflate(layoutResId, null));
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void toggle() {
        slidingMenu.toggle();
    }

    /** Sliding the action bar with the content is not supported: this stand-in slides the content only. */
    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
        if (slidingActionBarEnabled) {
            throw new UnsupportedOperationException("only the content slides");
        }
    }
}
