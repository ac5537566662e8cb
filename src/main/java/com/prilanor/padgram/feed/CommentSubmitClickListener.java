/*
 * Checks and submits the comment on the photo detail screen. Empty text shows a toast, an
 * anonymous session opens the login dialog with request code 5, and otherwise the fragment posts
 * the comment directly.
 */
package com.prilanor.padgram.feed;

import android.text.TextUtils;
import android.view.View;

import com.prilanor.padgram.R;
import com.prilanor.padgram.callback.ResultListener;
import com.prilanor.padgram.util.Toasts;

class CommentSubmitClickListener implements View.OnClickListener {
    final PhotoDetailPhoneFragment fragment;
    CommentSubmitClickListener(PhotoDetailPhoneFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(fragment.getCommentText())) {
            Toasts.showShortRes(fragment.getActivity(), R.string.comment_alert);
        }
        else {
            // Code 5 tags this login request so its result can be matched when it returns to the
            // activity.
            if (fragment.instagram.getAnonymous()) {
                LoginDialog.showLoginDialog((ResultListener) fragment.getActivity(), 5, fragment.getActivity().getString(R.string.login_instagram), "");
            }
            else fragment.postComment();
        }
    }
}
