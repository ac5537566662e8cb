/*
 * Shows the logged-in user's feed inside a toolbar page by hosting a MediaGridFragment2 child
 * created for the MY_FEED category, and sets the page title.
 */
package com.prilanor.padgram.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.prilanor.padgram.R;
import com.prilanor.padgram.util.Enums;

/**
 * Page for showing the current logged in user's own feed.
 */
public class MyFeedFragment extends ToolbarFragment {

    @Override
    protected int getContentLayoutId() {
        return 0;
    }

    @Override
    public void onContentCreated(View contentView) {
        FragmentManager fm = getChildFragmentManager();
        String tag = "child";
        // Looked up by tag first so a recreated page reuses the restored child instead of adding a
        // second one.
        Fragment f = fm.findFragmentByTag(tag);
        if (f == null) {
            showChildFragment(MediaGridFragment2.newInstance(Enums.FeedCategory.MY_FEED.getKey()), tag);
        }

        setTitle(R.string.myfeed);
    }

}
