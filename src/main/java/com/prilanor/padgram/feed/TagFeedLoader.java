/*
 * Requests pages of recent media for the fragment's viewQuery and sends each reply to the
 * fragment's loaderTask.
 */
package com.prilanor.padgram.feed;

import android.content.Context;
import android.text.TextUtils;

import com.prilanor.padgram.adapter.PaginatedList;

import org.pritera.entity.users.feed.MediaFeedData;

class TagFeedLoader extends PaginatedList<MediaFeedData> {

    final TagFeedFragment fragment;

    TagFeedLoader(TagFeedFragment f, Context c, Object tag ) {
        super(c, tag);
        fragment = f;
    }

    @Override
    public void requestPage(boolean isRefresh) {
        loadingMore = true;
        this.refreshing = isRefresh;

        // With an empty or null query no request is sent and no callback will clear loadingMore,
        // so it is cleared here.
        if (TextUtils.isEmpty(fragment.viewQuery)) {
            loadingMore = false;
            return;
        }

        // A first page is fetched by query, while a next page continues from the pagination stored
        // by the previous callback.
        if (!isRefresh) {
            instagram.getRecentMediaTags(fragment.viewQuery, fragment.loaderTask);
        } else {
            instagram.getRecentMediaNextPage(pagination, fragment.loaderTask);
        }
    }
}
