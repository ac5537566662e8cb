package com.prilanor.padgram.feed;

import android.content.DialogInterface;

class CommentDeleteConfirmListener implements DialogInterface.OnClickListener {
    final PhotoDetailPhoneFragment fragment;
    private final int position;
    private final String mediaId;
    private final String commentId;

    CommentDeleteConfirmListener(final PhotoDetailPhoneFragment fragment, final int position, final String mediaId, final String commentId) {
        this.fragment = fragment;
        this.position = position;
        this.mediaId = mediaId;
        this.commentId = commentId;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Only the positive button acts; any other button does nothing.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                // The row leaves the list right away; the delete request carries no callback, so
                // its outcome never changes the list.
                fragment.removeCommentAt(position);
                fragment.instagram.deleteMediaCommentById(mediaId, commentId, null);
                break;
            }
        }
    }
}
