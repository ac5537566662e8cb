/*
 * Reacts to swipes in the photo-detail pager: it moves the selection from the old page to the new
 * one, records currentPosition, and uses the distance from the last loaded photo to prefetch the
 * next page, show or clear the pull-to-refresh spinner, or toast the start or end of the list.
 */
package com.prilanor.padgram.ui;

import android.support.v4.view.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.prilanor.padgram.R;
import com.prilanor.padgram.util.Toasts;

class PhotoPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final PhotoDetailActivity activity;

  PhotoPageChangeListener(PhotoDetailActivity photodetailactivity)
  {
    super();
    activity = photodetailactivity;
  }

  @Override
  public void onPageScrollStateChanged(int i)
  {
  }

  @Override
  public void onPageScrolled(int i, float f, int j)
  {
  }

  @Override
  public void onPageSelected(int i)
  {
    PhotoDetailActivity.handlePageSelected(activity, i);
    // Deselect must run before currentPosition is overwritten, since it still holds the page being
    // left.
    activity.onPhotoDeselected(activity.currentPosition);
    activity.currentPosition = i;
    activity.onPhotoSelected(i);
    // Checked first, so with a single photo the first-photo toast wins and no page is requested.
    if (i == 0)
    {
      Toasts.showShortRes(activity, R.string.toast_first_photo);
    } else if (i == -1 + activity.photoCount) {
        if (!activity.feedTask.isLoadingMore())
        {
            if (activity.feedTask.hasMore())
            {
                activity.feedTask.requestPage(true);
                activity.refreshView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                activity.refreshView.setRefreshing();
            } else
            {
                activity.refreshView.onRefreshComplete();
                Toasts.showShortRes(activity, R.string.toast_end_no_more);
            }
        }
    } else if (i >= -3 + activity.photoCount) {
        if (activity.feedTask.isLoadingMore())
        {
            activity.refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            activity.refreshView.onRefreshComplete();
        } else if (activity.feedTask.hasMore()) {
            activity.feedTask.requestPage(true);
        }
    } else if (activity.feedTask.isLoadingMore()) {
        activity.refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        activity.refreshView.onRefreshComplete();
    }
  }
}
