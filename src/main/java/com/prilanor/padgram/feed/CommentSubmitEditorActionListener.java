/*
 * Submits the comment when the keyboard's Send action fires. It applies the same checks as the
 * send button: empty text shows a toast, an anonymous session opens the login dialog with code 5,
 * and otherwise the fragment posts.
 */
package com.prilanor.padgram.feed;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.prilanor.padgram.R;
import com.prilanor.padgram.callback.ResultListener;
import com.prilanor.padgram.util.Toasts;

class CommentSubmitEditorActionListener implements TextView.OnEditorActionListener {
    final PhotoDetailPhoneFragment fragment;
    CommentSubmitEditorActionListener(PhotoDetailPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        switch (actionId) {
            // Only IME_ACTION_SEND triggers a submit; other actions fall through untouched.
            case EditorInfo.IME_ACTION_SEND:
                if (TextUtils.isEmpty(fragment.getCommentText())) {
                    Toasts.showShortRes(fragment.getActivity(), R.string.comment_alert);
                }
                else {
                    if (fragment.instagram.getAnonymous()) {
                        LoginDialog.showLoginDialog((ResultListener) fragment.getActivity(), 5, fragment.getActivity().getString(R.string.login_instagram), "");
                    }
                    else fragment.postComment();
                }
                break;
        }

        // Returns true for every action id, so actions other than Send are consumed too.
        return true;
    }

}
