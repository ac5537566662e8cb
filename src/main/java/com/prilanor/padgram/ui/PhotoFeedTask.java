/*
 * Paginated loader for the photo-detail pager: requestPage marks a load in progress and, while
 * more pages exist, asks the shared client for the page after the stored pagination, with
 * activity.feedHandler receiving the result.
 */
package com.prilanor.padgram.ui;

import android.content.Context;

import com.prilanor.padgram.adapter.PaginatedList;

import org.pritera.entity.users.feed.MediaFeed;
import org.pritera.entity.users.feed.MediaFeedData;

class PhotoFeedTask extends PaginatedList<MediaFeedData>
{
  final PhotoDetailActivity activity;

  PhotoFeedTask(PhotoDetailActivity photodetailactivity, Context context, Object obj)
  {
    super(context, obj);
    activity = photodetailactivity;
  }

  @Override
  public void requestPage(boolean flag)
  {
    loadingMore = true;
    refreshing = flag;
    if (hasMore)
    {
      // With no stored cursor, an empty MediaFeed goes straight through the handler's success
      // path.
      if (pagination != null)
        instagram.getRecentMediaNextPage(pagination, activity.feedHandler);
      else
        activity.feedHandler.onSuccess(new MediaFeed());
    }
  }
}
