package com.prilanor.padgram.callback;

import java.util.List;

import org.pritera.entity.users.feed.UserCareData;

/**
 * Delivers loaded user care data along with the originating request id.
 */
public interface UserCareListener {
    /**
     * Called once the user care is loaded
     *
     * @param requestId
     * @param feed
     */
    public void onUserCareLoaded(int requestId, List<UserCareData> feed);
}
