/*
 * Reports like and unlike failures through ErrorHandler; success calls onLikesLoaded, which is
 * empty.
 */
package com.prilanor.padgram.feed;

import android.app.Activity;

import org.pritera.entity.likes.LikesFeed;

import com.prilanor.padgram.util.ErrorHandler;
import com.http.async.callback.AsyncCallback;

class PhotoLikesCallback extends AsyncCallback<LikesFeed> {
    final PhotoGridFragment fragment;

    PhotoLikesCallback(PhotoGridFragment fragment, Class clazz, Object context) {
        super(clazz, context);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Throwable throwable, String message) {
        // The tag is cast to Activity; when it is null the failure is not reported.
        Activity context = (Activity) getTag();
        if (context != null) ErrorHandler.handleError(context, throwable);
    }

    @Override
    public void onSuccess(LikesFeed object) {
        onLikesLoaded(object);
    }

    public void onLikesLoaded(LikesFeed feed) {

    }
}
