package com.prilanor.padgram.feed;

import android.content.Context;
import android.text.TextUtils;

import org.pritera.entity.comments.CommentData;

import com.prilanor.padgram.adapter.PaginatedList;

class CommentPaginatedList extends PaginatedList<CommentData> {
    final PhotoDetailPhoneFragment fragment;

    CommentPaginatedList(final PhotoDetailPhoneFragment fragment, final Context context, final Object tag) {
        super(context, tag);
        this.fragment = fragment;
    }

    @Override
    public void requestPage(final boolean clearContents) {
        loadingMore = true;
        // refreshing records whether contents should be cleared, even when no request is sent.
        this.refreshing = clearContents;
        // Without a media id no request goes out and loadingMore drops back to false.
        if (TextUtils.isEmpty(fragment.mediaId)) {
            loadingMore = false;
        } else {
            instagram.getMediaComments(fragment.mediaId, fragment.commentsCallback);
        }
    }
}
