package com.prilanor.padgram.feed;

import android.content.Context;

import org.pritera.entity.common.User;

import com.bridania.RatePromptManager;
import com.prilanor.padgram.adapter.InstagramTask;

class MediaLikeTask extends InstagramTask<User> {
    final PhotoDetailPhoneFragment fragment;

    MediaLikeTask(final PhotoDetailPhoneFragment fragment, final Context context, final Object tag) {
        super(context, tag);
        this.fragment = fragment;
    }

    @Override
    public void run() {
        loaded = true;
        // Toggles the like: an existing like is removed, otherwise one is added; only adding
        // counts as a significant event for the rating prompt.
        if (fragment.media.isUserHasLiked()) {
            instagram.deleteUserLike(fragment.media.getId(), fragment.mediaUserId);
        } else {
            instagram.setUserLike(fragment.media.getId(), fragment.mediaUserId);
            final RatePromptManager ratePromptManager = new RatePromptManager(fragment.getActivity());
            ratePromptManager.onSignificantEvent(true); 
        }
    }
}
