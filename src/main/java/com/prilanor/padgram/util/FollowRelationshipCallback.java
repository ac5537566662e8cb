/*
 * Receives the relationship query started by FollowPrompt and shows the prepared dialog only when
 * the reply says the user is not following; a failure does nothing, so the dialog stays hidden.
 */
package com.prilanor.padgram.util;

import android.app.AlertDialog;

import com.prilanor.analytics.tracking.Analytics;

import org.pritera.entity.relationships.RelationshipData;
import org.pritera.entity.relationships.RelationshipFeed;

class FollowRelationshipCallback extends com.http.async.callback.AsyncCallback {
    private final AlertDialog dialog;

    FollowRelationshipCallback(Class type, AlertDialog dialog) {
        super(type);
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Throwable t, String error) {
    }

    @Override
    public void onSuccess(Object obj) {
        // FollowPrompt builds this callback with RelationshipFeed.class, matching this cast.
        onRelationshipFeed((RelationshipFeed) obj);
    }

    public void onRelationshipFeed(RelationshipFeed relationshipData) {
        // A null feed or null data shows nothing.
        if (relationshipData != null) {
            RelationshipData isFollower = relationshipData.getData();
            // only prompt when the user is known not to follow yet
            if (isFollower != null && !isFollower.isFollowing()) {
                dialog.show();
                Analytics.logEvent("follow_padgram", "result", "launch");
            }
        }

    }
}
