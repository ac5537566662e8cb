/*
 * Handles the reply to a like or unlike request sent by MediaFeedFragment. Success goes to
 * onLikesLoaded, which does nothing here, and a failure is reported through the activity given as
 * the tag.
 */
package com.prilanor.padgram.feed;

import android.app.Activity;

import com.http.async.callback.AsyncCallback;
import com.prilanor.padgram.util.ErrorHandler;

import org.pritera.entity.likes.LikesFeed;

class MediaLikesCallback extends AsyncCallback<LikesFeed> {

    final MediaFeedFragment fragment;

    MediaLikesCallback(MediaFeedFragment f, Class<LikesFeed> target, Object tag) {
        super(target, tag);
        fragment = f;
    }

    public void onLikesLoaded(LikesFeed feed) {
    }

    @Override
    public void onSuccess(final LikesFeed response) {
        onLikesLoaded(response);
    }

    @Override
    public void onFailure(Throwable error, String message) {
        // The tag is the activity captured when the callback was built, and a null tag skips
        // reporting.
        Activity activity = (Activity) getTag();
        if (activity != null) {
            ErrorHandler.handleError(activity, error);
        }
    }

}
