package com.prilanor.padgram.callback;

import java.util.List;

import org.pritera.entity.users.feed.MediaFeedData;

/**
 * Callback to load a media feed
 *
 */
public interface MediaFeedListener {
    /**
     * Called once the feed is loaded
     *
     * @param requestId
     * @param feed
     */
    public void onMediaFeedLoaded(int requestId, List<MediaFeedData> feed);
}
