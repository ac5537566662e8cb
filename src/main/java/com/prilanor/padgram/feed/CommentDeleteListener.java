/*
 * Confirmation handler for deleting one comment from a CommentFragment, bound to that comment's
 * list position and ids.
 */
package com.prilanor.padgram.feed;

import android.content.DialogInterface;

class CommentDeleteListener implements DialogInterface.OnClickListener {
	// the owner fragment
	final CommentFragment owner;
	private final int position;
	private final String mediaId;
	private final String commentId;

	CommentDeleteListener(CommentFragment owner, int position, String mediaId, String commentId) {
		this.owner = owner;
		this.position = position;
		this.mediaId = mediaId;
		this.commentId = commentId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// The row is removed locally before the request is sent, and with a null callback the
			// request's outcome is never reported back.
			owner.removeCommentAt(position);
			owner.instagram.deleteMediaCommentById(mediaId, commentId, null);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			break;
		}
	}
}
