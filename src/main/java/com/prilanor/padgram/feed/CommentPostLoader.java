/*
 * Task that posts the text in the CommentFragment's comment input to its current media, then
 * records a rate-prompt event.
 */
package com.prilanor.padgram.feed;

import android.content.Context;
import android.text.TextUtils;

import org.pritera.entity.comments.CommentData;

import com.prilanor.padgram.adapter.InstagramTask;
import com.bridania.RatePromptManager;

class CommentPostLoader extends InstagramTask<CommentData> {
	// the owner fragment
	final CommentFragment owner;

	CommentPostLoader(CommentFragment owner, Context context, Object data) {
		super(context, data);
		this.owner = owner;
	}

	@Override
	public void run() {
		// loaded is set before the check, so it stays true once the request is issued; an empty
		// mediaId resets it and sends nothing.
		loaded = true;
		if (TextUtils.isEmpty(owner.mediaId))
			loaded = false;
		else {
			instagram.setMediaComments(owner.mediaId, owner.commentInput.getText().toString(), owner.commentFeedCallback);

            //Rate prompt
            RatePromptManager rateManager = new RatePromptManager(owner.getActivity());
            rateManager.onSpreadEvent(true);
        }
	}
}
