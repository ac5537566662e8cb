/*
 * Handles the comment box's keyboard send action for a CommentFragment: empty text shows a short
 * alert, an anonymous session opens the login dialog with request code 5, and otherwise the
 * fragment's sending dialog is shown.
 */
package com.prilanor.padgram.feed;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.prilanor.padgram.R;
import com.prilanor.padgram.callback.ResultListener;
import com.prilanor.padgram.util.Toasts;

class CommentEditorActionListener2 implements TextView.OnEditorActionListener {

	final CommentFragment owner;

	CommentEditorActionListener2(CommentFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_ACTION_SEND:
			if (TextUtils.isEmpty(owner.getCommentText()))
				Toasts.showShortRes(owner.getActivity(), R.string.comment_alert);
			else if (owner.instagram.getAnonymous()) {
				LoginDialog.showLoginDialog((ResultListener) owner.getActivity(),
						5, owner.getActivity().getString(
								R.string.login_instagram), "");
			} else
				owner.showSendingDialog();
			break;
		}
		// Returning true for every action id, not only send, consumes all editor actions.
		return true;
	}

}
