package com.prilanor.padgram.feed;

import org.pritera.entity.likes.LikesFeed;

import com.http.async.callback.AsyncCallback;
import com.prilanor.padgram.adapter.InstagramTask;

class MediaLikeFeedCallback extends AsyncCallback {
    final PhotoDetailPhoneFragment fragment;

    MediaLikeFeedCallback(final PhotoDetailPhoneFragment fragment, final Class<?> clazz, final Object tag) {
        super(clazz, tag);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(final Throwable error, final String instagramError) {
        // Without a task there is no fragment to update, so the error is dropped.
        final InstagramTask task = (InstagramTask) getTag();
        if (task == null) {
            return;
        }
        // The fragment is taken from the task's data rather than this callback's own field.
        final PhotoDetailPhoneFragment fragment = (PhotoDetailPhoneFragment) task.getData();
        fragment.setLikes((LikesFeed)null);
        task.setLoaded(false);
        PhotoDetailPhoneFragment.showLikeError(fragment, error);
    }

    public void onLikesFeed(final LikesFeed feed) {
        // A null task drops the feed as well.
        final InstagramTask task = (InstagramTask) getTag();
        if (task == null) {
            return;
        }
        final PhotoDetailPhoneFragment detail = (PhotoDetailPhoneFragment) task.getData();
        if (feed != null) {
            detail.setLikes(feed);
        } else {
            detail.setLikes((LikesFeed)null);
        }
        // Clears the flag the task raised in run, on success as on failure.
        task.setLoaded(false);
    }

    @Override
    public void onSuccess(final Object result) {
        onLikesFeed((LikesFeed)result);
    }
}
