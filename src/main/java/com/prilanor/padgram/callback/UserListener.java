package com.prilanor.padgram.callback;

import org.pritera.entity.common.User;

/**
 * Callback to load an user by id
 *
 */
public interface UserListener {

    /**
     * Called once the user is loaded
     *
     * @param requestId
     * @param user
     */
    public void onUserLoaded(final int requestId, final User user);
}
