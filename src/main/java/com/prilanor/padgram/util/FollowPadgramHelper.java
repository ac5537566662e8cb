/*
 * Offers the signed-in user a dialog to follow one fixed account id. It builds the confirm dialog
 * first. It then asks the API whether the user already follows that id and shows the dialog only
 * when the reply says they do not. The button handler sends the follow request and logs analytics
 * events. Nothing happens without a context, an inflater and a current user.
 */
package com.prilanor.padgram.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;

import com.prilanor.analytics.tracking.Analytics;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFriendship;
import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.prilanor.instagramPrivateApi.network.ApiRequest;
import com.prilanor.padgram.R;
import com.prilanor.padgram.view.ConfirmDialogs;

import org.pritera.entity.relationships.RelationshipData;
import org.pritera.entity.relationships.RelationshipFeed;

public class FollowPadgramHelper {

    public static void showFollowDialog(final Context context, LayoutInflater inflater) {
        if (context != null && inflater != null) {
            final InstagramApi2 instagramApi = InstagramApi2.getInstance();
            // No dialog is built or shown while no user is signed in.
            if (SessionManager.getInstance().getCurrentUser() != null) {
                AlertDialog alertDialog = ConfirmDialogs.createConfirmDialog(context, inflater, context.getString(R.string.welcome_to_padgram),
                        context.getString(R.string.follow_to_padgram),
                        context.getString(android.R.string.yes), context.getString(android.R.string.no), null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // The request goes out with a null callback, so its result
                                        // is not observed; the success event is logged right after
                                        // sending.
                                        instagramApi.followUser(Long.toString(205589408L), null);
                                        Analytics.logEvent("follow_padgram", "result", "success");
                                        break;
                                    // Declining only logs a cancel event.
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        Analytics.logEvent("follow_padgram", "result", "cancel");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                new com.http.async.callback.AsyncCallback<RelationshipFeed>(RelationshipFeed.class) {
                    @Override
                    public void onSuccess(RelationshipFeed relationshipFeed) {
                        if (relationshipFeed != null) {
                            RelationshipData data = relationshipFeed.getData();
                            if (data != null && !data.isFollowing()) {
                                alertDialog.show();
                                Analytics.logEvent("follow_padgram", "result", "launch");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String s) {

                    }
                };
                // The lookup uses the same id as the follow request in the button handler.
                instagramApi.getFriendship(Long.toString(205589408L),
                        new ApiCallback<ResponseFriendship>() {
                            @Override
                            public void onSuccess(ResponseFriendship data, ApiRequest apiRequest) {
                                // A null reply, or a user who already follows, leaves the dialog
                                // hidden; the launch event is logged only when the dialog is
                                // shown.
                                if (data != null && !data.following) {
                                    alertDialog.show();
                                    Analytics.logEvent("follow_padgram", "result", "launch");
                                }
                            }

                            @Override
                            public void onFailure(com.prilanor.instagramPrivateApi.Module.entity.Error error, ApiRequest apiRequest) {

                            }
                        });
            }
        }
    }

}
