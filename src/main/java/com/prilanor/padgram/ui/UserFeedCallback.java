/*
 * Async HTTP callback that delivers a user-feed lookup to a UserProfileActivity. Its tag is an
 * InstagramTask whose data is the activity to notify. On failure and on a handled success it
 * clears the task's loaded flag. A success reports either the matched user or null.
 */
package com.prilanor.padgram.ui;

import java.util.List;

import com.prilanor.padgram.adapter.InstagramTask;

import org.pritera.entity.users.feed.UserFeed;
import org.pritera.entity.users.feed.UserFeedData;

class UserFeedCallback extends com.http.async.callback.AsyncCallback {

    /**
     * Supplies the user name that the first feed entry must match; the activity that gets notified
     * is the one taken from the task's data.
     */
    final UserProfileActivity activity;

    UserFeedCallback(UserProfileActivity activity, Class certainClass, Object data) {
        super(certainClass, data);
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // When getTag() returns null, the failure is dropped and no activity is notified.
        InstagramTask task = (InstagramTask) getTag();
        if (task != null) {
            UserProfileActivity activity = (UserProfileActivity) task.getData();
            task.setLoaded(false);
            activity.onUserFeedLoadFailed(error);
        }
    }

    public void handleUserFeed(UserFeed feed) {
        InstagramTask task = (InstagramTask) getTag();
        if (task != null) {
            UserProfileActivity activity = (UserProfileActivity) task.getData();
            boolean found = false;
            if (feed != null) {
                List<UserFeedData> list = feed.getUserList();
                // Only the first entry is checked, so a feed listing bob then alice does not match
                // the name alice. The comparison ignores case, so Alice matches alice.
                if (list != null && list.size() > 0) {
                    UserFeedData user = list.get(0);
                    if (user != null
                            && this.activity.userName.equalsIgnoreCase(user.getUserName())) {
                        activity.onUserFeedLoaded(user);
                        found = true;
                    }
                }
            }
            // A null feed, an empty or null list, a null first entry or a name mismatch all report
            // null to the activity.
            if (!found) {
                activity.onUserFeedLoaded(null);
            }
            // Runs after the activity callback, so the task is still marked loaded while
            // onUserFeedLoaded executes.
            task.setLoaded(false);
        }
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to UserFeed, so the certainClass given to the constructor has to
        // produce that type.
        handleUserFeed((UserFeed) result);
    }
}
