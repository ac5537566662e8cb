/*
 * Shows the follow dialog to signed-in users who do not follow a fixed user id yet. The dialog is
 * built first but not shown; it is handed to FollowRelationshipCallback, which shows it only once
 * the relationship query reports that the user is not following.
 */
package com.prilanor.padgram.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;

import com.prilanor.padgram.R;
import com.prilanor.padgram.view.ConfirmDialogs;

import org.pritera.Instagram;
import org.pritera.entity.relationships.RelationshipFeed;

/**
 * Asks a signed-in user to follow the app's Instagram account if the user does not follow it yet
 */
public class FollowPrompt {

    public static void showFollowDialog(final Context context, LayoutInflater inflater) {
        // Either argument null means no dialog and no request.
        if(context == null || inflater == null) return;

        Instagram instagram = Instagram.getSharedInstagram(context.getApplicationContext());
        // Anonymous sessions get no query and no dialog.
        if (!instagram.getAnonymous()) {
            DialogInterface.OnClickListener listener = new FollowClickListener(instagram);
            final AlertDialog dialog = ConfirmDialogs.createConfirmDialog(context, inflater,
                    context.getString(R.string.welcome_to_padgram),
                    context.getString(R.string.follow_to_padgram),
                    context.getString(android.R.string.yes),
                    context.getString(android.R.string.no),
                    null,
                    listener);
            FollowRelationshipCallback feedCallback = new FollowRelationshipCallback(RelationshipFeed.class, dialog);
            instagram.getUserRelationship(Long.toString(178557991L), feedCallback);
        }
    }
}
