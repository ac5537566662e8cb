/*
 * Receives the reply to a media feed request, writes it into the paginated list passed as this
 * callback's tag, and then notifies the MediaFeedFragment stored as that list's own tag. Both
 * objects are read back from the tags on every call. The loader must therefore be built with the
 * fragment as its tag, as MediaFeedFragment.createLoader does.
 */
package com.prilanor.padgram.feed;

import com.http.async.callback.AsyncCallback;
import com.prilanor.padgram.adapter.PaginatedList;
import com.prilanor.padgram.util.Logger;

import java.util.List;

import org.pritera.entity.common.Pagination;
import org.pritera.entity.users.feed.MediaFeed;
import org.pritera.entity.users.feed.MediaFeedData;

class MediaFeedCallback2 extends AsyncCallback<MediaFeed> {

    final MediaFeedFragment fragment;

    MediaFeedCallback2(MediaFeedFragment f, Class<MediaFeed> target, Object tag) {
        super(target, tag);
        fragment = f;
    }

    @Override
    public void onSuccess(MediaFeed response) {
        handleFeed(response);
    }

    @Override
    public void onFailure(Throwable error, String message) {
        // A null list tag drops the error; otherwise the fragment reports it before the loading
        // flag is cleared.
        PaginatedList<MediaFeedData> list = (PaginatedList<MediaFeedData>) getTag();
        if (list != null) {
            MediaFeedFragment fragment = (MediaFeedFragment)list.getTag();
            fragment.onLoadError2(error);
            list.setLoadingMore(false);
        }
    }

    public void handleFeed(MediaFeed response) {
        PaginatedList<MediaFeedData> list = (PaginatedList<MediaFeedData>) getTag();
        if (list != null) {
            MediaFeedFragment fragment = (MediaFeedFragment)list.getTag();
            if (response != null) {
                List<MediaFeedData> feedData = response.getData();
                if (feedData != null) {
                    // The loader sets refreshing to true only when it asks for a next page, so
                    // that page is appended, while a first page replaces the list. Example: with
                    // 20 items shown, a next page of 10 gives 30, but a first page of 10 gives 10.
                    if (!list.isRefreshing()) {
                        list.clear();
                    }
                    list.appendItems(feedData);
                    if (feedData.size() == 0) {
                        list.setHasMore(false);
                    }
                    Logger.debug("=================== onSuccess, get photo data : " + Integer.toString(feedData.size()));
                }

                Pagination p = response.getPagination();
                list.setPagination(p);
                // Paging ends when the pagination is missing or has no next page, just as it does
                // for an empty page above.
                if (p == null || !p.hasNextPage()) {
                    list.setHasMore(false);
                }
            }
            // This runs even when the response is null, so the fragment still dismisses and syncs,
            // and the loading flag is cleared last.
            fragment.onFeedLoaded();
            list.setLoadingMore(false);
        }
    }
}
