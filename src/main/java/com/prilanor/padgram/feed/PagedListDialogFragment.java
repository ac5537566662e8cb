/*
 * Provides a dialog fragment that shows a paged list with a progress bar, an empty view and a
 * loading indicator; subclasses supply the adapter, layout, list and result callback.
 * onCreateDialog builds the views and the PaginatedList and restores items, pagination and flags
 * from saved state. onActivityCreated then either shows restored items or starts the first load,
 * and scrolling to the end requests the next page. Result callbacks reach the fragment through the
 * list held as the callback's tag and finish with syncItems and refreshView.
 */
package com.prilanor.padgram.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.github.kevinsawicki.wishlist.ViewUtils;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.HeaderFooterListAdapter;
import com.prilanor.padgram.adapter.PaginatedList;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.callback.ResultListener;
import com.prilanor.padgram.util.ItemList;
import com.prilanor.padgram.view.LoadingIndicator;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.pritera.entity.common.Pagination;

public abstract class PagedListDialogFragment<E> extends BaseDialogFragment
		implements AbsListView.OnScrollListener, ResultListener {

	protected LoadingIndicator loadingIndicator;

	protected int layoutResId;

	protected ListView listView;

	protected TextView emptyView;

	protected ProgressBar progressBar;

	/**
	 * Tracks whether the list or empty view, rather than the progress bar, is showing. It is reset
	 * in onDestroyView so the next setContentShown(true) performs the full switch.
	 */
	protected boolean contentShown;

	/**
	 * The items currently given to the adapter, replaced wholesale by syncItems.
	 */
	protected List<E> items = Collections.emptyList();

	protected PaginatedList<E> paginatedList = null;
	/**
	 * Receives the result of the current request. It is kept across recreation through the
	 * application cache under cacheKey.
	 */
	protected com.http.async.callback.AsyncCallback loaderCallback = null;
	protected String cacheKey=null;

	protected abstract int getLoadingMessageResId();

	protected abstract SingleTypeAdapter<E> createAdapter(
			List<E> items);

	protected PagedListDialogFragment<E> showView(View view) {
		ViewUtils.setGone(view, false);
		return this;
	}

	protected PagedListDialogFragment<E> fadeView(View view, boolean useAnimations) {
		if (view != null) {
			if (useAnimations)
				view.startAnimation(AnimationUtils.loadAnimation(getActivity(),
							android.R.anim.fade_in));
			else
				view.clearAnimation();
		}
		return this;
	}

	public PagedListDialogFragment<E> setContentShown(boolean shown,
			boolean animate) {
		if (!hasActivity())
			return this;
		// When the state is unchanged, only the choice between list and empty view is refreshed.
		// For example, if a load emptied items, the list is hidden and the empty view shown,
		// without animation.
		if (shown == this.contentShown) {
			if (shown) {
				if (items.isEmpty())
					hideView(listView).showView(emptyView);
				else
					hideView(emptyView).showView(listView);
			}
			return this;
		}
		// On a real change, e.g. from progress to shown with no items, the progress bar and list
		// are hidden and the empty view fades in when animate is true.
		this.contentShown = shown;
		if (shown) {
			if (!items.isEmpty()) {
				hideView(progressBar).hideView(emptyView).fadeView(listView, animate)
					.showView(listView);
			} else {
				hideView(progressBar).hideView(listView).fadeView(emptyView, animate)
					.showView(emptyView);
			}
		} else
			hideView(listView).hideView(emptyView).fadeView(progressBar, animate)
				.showView(progressBar);
		return this;
	}

	/**
	 * Sends a request only while attached and when no request is running, and returns whether it
	 * did. The shown requestPage implementations set loadingMore first, which is what blocks a
	 * second call.
	 */
	private boolean requestLoad(boolean nextPage) {
		boolean handled = false;
		if (this.hasActivity()&&!paginatedList.isLoadingMore()) {
			paginatedList.requestPage(nextPage);
			handled=true;
		}
		return handled;
	}

	@Override
		public void onDialogResult(int requestCode, int resultCode, Bundle data) {

		}

	protected void setupAdapter(Activity activity, ListView listView) {
		// 连接数据和视图之间的桥梁
		listView.setAdapter(this.createListAdapter());

		// 生成提示的视图控件
		this.loadingIndicator = new LoadingIndicator(activity,
				this.getLoadingMessageResId());
		// The indicator is attached to the adapter read back from listView, so it must come after
		// listView.setAdapter.
		this.loadingIndicator.attachTo(getAdapter());

		// 是否有更多数据
		this.loadingIndicator.setLoading(this.paginatedList.hasMore());
	}

	public void onItemClick(ListView listView, View view, int position,
			long id) {
	}

	public void onLoadError(Throwable checkedThrowable) {
		// After onDestroyView listView is null, so a late error changes nothing. Otherwise the
		// indicator follows hasMore and the content replaces the progress bar.
		if (hasActivity() && this.listView != null) {
			this.loadingIndicator.setLoading(this.paginatedList.hasMore());
			showContent();
		}
	}

	protected PagedListDialogFragment<E> setEmptyText(int resId) {
		if (this.emptyView != null)
			this.emptyView.setText(resId);
		return this;
	}

	protected PagedListDialogFragment<E> hideView(View view) {
		ViewUtils.setGone(view, true);
		return this;
	}

	public boolean onItemLongClick(ListView listView, View view, int position, long id) {
		return false;
	}

	protected abstract boolean shouldLoadOnStart();

	protected abstract int getLayoutResId();

	protected abstract void initializeState();

	protected abstract com.http.async.callback.AsyncCallback createFeedCallback();

	protected abstract PaginatedList<E> createPaginatedList();

	// 如果Activity存在就是TRUE
	protected boolean hasActivity() {
		return getActivity() != null;
	}

	/**
	 * Clearing first means a first-page load (nextPage false) starts from an empty list.
	 */
	protected boolean resetAndLoad() {
		paginatedList.clear();
		return requestLoad(false);
	}
	public void refreshView(){
		// Skipped while detached or after the views are destroyed.
		if (!this.hasActivity() || this.listView == null)
			return;
		// The indicator follows hasMore. The inner SingleTypeAdapter is unwrapped from the
		// header/footer adapter and given the current items before the content is shown.
		this.loadingIndicator.setLoading(this.paginatedList.hasMore());
		((SingleTypeAdapter<E>) this.getAdapter().getAdapter()).setItems(this.items
				.toArray());
		this.showContent();
	}

	protected HeaderFooterListAdapter<SingleTypeAdapter<E>> createListAdapter() {
		SingleTypeAdapter<E> adapter = createAdapter(items);
		// Requires listView to be set already, since getListView() is passed to the wrapper.
		HeaderFooterListAdapter<SingleTypeAdapter<E>> headerFooterAdapter= new HeaderFooterListAdapter<SingleTypeAdapter<E>>(
				getListView(), adapter);
		return headerFooterAdapter;
	}

	/**
	 * Animates the switch only when the fragment is resumed.
	 */
	protected void showContent() {
		// 注意区别isVisible()
		setContentShown(true, isResumed());
	}

	public ListView getListView() {
		return this.listView;
	}

	@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			// Items already present, e.g. restored from saved state in onCreateDialog, are shown
			// without animation. Otherwise, subclasses returning true from shouldLoadOnStart start
			// a fresh first-page load.
			if (!this.items.isEmpty())
				this.setContentShown(true, false);
			else if (this.shouldLoadOnStart()) {
				this.resetAndLoad();
			}
			
			// 滚动监听
			this.getListView().setOnScrollListener(this);
		}

	@Override
		public void onClick(DialogInterface dialog, int which) {
			super.onClick(dialog, which);
			switch (which) {
				default:
					break;
			}
		}

	@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Cached here so that onCreateDialog, which runs after onCreate, can inflate the
			// subclass layout.
			this.layoutResId = this.getLayoutResId();
		}

	@Override
		public Dialog onCreateDialog(Bundle savedInstance) {
			Activity activity = getActivity();
			final AlertDialog dialog = createDialog();
			dialog.setTitle(null);
			// Touches outside do not dismiss this dialog; the negative button cancels it.
			dialog.setCanceledOnTouchOutside(false);

			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel), this);
			LinearLayout content = (LinearLayout) ((LayoutInflater) activity
					.getLayoutInflater()).inflate(this.layoutResId, null);

			this.listView = (ListView) content.findViewById(android.R.id.list);
			this.listView.setOnItemClickListener(new DialogListItemClickListener(this));
			this.listView.setOnItemLongClickListener(new DialogListItemLongClickListener(this));

			this.progressBar = (ProgressBar) content.findViewById(R.id.pb_loading);
			this.emptyView = (TextView) content.findViewById(android.R.id.empty);
			// The list is built only once per fragment instance. An instance that still has its
			// list keeps it and skips the saved-state restore.
			if (this.paginatedList == null) {
				this.paginatedList = createPaginatedList();

				if (savedInstance != null) {
					Serializable data = savedInstance.getSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA");
					if (data != null) {
						// A saved value that cannot be cast is ignored, and the list keeps no
						// restored items.
						try {
							ItemList<E> userList = (ItemList<E>) data;
							if(userList!=null)
								this.paginatedList.replaceItems(userList);
						} catch (Exception e) {

						}
					}
					Serializable pagination = savedInstance.getSerializable("com.prilanor.padgram.extra.MEDIAFEED_PAGINATION");
					if (pagination != null) {
						this.paginatedList.setPagination((Pagination) pagination);
					}
					// LOADER_HASRUN carries the loading flag and LOADER_LOADMORE the refreshing
					// flag, matching how onSaveInstanceState writes them.
					this.paginatedList.setLoadingMore(savedInstance.getBoolean("com.prilanor.padgram.extra.LOADER_HASRUN"));
					this.paginatedList.setRefreshing(savedInstance.getBoolean("com.prilanor.padgram.extra.LOADER_LOADMORE"));
					this.paginatedList.setHasMore(savedInstance.getBoolean("com.prilanor.padgram.extra.LOADER_HASMORE"));
					this.syncItems();
					// 是否是在加载状态
					if (this.paginatedList.isLoadingMore()) {
						// A request was in flight when state was saved, so its callback is looked
						// up in the application cache and later retagged with the new list. If the
						// callback is gone, the flag is cleared; otherwise requestLoad would never
						// send again.
						PadgramApplication app=(PadgramApplication) activity.getApplication();
						this.cacheKey=savedInstance.getString("com.prilanor.padgram.extra.LOADER_HANDLER");
						if(this.cacheKey!=null)
							this.loaderCallback=app.getCached(cacheKey);
						if(this.loaderCallback==null)
							this.paginatedList.setLoadingMore(false);
					}
				} else {
					// 若没有数据保存就进行初始设置
					this.initializeState();
				}
			}

			//若设置了异步加载任务就为列表更新加载任务
			if (this.loaderCallback != null)
				this.loaderCallback.setTag(this.paginatedList);
			else
				this.loaderCallback = this.createFeedCallback();

			// 设置Adapter
			setupAdapter(activity, getListView());
			dialog.setView(content);
			return dialog;
		}

	@Override
	public void onDestroyView() {
		// Views are dropped so that onLoadError and refreshView, which check listView, ignore
		// results that arrive after this point.
		this.contentShown = false;
		this.emptyView = null;
		this.progressBar = null;
		this.listView = null;
		// The result callbacks return early when getTag() is null.
		if(this.loaderCallback!= null)
			this.loaderCallback.setTag((Object)null);
		// The cached callback is removed only when no request is running; a running one stays
		// cached for the next onCreateDialog.
		if (this.paginatedList != null && !this.paginatedList.isLoadingMore()) 
			if(this.cacheKey!=null)
				((PadgramApplication) this.getActivity().getApplication()).removeCached(cacheKey);
		super.onDestroyView();
	}

	@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			if (this.paginatedList != null) {
				// Saves the flags, items and pagination under the keys onCreateDialog reads back.
				outState.putBoolean("com.prilanor.padgram.extra.LOADER_HASRUN",
						this.paginatedList.isLoadingMore());
				outState.putBoolean("com.prilanor.padgram.extra.LOADER_LOADMORE",
						this.paginatedList.isRefreshing());
				outState.putBoolean("com.prilanor.padgram.extra.LOADER_HASMORE",
						this.paginatedList.hasMore());
				outState.putSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA",
						this.paginatedList.getItems());
				if (this.paginatedList.isLoadingMore() && this.loaderCallback != null) {
					// The callback's hashCode as text becomes the cache key, e.g. 48213 becomes
					// "48213". The callback object itself is kept in the application cache.
					String id = Integer.toString(this.loaderCallback.hashCode());
					outState.putString("com.prilanor.padgram.extra.LOADER_HANDLER", id);
					((PadgramApplication) getActivity().getApplication()).putCached(id,
							this.loaderCallback);
					this.cacheKey = id;
				}
				if (this.paginatedList.getPagination() != null)
					outState.putSerializable("com.prilanor.padgram.extra.MEDIAFEED_PAGINATION",
							this.paginatedList.getPagination());
			}
		}

	@Override
		public void onScroll(AbsListView listView, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Loads the next page only when more pages exist, no loader is running and the last
			// visible position has reached the item count. For example, with 20 items at positions
			// 0 to 19, a last visible position of 20 means a row after the items is on screen.
			if (this.hasActivity() && this.paginatedList.hasMore() && !this.getLoaderManager().hasRunningLoaders() && this.listView != null && this.listView.getLastVisiblePosition() >= this.paginatedList.size()) {
				this.loadNextPage();
			}
		}

	private boolean loadNextPage() {
		return this.requestLoad(true);
	}

	@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

	/**
	 * With no list yet, items becomes a new empty ItemList instead of staying the initial empty
	 * list.
	 */
	public void syncItems() {
		if (this.paginatedList != null)
			this.items = this.paginatedList.getItems();
		else
			this.items = new ItemList<E>();
	};

	/**
	 * Returns null before onCreateDialog sets listView and after onDestroyView clears it. The cast
	 * relies on the adapter set in setupAdapter.
	 */
	protected HeaderFooterListAdapter<SingleTypeAdapter<E>> getAdapter(){
		return this.listView != null ? (HeaderFooterListAdapter<SingleTypeAdapter<E>>) this.listView.getAdapter() : null;
	}

}
