package com.prilanor.padgram.feed;

import android.view.View;

import com.prilanor.padgram.callback.ResultListener;

/**
 * The "more" button beside the top likers opens the list of everyone who liked the photo. The host
 * activity must implement ResultListener.
 */
class MoreButtonClickListener implements View.OnClickListener {
    final PhotoDetailPhoneFragment fragment;

    MoreButtonClickListener(PhotoDetailPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MediaLikesListFragment.showMediaLikesList((ResultListener) fragment.getActivity(), 0, fragment.mediaId);
    }
}
