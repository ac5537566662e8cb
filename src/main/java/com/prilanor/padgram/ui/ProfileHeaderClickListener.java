/*
 * Passes a header tap to UserProfileActivity.loadRelationshipOrLogin, but only after the
 * activity's relationship field has been set; taps before that are ignored.
 */
package com.prilanor.padgram.ui;

import android.view.View;

/**
 * ProfileHeaderClickListener deal with click event
 */
class ProfileHeaderClickListener implements View.OnClickListener {

    final UserProfileActivity activity;

    ProfileHeaderClickListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.relationship != null) {
            activity.loadRelationshipOrLogin();
        }

    }

}
