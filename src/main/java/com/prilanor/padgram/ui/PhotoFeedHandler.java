/*
 * Receives the result of a next-page request for the photo-detail pager. The tag is the
 * PaginatedList that issued the request, and that list's own tag is the PhotoDetailActivity to
 * update. On success the page's media is appended and the pagination cursor stored; on failure the
 * error goes to the activity. Both paths clear the list's loading flag so another page can be
 * requested.
 */
package com.prilanor.padgram.ui;

import java.util.List;

import com.http.async.callback.AsyncCallback;
import com.prilanor.padgram.adapter.PaginatedList;

import org.pritera.entity.common.Pagination;
import org.pritera.entity.users.feed.MediaFeed;
import org.pritera.entity.users.feed.MediaFeedData;

class PhotoFeedHandler extends AsyncCallback
{
  final PhotoDetailActivity activity;

  PhotoFeedHandler(PhotoDetailActivity photodetailactivity, Class class1, Object obj)
  {
    super(class1, obj);
    activity = photodetailactivity;
  }

  public void handleFeed(MediaFeed mediafeed)
  {
    PaginatedList paginatedlist = (PaginatedList)getTag();
    if (paginatedlist != null)
    {
      PhotoDetailActivity photodetailactivity = (PhotoDetailActivity)paginatedlist.getTag();
      List<MediaFeedData> list = null;
      if (mediafeed != null)
      {
        list = mediafeed.getData();
        Pagination pagination = mediafeed.getPagination();
        paginatedlist.setPagination(pagination);
        // No pagination or no next page marks the list exhausted, which stops
        // PhotoFeedTask.requestPage from issuing further calls.
        if (pagination == null || !pagination.hasNextPage())
          paginatedlist.setHasMore(false);
      }
      // A null feed still reaches appendMedia, with a null list.
      PhotoDetailActivity.appendMedia(photodetailactivity, list);
      paginatedlist.setLoadingMore(false);
    }
  }

  @Override
  public void onFailure(Throwable throwable, String s)
  {
    PaginatedList paginatedlist = (PaginatedList)getTag();
    if (paginatedlist != null)
    {
      PhotoDetailActivity photodetailactivity = (PhotoDetailActivity)paginatedlist.getTag();
      PhotoDetailActivity.handleError(photodetailactivity, throwable);
      paginatedlist.setLoadingMore(false);
    }
  }

  @Override
  public void onSuccess(Object obj)
  {
    MediaFeed mediafeed = (MediaFeed)obj;
    handleFeed(mediafeed);
  }
}
