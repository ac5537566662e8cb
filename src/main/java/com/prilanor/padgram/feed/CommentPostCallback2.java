/*
 * Receives the result of posting a comment and passes it to the CommentFragment held in the tag.
 * The tag must be an InstagramTask whose data is that fragment. Both paths clear the task's loaded
 * flag so another post can start.
 */
package com.prilanor.padgram.feed;

import org.pritera.entity.comments.CommentData;
import org.pritera.entity.comments.MediaCommentResponse;

import com.http.async.callback.AsyncCallback;
import com.prilanor.padgram.adapter.InstagramTask;

class CommentPostCallback2 extends AsyncCallback<MediaCommentResponse> {
	// the owner
	final CommentFragment owner;

	CommentPostCallback2(CommentFragment owner, Class<MediaCommentResponse> clazz, Object data) {
		super(clazz, data);
		this.owner = owner;
	}

	@Override
	public void onFailure(Throwable t, String message) {
		InstagramTask<CommentData> list = (InstagramTask<CommentData>) getTag();
		if (list != null) {
			CommentFragment fragment = (CommentFragment)list.getData();
			// The fragment is told the post ended with no comment before the error dialog appears.
			fragment.onCommentPosted(null);
			list.setLoaded(false);
			fragment.showErrorDialog(t);
		}
	}

	void handleResponse(MediaCommentResponse response) {
		InstagramTask<CommentData> list = (InstagramTask<CommentData>) getTag();
		if (list != null) {
			CommentFragment fragment = (CommentFragment)list.getData();
			CommentData commentData = null;
			// A null response skips onCommentPosted but still clears loaded.
			if (response != null) {
				commentData = response.getCommentData();
				fragment.onCommentPosted(commentData);
			}
			list.setLoaded(false);
		}
	}

	@Override
	public void onSuccess(MediaCommentResponse response) {
		handleResponse(response);
	}

}
