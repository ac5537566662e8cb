/*
 * Handles the follow dialog's buttons: yes asks Instagram to follow a fixed user id, no only logs
 * the cancel, and any other button is ignored.
 */
package com.prilanor.padgram.util;

import android.content.DialogInterface;

import com.prilanor.analytics.tracking.Analytics;

import org.pritera.Instagram;
import org.pritera.model.Relationship;

/**
 * 选择后的点击事件
 */
class FollowClickListener implements DialogInterface.OnClickListener {

    private final Instagram instagram;

    FollowClickListener(Instagram instagram) {
        this.instagram = instagram;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (i){
            case DialogInterface.BUTTON_POSITIVE:
                // The success event is logged right after the request is issued, not when it
                // completes.
                instagram.setUserRelationship(Long.toString(178557991L), Relationship.FOLLOW, null);
                Analytics.logEvent("follow_padgram", "result", "success");
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                Analytics.logEvent("follow_padgram", "result", "cancel");
                break;
        }
    }

}
