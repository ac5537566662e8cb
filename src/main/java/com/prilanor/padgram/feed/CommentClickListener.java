/*
 * Handles clicks on a CommentFragment's send button: empty input gets a toast, an anonymous
 * session is sent to log in, and otherwise the sending dialog opens.
 */
package com.prilanor.padgram.feed;

import android.text.TextUtils;
import android.view.View;

import com.prilanor.padgram.R;
import com.prilanor.padgram.callback.ResultListener;
import com.prilanor.padgram.util.Toasts;

class CommentClickListener implements View.OnClickListener {
	// the owner fragment
	final CommentFragment owner;

	CommentClickListener(CommentFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (TextUtils.isEmpty(owner.getCommentText())) {
			Toasts.showShortRes(owner.getActivity(), R.string.comment_alert);
		} else {
			if ( owner.instagram.getAnonymous() ) { // trigger login process
				// The login dialog gets request code 5, and the host activity must implement
				// ResultListener.
				LoginDialog.showLoginDialog((ResultListener)owner.getActivity(), 5, owner.getActivity().getString(R.string.login_instagram), "" );
			} else {
				owner.showSendingDialog();			
			}
		}
		
	}
}
