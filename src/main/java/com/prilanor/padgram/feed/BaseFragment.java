/*
 * Common base fragment that listens for dialog results, with a no-op default, and wraps its root
 * view in a ViewFinder once that view exists.
 */
package com.prilanor.padgram.feed;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragment;
import com.github.kevinsawicki.wishlist.ViewFinder;
import com.prilanor.padgram.callback.ResultListener;

public abstract class BaseFragment extends SherlockFragment implements ResultListener {

    protected ViewFinder viewFinder;

    public BaseFragment() {
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle data) {

    }

    protected boolean hasActivity() {
        return getActivity() != null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // viewFinder stays null until this runs, so subclasses must not use it before
        // onViewCreated.
        viewFinder = new ViewFinder(view);
    }


}
