/*
 * Picks which feed request to send from the fragment's channel and routes the reply to the
 * fragment's loaderTask.
 */
package com.prilanor.padgram.feed;

import android.content.Context;

import com.prilanor.padgram.adapter.PaginatedList;
import com.prilanor.padgram.util.FeedType;

import org.pritera.Instagram;
import org.pritera.entity.users.feed.MediaFeedData;

class TypedFeedLoader extends PaginatedList<MediaFeedData> {

    final PhotoGridFragment fragment;

    TypedFeedLoader(PhotoGridFragment f, Context c, Object tag ) {
        super(c, tag);
        fragment = f;
    }

    @Override
    public void requestPage(boolean isRefresh) {
        loadingMore = true;
        this.refreshing = isRefresh;

        Instagram instagram = this.instagram;
        // The channel must be non-null, since equals is called on it. Any value matching none of
        // the named feed types is sent as a category name.
        if (!isRefresh) {
            if (fragment.channel.equals(FeedType.MY_FEED.getValue())) {
                instagram.getUserFeeds(fragment.loaderTask);
            } else if (fragment.channel.equals(FeedType.MY_LIKES.getValue())) {
                instagram.getUserLikedMediaFeed(fragment.loaderTask);
            } else if (fragment.channel.equals(FeedType.MY_PHOTOS.getValue())) {
                instagram.getRecentMediaFeed("self", fragment.loaderTask);
            } else if (fragment.channel.equals(FeedType.POPULAR.getValue())) {
                instagram.getPopularMedia(fragment.loaderTask);
            } else {
                instagram.getRecentMediaCategory(fragment.channel, fragment.loaderTask);
            }
        } else {
            // Popular media does not page here: a refresh requests it again, while every other
            // channel continues from the stored pagination. Because refreshing is true,
            // TypedFeedCallback appends the result either way.
            if (fragment.channel.equals(FeedType.POPULAR.getValue())) {
                instagram.getPopularMedia(fragment.loaderTask);
            } else {
                instagram.getRecentMediaNextPage(pagination, fragment.loaderTask);
            }
        }
    }
}
