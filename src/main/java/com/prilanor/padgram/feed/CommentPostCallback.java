package com.prilanor.padgram.feed;

import org.pritera.entity.comments.CommentData;
import org.pritera.entity.comments.MediaCommentResponse;

import com.http.async.callback.AsyncCallback;
import com.prilanor.padgram.adapter.InstagramTask;

class CommentPostCallback extends AsyncCallback {
    final PhotoDetailPhoneFragment fragment;

    CommentPostCallback(final PhotoDetailPhoneFragment fragment, final Class<?> clazz, final Object tag) {
        super(clazz, tag);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(final Throwable error, final String instagramError) {
        // Without a task there is nothing to update, so the callback returns at once.
        final InstagramTask task = (InstagramTask) getTag();
        if (task == null) {
            return;
        }
        final PhotoDetailPhoneFragment fragment = (PhotoDetailPhoneFragment) task.getData();
        // A failed post clears the latest comment before the error is shown.
        fragment.setLatestComment((CommentData)null);
        task.setLoaded(false);
        PhotoDetailPhoneFragment.showCommentError(fragment, error);
    }

    public void onCommentResponse(final MediaCommentResponse response) {
        final InstagramTask task = (InstagramTask) getTag();
        if (task == null) {
            return;
        }
        final PhotoDetailPhoneFragment fragment = (PhotoDetailPhoneFragment) task.getData();
        // A null response leaves the latest comment as it was, but the loaded flag is still
        // cleared below.
        if (response != null) {
            CommentData responseData = response.getCommentData();
            fragment.setLatestComment(responseData);
        }
  
        task.setLoaded(false);
    }

    @Override
    public void onSuccess(final Object result) {
        onCommentResponse((MediaCommentResponse)result);
    }
}
