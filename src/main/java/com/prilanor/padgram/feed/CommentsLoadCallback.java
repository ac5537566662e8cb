package com.prilanor.padgram.feed;

import java.util.List;

import org.pritera.entity.comments.CommentData;
import org.pritera.entity.comments.MediaCommentsFeed;

import com.http.async.callback.AsyncCallback;
import com.prilanor.padgram.adapter.PaginatedList;
import com.prilanor.padgram.util.Logger;

class CommentsLoadCallback extends AsyncCallback {
    final PhotoDetailPhoneFragment fragment;

    CommentsLoadCallback(final PhotoDetailPhoneFragment fragment, final Class<?> clazz, final Object tag) {
        super(clazz, tag);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(final Throwable error, final String instagramError) {
        // The task here is the comment list itself; its tag holds the fragment.
        final PaginatedList taskList = (PaginatedList) getTag();
        if (taskList == null) {
            return;
        }
        final PhotoDetailPhoneFragment fragment = (PhotoDetailPhoneFragment) taskList.getTag();
        PhotoDetailPhoneFragment.showCommentsError(fragment, error);
        taskList.setLoadingMore(false);
    }

    public void onCommentsFeed(final MediaCommentsFeed feed) {
        final PaginatedList taskList = (PaginatedList) getTag();
        if (taskList == null) {
            return;
        }
        final PhotoDetailPhoneFragment detail = (PhotoDetailPhoneFragment) taskList.getTag();
        // Each response replaces the whole list instead of appending a page, then paging is
        // switched off, so one request holds all comments.
        if (feed != null) {
            List<CommentData> dataList = feed.getCommentDataList();
            // A null data list keeps the current items, though paging still ends.
            if (dataList != null) {
                taskList.clear();
                taskList.appendItems(dataList);
                Logger.log("=================== onSuccess, get comment data : "+ Integer.toString(dataList.size()));
            }
            taskList.setPagination(null);
            taskList.setHasMore(false);
        }

        // The count is refreshed and loading cleared even when the feed is null.
        detail.updateCommentCount();
        taskList.setLoadingMore(false);
    }

    @Override
    public void onSuccess(final Object result) {
        onCommentsFeed((MediaCommentsFeed)result);
    }
}
