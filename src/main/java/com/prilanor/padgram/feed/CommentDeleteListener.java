package com.prilanor.padgram.feed;

import android.content.DialogInterface;

class CommentDeleteListener implements DialogInterface.OnClickListener {
	// the owner fragment
	final CommentFragment owner;
	private final int position;
	private final String commentId;
	private final String mediaId;

	CommentDeleteListener(CommentFragment owner, int position, String commentId, String mediaId) {
		this.owner = owner;
		this.position = position;
		this.commentId = commentId;
		this.mediaId = mediaId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// The row is removed locally before the delete request. No callback is passed, so
			// nothing here reacts to the result.
			owner.removeCommentAt(position);
			owner.instagram.deleteMediaCommentById(commentId, mediaId, null);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			break;
		}
	}
}
