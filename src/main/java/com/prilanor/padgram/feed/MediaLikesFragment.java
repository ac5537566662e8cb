/*
 * Shows the users who liked one media item in a pull-to-refresh avatar grid. The Likes object
 * passed to newInstance seeds the first page without a network call. A pull from the end asks
 * MediaLikesGridPaginatedList to fetch the full list, and MediaLikesGridCallback delivers the
 * outcome back through onFeedLoaded or handleLoadError. The notice view is hidden while a request
 * runs or after it succeeds, and shown after a failure.
 */
package com.prilanor.padgram.feed;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.github.kevinsawicki.wishlist.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.V1LikerAvatarAdapter;
import com.prilanor.padgram.adapter.PaginatedList;
import com.prilanor.padgram.callback.UserListener;
import com.prilanor.padgram.util.ErrorHandler;

import java.util.List;

import org.pritera.entity.common.Likes;
import org.pritera.entity.common.User;
import org.pritera.entity.likes.LikesFeed;

/**
 * 生成一个查看点赞用户的列表，单个的Fragment，继承自带下拉刷新的Grid框架
 * MediaLikesFragment
 */
public final class MediaLikesFragment 
	extends BaseGridFragment<User> {
		String mediaId;
		TextView noticeView;
		private Likes likes;
		private int likesCount;
		/**
		 * Success path from MediaLikesGridCallback: the grid's items are taken from the loader
		 * first, then the pull-to-refresh state is ended and the notice hidden.
		 */
		final void onFeedLoaded(){
			this.syncItemsFromLoader();
			this.finishRefresh();
			ViewUtils.setGone(noticeView, true);
		}
		public static MediaLikesFragment newInstance(String mediaId,Likes likes){
			MediaLikesFragment fragment=new MediaLikesFragment();
			Bundle args = new Bundle();
			args.putSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA", likes);
			args.putString("com.prilanor.padgram.extra.MEDIAFEED_ID", mediaId);
			fragment.setArguments(args);
			return fragment;
		}

		/**
		 * Failure path from MediaLikesGridCallback: the base error handling runs and the notice is
		 * shown. The error is reported to the user only while the fragment is attached.
		 */
		void handleLoadError(Throwable checkedThrowable) {
				onLoadError(checkedThrowable);
				ViewUtils.setGone(noticeView, false);
				if (hasActivity())
					ErrorHandler.handleError(getActivity(), checkedThrowable);
			}

		@Override
			protected SingleTypeAdapter<User> createAdapter(List<User> items) {
				// The adapter gets a fresh array built from items. The raw cast lets
				// V1LikerAvatarAdapter be returned as SingleTypeAdapter<User>.
				return (SingleTypeAdapter) new V1LikerAvatarAdapter(getActivity(), getActivity().getLayoutInflater(), 
						items.toArray(new User[items.size()]));
			}

		@Override
			protected PaginatedList<User> createLoader() {
				return new MediaLikesGridPaginatedList(this, getActivity(), this);
			}

		@Override
			public void onItemClicked(GridView list, View v, int position, long id) {
				UserListener callback=(UserListener) getActivity();
				// The activity must implement UserListener. position indexes straight into items,
				// and nothing happens while the fragment is detached.
				if(callback!=null)
					callback.onUserLoaded(position, items.get(position));
			}

		@Override
			protected void loadFirstPage() {
				// With 12 or fewer likes the embedded list is taken as complete, e.g. a count of 8
				// disables further loading. A count of 40 leaves hasMore as the loader set it, so
				// a pull can fetch the rest.
				if(likesCount<=12)
					this.dataLoader.setHasMore(false);
				this.dataLoader.replaceItems(this.likes.getLikesUserList());
				this.syncItemsFromLoader();
			}

		@Override
			protected com.http.async.callback.AsyncCallback<LikesFeed> createTask() {
				return new MediaLikesGridCallback(this, LikesFeed.class, dataLoader);
			}

		@Override
			protected int getLayoutResId() {
				return R.layout.liker_content_grid;
			}

		@Override
			protected int getHorizontalSpacing() {
				return getResources().getDimensionPixelOffset(R.dimen.avatar_grid_spacing);
			}

		@Override
			protected int getVerticalSpacing() {
				return getResources().getDimensionPixelOffset(R.dimen.avatar_grid_spacing);
			}

		@Override
			protected PullToRefreshBase.Mode getPullMode() {
				// Only a pull from the end of the grid starts a refresh.
				return PullToRefreshBase.Mode.PULL_FROM_END;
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
				this.likes=(Likes) args.getSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA");
				this.mediaId = args.getString("com.prilanor.padgram.extra.MEDIAFEED_ID");
				// likes must be present in the arguments, because its count is read here without a
				// null check; newInstance stores both keys.
				this.likesCount=likes.getCount();
			}
		@Override
			public void onViewCreated(View view, Bundle savedInstanceState){
				super.onViewCreated(view, savedInstanceState);
				this.noticeView=(TextView) view.findViewById(R.id.tv_notice);
			}

	}
