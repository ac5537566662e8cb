package com.prilanor.padgram.listener;

import com.prilanor.instagramPrivateApi.Module.entity.User;

/**
 * A user picked from a list (liker, commenter), handed to the host activity.
 */
public interface UserSelectedListener {

    public void onUserSelected(int position, User user);

}
