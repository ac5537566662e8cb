/*
 * Requests pages of the feed for the fragment's feedId and sends each reply to the fragment's
 * loaderTask.
 */
package com.prilanor.padgram.feed;

import android.content.Context;
import android.text.TextUtils;

import com.prilanor.padgram.adapter.PaginatedList;

import org.pritera.entity.users.feed.MediaFeedData;

class MediaFeedLoader extends PaginatedList<MediaFeedData> {

    final MediaFeedFragment fragment;

    MediaFeedLoader(MediaFeedFragment f, Context c, Object tag ) {
        super(c, tag);
        fragment = f;
    }

    @Override
    public void requestPage(boolean isRefresh) {
        loadingMore = true;
        this.refreshing = isRefresh;

        // No request is sent here and so no callback follows, which is why loadingMore must be
        // cleared on this path.
        if (TextUtils.isEmpty(fragment.feedId)) {
            loadingMore = false;
            return;
        }

        // A first page is fetched by id, while a next page continues from the pagination stored by
        // the previous callback.
        if (!isRefresh) {
            instagram.getRecentMediaFeed(fragment.feedId, fragment.loaderTask);
        } else {
            instagram.getRecentMediaNextPage(pagination, fragment.loaderTask);
        }
    }
}
