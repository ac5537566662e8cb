package com.prilanor.padgram.feed;

import android.content.Context;
import android.text.TextUtils;

import org.pritera.entity.comments.CommentData;

import com.bridania.RatePromptManager;
import com.prilanor.padgram.adapter.InstagramTask;

class CommentPostTask extends InstagramTask<CommentData> {
    final PhotoDetailPhoneFragment fragment;

    CommentPostTask(final PhotoDetailPhoneFragment fragment, final Context context, final Object tag) {
        super(context, tag);
        this.fragment = fragment;
    }

    @Override
    public void run() {
        loaded = true;
        // With no media id nothing is posted and loaded is reset at once; only a posted comment
        // counts as a spread event.
        if (TextUtils.isEmpty(fragment.mediaId)) {
            loaded = false;
        } else {
            // The comment text is read from the input when the task runs.
            instagram.setMediaComments(fragment.mediaId, fragment.commentInput.getText().toString(), fragment.replyToId);
            final RatePromptManager ratePromptManager = new RatePromptManager(fragment.getActivity());
            ratePromptManager.onSpreadEvent(true); 
        }
    }
}
