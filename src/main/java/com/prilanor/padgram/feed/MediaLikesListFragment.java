/*
 * Shows the users who liked one media item inside a paged list dialog. It starts loading as soon
 * as its activity is created: LikesListPaginatedList issues the request, and LikesFeedCallback
 * writes the result back and calls refreshItems or handleLoadError. The mediaId comes from the
 * arguments built by showMediaLikesList.
 */
package com.prilanor.padgram.feed;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.PaginatedList;
import com.prilanor.padgram.adapter.V1UserListAdapter;
import com.prilanor.padgram.callback.ResultListener;
import com.prilanor.padgram.callback.UserListener;
import com.prilanor.padgram.util.ErrorHandler;

import java.util.List;

import org.pritera.entity.common.User;
import org.pritera.entity.likes.LikesFeed;

/**
 * 生成一个查看点赞用户的列表对话框，继承自带分页显示的列表对话框
 * MediaLikesListFragment
 */
public final class MediaLikesListFragment 
	extends PagedListDialogFragment<User> {
		
		/**
		 * Read in onCreate and used by LikesListPaginatedList. An empty value means no request is
		 * made and the list stays empty.
		 */
		String mediaId;

		/**
		 * Lets the base class update the loading indicator and restore the content view, then
		 * reports the error only while attached.
		 */
		void handleLoadError(Throwable checkedThrowable) {
				onLoadError(checkedThrowable);
				if (hasActivity())
					ErrorHandler.handleError(getActivity(), checkedThrowable);
			}

		/**
		 * items must be synced from the list before refreshView, since refreshView hands items to
		 * the adapter.
		 */
		final void refreshItems() {
				syncItems();
				this.refreshView();
			}

		public static void showMediaLikesList(ResultListener callback, int callbackCode, String mediaId) {
			// Short form with an empty title and message. The long form takes mediaId before
			// callbackCode, the reverse of this one.
			MediaLikesListFragment.showMediaLikesList(callback, mediaId, callbackCode, "", "");
		}

		public static void showMediaLikesList(ResultListener callback, String mediaId, int callbackCode,
				String titile, String message) {
			Bundle args = createArguments(titile, message, callbackCode);
			args.putString("com.prilanor.padgram.extra.MEDIAFEED_ID", mediaId);
			MediaLikesListFragment dialog = new MediaLikesListFragment();
			show(callback, dialog, args, "account_dialog");
		}

		@Override
			protected SingleTypeAdapter<User> createAdapter(List<User> items) {
				return new V1UserListAdapter(getActivity(), getActivity().getLayoutInflater(), 
						items.toArray(new User[items.size()]), R.layout.liker_list_item);
			}

		@Override
			public void onItemClick(ListView parent, View view, int position,
					long id) {
				// The activity must implement UserListener, and position indexes directly into
				// items.
				UserListener callback=(UserListener) getActivity();
				if(callback!=null)
					callback.onUserLoaded(position, items.get(position));
			}

		@Override
			protected int getLoadingMessageResId() {
				return R.string.like_load;
			}

		@Override
			protected boolean shouldLoadOnStart() {
				// Makes onActivityCreated clear the list and request the likes whenever no items
				// were restored.
				return true;
			}

		@Override
			protected int getLayoutResId() {
				return R.layout.liker_content_list;
			}

		@Override
			protected void initializeState() {
			}

		@Override
			protected com.http.async.callback.AsyncCallback<LikesFeed> createFeedCallback() {
				// paginatedList already exists here, because onCreateDialog creates it before
				// asking for a callback, so the callback carries the dialog's list.
				return new LikesFeedCallback(this,LikesFeed.class, paginatedList);
			}

		@Override
			protected PaginatedList<User> createPaginatedList() {
				return new LikesListPaginatedList(this, getActivity(), this);
			}

		@Override
			public void onActivityCreated(Bundle savedInstanceState) {
				super.onActivityCreated(savedInstanceState);
				setEmptyText(R.string.no_likers);
			}
		@Override
			public void onCreate(Bundle savedInstance){
				super.onCreate(savedInstance);
				Bundle args = getArguments();
				this.mediaId = args.getString("com.prilanor.padgram.extra.MEDIAFEED_ID");
			}
	}
