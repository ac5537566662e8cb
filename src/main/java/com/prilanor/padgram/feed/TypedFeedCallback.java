/*
 * Fills the paginated list given as this callback's tag with a media feed page, then calls
 * reloadFeed on the PhotoGridFragment found as the list's tag. Failures go to handleFeedError
 * instead. The paging rules match the other feed callbacks: a first page replaces the list and a
 * next page is appended.
 */
package com.prilanor.padgram.feed;

import com.http.async.callback.AsyncCallback;
import com.prilanor.padgram.adapter.PaginatedList;
import com.prilanor.padgram.util.Logger;

import java.util.List;

import org.pritera.entity.common.Pagination;
import org.pritera.entity.users.feed.MediaFeed;
import org.pritera.entity.users.feed.MediaFeedData;

class TypedFeedCallback extends AsyncCallback<MediaFeed> {

    final PhotoGridFragment fragment;

    TypedFeedCallback(PhotoGridFragment fragment, Class<MediaFeed> target, Object tag) {
        super(target, tag);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MediaFeed response) {
        handleFeed(response);
    }

    @Override
    public void onFailure(Throwable error, String message) {
        PaginatedList<MediaFeedData> list = (PaginatedList<MediaFeedData>) getTag();
        if (list != null) {
            // The fragment is read from the list's tag, and loading is cleared only after the
            // error is handed over.
            PhotoGridFragment fragment = (PhotoGridFragment)list.getTag();
            fragment.handleFeedError(error);
            list.setLoadingMore(false);
        }
    }

    public void handleFeed(MediaFeed response) {
        PaginatedList<MediaFeedData> list = (PaginatedList<MediaFeedData>) getTag();
        if (list != null) {
            PhotoGridFragment fragment = (PhotoGridFragment)list.getTag();
            if (response != null) {
                List<MediaFeedData> feedData = response.getData();
                if (feedData != null) {
                    // TypedFeedLoader sets refreshing for every next-page request, popular
                    // included, so those pages are appended. Example: 30 items plus a popular page
                    // of 10 gives 40.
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
                // An empty page, a missing pagination, or a pagination with no next page all end
                // paging.
                if (p == null || !p.hasNextPage()) {
                    list.setHasMore(false);
                }
            }
            // Called for a null response too, and always before loading is cleared.
            fragment.reloadFeed();

            list.setLoadingMore(false);
        }
    }
}
