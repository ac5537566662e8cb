/*
 * Shows one media item per page in a swipeable pager and loads more items from the chosen feed as
 * the user nears the end. The launcher parks the shared media list in the application under a
 * unique key, and the intent carries that key, the start index and the paging state (has-more
 * flag, pagination, next max id). onCreate rebuilds the feed loader from the intent or from saved
 * state, then wires the pager, indicator and page-change listener. Page selection and
 * pull-to-refresh call the loader's fetch, whose callback appends results to the shared list and
 * ends the refresh spinner. finish returns the final index and, once more items were loaded, the
 * paging state to the caller.
 */
package com.prilanor.padgram.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.viewpager.PullToRefreshViewPager;
import com.service.FeedService;
import com.prilanor.instagramPrivateApi.Module.entity.Media;
import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFeeds;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.prilanor.instagramPrivateApi.network.ApiRequest;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.MediaPagerAdapter;
import com.prilanor.padgram.adapter.PagedItemList;
import com.prilanor.padgram.fragment.BaseFragment;
import com.prilanor.padgram.listener.BooleanCallback;
import com.prilanor.padgram.listener.PrevNextListener;
import com.prilanor.padgram.listener.ResultListener;
import com.prilanor.padgram.listener.UserSelectedListener;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.util.Enums;
import com.prilanor.padgram.util.ErrorHandler;
import com.prilanor.padgram.util.IntentUtils;
import com.prilanor.padgram.util.Logger;
import com.prilanor.padgram.util.MediaFilter;
import com.prilanor.padgram.util.ObservableArrayList;
import com.prilanor.padgram.util.TaskScheduler;
import com.prilanor.padgram.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.pritera.entity.common.Pagination;

/**
 * Activity to display detailed media info with support of previous and next
 * items.
 */
public class PhotoDetailActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ViewPager>, ResultListener, UserSelectedListener {
	/**
	 * Also used as an UnderlinePageIndicator; the casts below fail for any other indicator type in
	 * the layout.
	 */
	private PageIndicator pageIndicator;

	/**
	 * Cached size of mediaList, compared with the selected position to decide when to fetch;
	 * appendMedia recomputes it after each append.
	 */
	private int mediaCount;
	/**
	 * Index of the last selected page. It is saved and returned from finish; feed service requests
	 * page on the loader's nextMaxId.
	 */
	private int currentIndex;

	/**
	 * The list shared through the application; it must be an ObservableArrayList when present,
	 * because onCreate, appendMedia and onDestroy cast it.
	 */
	private List<Media> mediaList;

	private FeedService feedService;

	/**
	 * Application data key for mediaList; finish removes that entry.
	 */
	private String feedKey;
	private String viewChannel;
	/**
	 * Key of a callback parked in the application's weak bridge; set when a running fetch is
	 * restored and when onSaveInstanceState parks the callback.
	 */
	private String loaderKey = null;

	private ViewPager viewPager;
	private PullToRefreshViewPager pullToRefreshPager;
	private MediaPagerAdapter mediaAdapter;

	private PagedItemList<Media> feedLoader = null;
	/**
	 * Receives feed responses; onCreate must assign it before any fetch, since fetch passes it to
	 * the feed service.
	 */
	private ApiCallback<ResponseFeeds> feedCallback = null;
	/**
	 * True once any page of new items was appended; finish only returns paging state when it is
	 * set.
	 */
	private boolean hasLoaded;

	/**
	 * The list is handed over through the application rather than the intent, so both screens work
	 * on the same list object. Without a loader the has-more flag is false, so the detail screen
	 * never fetches.
	 */
	public static Intent createDetailIntent(PadgramApplication application,
			int index, List<Media> mediaList,
			PagedItemList<Media> feedLoader) {
		String feedKey = IntentUtils
				.makeUniqueName("com.prilanor.padgram.extra.MEDIAFEED_KEY");
		application.putData(feedKey, mediaList);

		IntentUtils.IntentBuilder ib = new IntentUtils.IntentBuilder("ui.PHOTO_DETAIL");
		ib.putInt("com.prilanor.padgram.extra.MEDIAFEED_INDEX", index);

		ib.putString("com.prilanor.padgram.extra.MEDIAFEED_KEY", feedKey);
		if (feedLoader != null) {
			ib.putBoolean("com.prilanor.padgram.extra.LOADER_HASMORE", feedLoader.isHasMore());
			if (feedLoader.getPagination() != null) {
				ib.putSerializable("com.prilanor.padgram.extra.MEDIAFEED_PAGINATION", feedLoader.getPagination());
			}
			ib.putString("com.prilanor.padgram.extra.MEDIAFEED_NEXT_MAX_ID", feedLoader.getNextMaxId());
		} else {
			ib.putBoolean("com.prilanor.padgram.extra.LOADER_HASMORE", false);
		}
		return ib.build();
	}

	
	/**
	 * Builds the detail intent; viewChannel selects the feed used to load
	 * more items.
	 */
 public static Intent createDetailIntentForChannel(PadgramApplication application,
		 													int index, List<Media> mediaList,
		 													String viewChannel,
		 													PagedItemList<Media> feedLoader){
	// Same as createDetailIntent plus the view channel, which createFeedLoader's fetch uses to
	// pick the feed request.
	String feedKey = IntentUtils
			.makeUniqueName("com.prilanor.padgram.extra.MEDIAFEED_KEY");
	application.putData(feedKey, mediaList);

	IntentUtils.IntentBuilder ib = new IntentUtils.IntentBuilder("ui.PHOTO_DETAIL");
	ib.putString("com.prilanor.padgram.extra.VIEW_CHANNEL", viewChannel);
	ib.putInt("com.prilanor.padgram.extra.MEDIAFEED_INDEX", index);
	ib.putString("com.prilanor.padgram.extra.MEDIAFEED_KEY", feedKey);
	
	if (feedLoader != null) {
		ib.putBoolean("com.prilanor.padgram.extra.LOADER_HASMORE", feedLoader.isHasMore());
		if (feedLoader.getPagination() != null) {
			ib.putSerializable("com.prilanor.padgram.extra.MEDIAFEED_PAGINATION", feedLoader.getPagination());
		}
		ib.putString("com.prilanor.padgram.extra.MEDIAFEED_NEXT_MAX_ID", feedLoader.getNextMaxId());
	} else {
		ib.putBoolean("com.prilanor.padgram.extra.LOADER_HASMORE", false);
	}
	 
	 return ib.build();
 }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setTitle(R.string.title_photo_details);

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			feedKey = bundle.getString("com.prilanor.padgram.extra.MEDIAFEED_KEY");
			viewChannel = bundle.getString("com.prilanor.padgram.extra.VIEW_CHANNEL");
		} else {
			// User data is lost, then cannot really process
			Logger.logError("No data is provided to view photo details!!!");
			feedKey = "";
			viewChannel = "";
		}

		PadgramApplication application = (PadgramApplication) getApplication();
		// A missing entry, including the empty key used when there are no extras, gives an empty
		// immutable list and no observer.
		mediaList = (List<Media>) application.getData(feedKey);
		if (mediaList == null) {
			mediaList = Collections.emptyList();
		} else {
			((ObservableArrayList<Media>) mediaList)
					.registerObserver(new DataSetObserver() {

						@Override
						public void onChanged() {
							if (mediaAdapter != null)
								mediaAdapter.notifyDataSetChanged();
						}
					});
		}
		// mediaCount must be taken after mediaList is final, because the page listener compares
		// positions with it.
		mediaCount = mediaList.size();

		if (feedLoader == null) {
			feedLoader = createFeedLoader();
		}

		// Seeds the loader's nextMaxId with the cursor the launcher passed. An empty list keeps the
		// loader's default.
		if ((mediaList != null) && (!mediaList.isEmpty())) {
			feedLoader.setNextMaxId(bundle
					.getString("com.prilanor.padgram.extra.MEDIAFEED_NEXT_MAX_ID"));
		}

		// restore instance status
		if (savedInstanceState != null) {
			// Saved state overrides the intent values, including the next max id set just above,
			// which is replaced by the saved cursor.
			hasLoaded = savedInstanceState.getBoolean("com.prilanor.padgram.extra.LOADER_HAS_LOADED", false);
			currentIndex = savedInstanceState.getInt(
					"com.prilanor.padgram.extra.MEDIAFEED_INDEX", 0);
			feedLoader.setRefreshing(savedInstanceState.getBoolean(
					"com.prilanor.padgram.extra.LOADER_HASRUN", false));
			// After a restore the has-more flag defaults to true, while from the intent it
			// defaults to false.
			feedLoader.setHasMore(savedInstanceState.getBoolean(
					"com.prilanor.padgram.extra.LOADER_HASMORE", true));
			feedLoader.setNextMaxId(savedInstanceState
					.getString("com.prilanor.padgram.extra.MEDIAFEED_POSITION"));
			Serializable pagination = savedInstanceState
					.getSerializable("com.prilanor.padgram.extra.MEDIAFEED_PAGINATION");
			if (pagination != null) {
				feedLoader.setPagination((Pagination)pagination);
			}

			if (feedLoader.isRefreshing()) {
				loaderKey = savedInstanceState
						.getString("com.prilanor.padgram.extra.LOADER_HANDLER");
				if (loaderKey != null) {
					feedCallback = (ApiCallback<ResponseFeeds>) application
							.getWeakBridge(loaderKey);
				}
				// A loader saved mid-fetch whose callback is no longer in the weak bridge is
				// marked idle, so later page selections can fetch again.
				if (feedCallback == null) {
					feedLoader.setRefreshing(false);
				}
			}
		} else if (bundle != null) {
			hasLoaded = false;
			currentIndex = bundle.getInt("com.prilanor.padgram.extra.MEDIAFEED_INDEX");
			// tell the FeedList hasNext that because a intent only has a index and media list which
			// we do not know if there have more.
			feedLoader.setHasMore(bundle.getBoolean("com.prilanor.padgram.extra.LOADER_HASMORE", false));
			// restore pagination if there is one in intent.
			Serializable pagination = bundle.getSerializable("com.prilanor.padgram.extra.MEDIAFEED_PAGINATION");
			if (pagination != null) {
				feedLoader.setPagination((Pagination) pagination);
			}
		} else {
			hasLoaded = false;
			currentIndex = 0;
		}
		
		// fetch hands feedCallback to the feed service, so it must exist before the first page
		// selection. A callback restored from the weak bridge belongs to the previous instance, so
		// it hands the running fetch's answer on to this one's.
		feedCallback = ApiCallback.handOver(feedCallback, createFeedCallback());

		/*
		 * START create view and do initialize views
		 */
		setContentView(R.layout.photo_detail_frame);
		feedService = PadgramApplication.getFeedService(this);
		// The adapter wraps the shared list itself, so the observer registered above and
		// appendMedia's notify show new items.
		mediaAdapter = new MediaPagerAdapter(this, mediaList);

		pullToRefreshPager = (PullToRefreshViewPager) findViewById(R.id.photo_detail_pager);
		pullToRefreshPager.setOnRefreshListener(this);
		// Get the ViewPager and set it's PagerAdapter so that it can display
		// items
		viewPager = pullToRefreshPager.getRefreshableView();
		viewPager.setAdapter(mediaAdapter);

		pageIndicator = (PageIndicator) findViewById(R.id.photo_detail_indicator);
		// The fade length starts at 3600; adjustFadeLength drops it to 400 on the first real page
		// change.
		pageIndicator.setViewPager(viewPager);
		((UnderlinePageIndicator) pageIndicator).setFadeLength(3600);
		/*
		 * Attach a PageChangeListener to stop running task when scrolling a
		 * page.
		 */
		pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// do nothing
			}

			@Override
			public void onPageSelected(int position) {
				// Both calls run before currentIndex is updated because they need the previous
				// page. The fade check compares against it, and onPageLeft goes to the page being
				// left.
				adjustFadeLength(position);

				notifyPageLeft(currentIndex);

				currentIndex = position;

				// Example with mediaCount 20: position 0 shows the first-photo toast, 19 fetches
				// with the spinner shown, 17 and 18 prefetch silently, and 1 to 16 only close a
				// stale spinner. With mediaCount 1 the first branch wins and position 0 never
				// fetches.
				if (position == 0) {
					ToastUtils.showShortRes(PhotoDetailActivity.this,
							R.string.toast_first_photo);
				} else if (position == mediaCount - 1) {
					// A fetch already running is left alone, so reaching the last page twice does
					// not start a second request.
					if (!feedLoader.isRefreshing()) {
						if (feedLoader.isHasMore()) {
							feedLoader.fetch(true);
							pullToRefreshPager.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
							pullToRefreshPager.setRefreshing();
						} else {
							// No more
							pullToRefreshPager.onRefreshComplete();
							ToastUtils.showShortRes(PhotoDetailActivity.this,
									R.string.toast_end_no_more);
						}
					}
				} else if (position >= mediaCount - 3) {
					// While a fetch runs away from the last page, the spinner is closed and
					// pulling from the end is re-enabled; the fetch keeps going.
					if (feedLoader.isRefreshing()) {
						pullToRefreshPager.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						pullToRefreshPager.onRefreshComplete();
					} else if (feedLoader.isHasMore()) {
						feedLoader.fetch(true);
					}
				} else {
					if (feedLoader.isRefreshing()) {
						pullToRefreshPager.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						pullToRefreshPager.onRefreshComplete();
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					// Timed tasks are paused while dragging and rescheduled once the pager
					// settles.
					TaskScheduler.getInstance().cancelTimer();
				} else if (state == ViewPager.SCROLL_STATE_IDLE) {
					TaskScheduler.getInstance().reschedule();
				}
			}
		});

		// Set the current item based on the extra passed in to this activity
		viewPager.setCurrentItem(currentIndex);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Paging state is saved so onCreate can rebuild the loader without the intent values.
		outState.putInt("com.prilanor.padgram.extra.MEDIAFEED_INDEX", currentIndex);
		outState.putBoolean("com.prilanor.padgram.extra.LOADER_HAS_LOADED", hasLoaded);

		if (feedLoader != null) {
			outState.putBoolean("com.prilanor.padgram.extra.LOADER_HASRUN", feedLoader.isRefreshing());
			outState.putBoolean("com.prilanor.padgram.extra.LOADER_HASMORE", feedLoader.isHasMore());
			outState.putString("com.prilanor.padgram.extra.MEDIAFEED_POSITION", feedLoader.getNextMaxId());
			if (feedLoader.getPagination() != null) {
				outState.putSerializable(
						"com.prilanor.padgram.extra.MEDIAFEED_PAGINATION", 
						feedLoader.getPagination());
			}
			if (feedLoader.isRefreshing()) {
				if (feedCallback != null) {
					// The key is the callback's hash code as a string; onCreate reads it back from
					// LOADER_HANDLER and looks it up in the weak bridge.
					String key = Integer.toString(feedCallback.hashCode());
					loaderKey = key;
					outState.putString("com.prilanor.padgram.extra.LOADER_HANDLER", key);
					PadgramApplication application = (PadgramApplication) getApplication();
					application.putWeakBridge(key, feedCallback);
				}
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}// end onPause()
	
	@Override
	public void finish() {
		// Remove placeholder Intent extras when we're done
        PadgramApplication application = 
        		(PadgramApplication) getApplication();
        // Drops the application's reference to the shared list under feedKey.
        application.removeData(feedKey);

        Intent data = new Intent();
        data.putExtra("com.prilanor.padgram.extra.MEDIAFEED_INDEX", currentIndex);
        data.putExtra("com.prilanor.padgram.extra.LOADER_HAS_LOADED", hasLoaded);
        
        // Without loaded items the caller's own paging state is still current, so only the index
        // and the flag are returned.
        if (hasLoaded) {
            data.putExtra("com.prilanor.padgram.extra.LOADER_HASMORE", feedLoader.isHasMore());
            if (feedLoader.getPagination() != null) {
                data.putExtra("com.prilanor.padgram.extra.MEDIAFEED_PAGINATION", 
                		feedLoader.getPagination());
            }
            data.putExtra(
            		"com.prilanor.padgram.extra.MEDIAFEED_NEXT_MAX_ID", feedLoader.getNextMaxId());
            
            // Stores the list under the fixed key "FeedKey", not under feedKey.
            application.putData("FeedKey", mediaList);
        }
        setResult(RESULT_OK, data);

        super.finish();
	}
	
	@Override
	protected void onDestroy() {
		// The bridge entry is kept while a fetch is running, so a recreated instance can still
		// find the callback.
		if (feedLoader != null && !feedLoader.isRefreshing()) {
			if (loaderKey != null) {
				((PadgramApplication) getApplication()).removeWeakBridge(loaderKey);
			}
		}

        // Unregistering drops the observer, which holds this activity and its adapter, from the
        // shared list.
        if (mediaList instanceof ObservableArrayList) {
            ((ObservableArrayList<Media>) mediaList).unregisterObserver();
        }
        
		super.onDestroy();
		// Glide's in-memory image cache is cleared after the activity is torn down.
		Glide.get((Context) this).clearMemory();
	}

	@Override
	public void onResult(int requestCode, int resultCode, Bundle data) {
		// Results are passed on only to the fragment of the current page; without one they are
		// dropped.
		BaseFragment currentFrag = (BaseFragment) mediaAdapter
				.getCurrentFragment();
		if (currentFrag != null) {
			currentFrag.onResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			BaseFragment currentFrag = (BaseFragment) mediaAdapter
					.getCurrentFragment();
			if (currentFrag != null) {
				return currentFrag.onOptionsItemSelected(item);
			} else {
				return super.onOptionsItemSelected(item);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		BaseFragment currentFrag = (BaseFragment) mediaAdapter
				.getCurrentFragment();
		if (currentFrag != null) {
			currentFrag.onCreateOptionsMenu(menu, getMenuInflater());
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Exceptions from the base call are logged and swallowed, so the current page still gets
	 * onWindowFocused.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		try {
			super.onWindowFocusChanged(hasFocus);
		} catch (Exception e) {
			Logger.logInfo("e: " + e.getLocalizedMessage());
		}

		PrevNextListener currentCaller = (PrevNextListener) mediaAdapter
				.getCurrentFragment();
		if (currentCaller != null) {
			currentCaller.onWindowFocused();
		}
	}

	@Override
	public void onUserSelected(int position, User user) {
		Intent intent = UserProfileActivity.profileIntent(user);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void adjustFadeLength(int position) {
		// Reselecting the current page leaves the fade length unchanged; any other position sets
		// it to 400, and only if it differs.
		if (this.currentIndex != position) {
			if (((UnderlinePageIndicator) pageIndicator).getFadeLength() != 400) {
				((UnderlinePageIndicator) pageIndicator)
						.setFadeLength(400);
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ViewPager> refreshView) {
		// Pulling at the end while a fetch runs just closes the spinner; with nothing more it
		// closes it and shows the end toast.
		if (feedLoader.isRefreshing()) {
			pullToRefreshPager.onRefreshComplete();
		} else if (feedLoader.isHasMore()) {
			feedLoader.fetch(true);
		} else {
			// No more
			pullToRefreshPager.onRefreshComplete();
			ToastUtils.showShortRes(PhotoDetailActivity.this,
					R.string.toast_end_no_more);
		}
	}

	/**
	 * Called with the page being left; the page there, if it exists, receives onPageLeft.
	 */
	private void notifyPageLeft(int position) {
		// The page may not exist any more, for example after the adapter was replaced, in which
		// case nothing is notified.
		PrevNextListener listener = (PrevNextListener) mediaAdapter
				.getItemAt(viewPager, position);
		if (listener != null) {
			listener.onPageLeft();
		}
	}

	/*
	 * START Support Loading more items
	 */
	private PagedItemList<Media> createFeedLoader() {
		// Loader whose fetch maps viewChannel to a feed service call, always passing its current
		// nextMaxId as the cursor.
		return new PagedItemList<Media>(this, this) {

			@Override
			public void fetch(boolean append) {
				// Both flags are set before the request so isRefreshing checks see the running
				// fetch at once; the callback clears refreshing.
				refreshing = true;
				loading = true;

				// feedService is assigned later in onCreate, so fetch relies on running only after
				// onCreate has finished.
				if (TextUtils.equals(viewChannel, Enums.FeedCategory.MY_FEED.getKey())) {
					feedService.getMyFeed(nextMaxId, feedCallback);
				} else if (TextUtils.equals(viewChannel, Enums.FeedCategory.MY_LIKES.getKey())) {
					feedService.getMyLikes(nextMaxId, feedCallback);
				} else if (TextUtils.equals(viewChannel, Enums.FeedCategory.MY_PHOTOS.getKey())) {
					feedService.getMyPhotos(SessionManager.getInstance()
							.getCurrentUserId(), nextMaxId, feedCallback);
				} else if (TextUtils.equals(viewChannel, Enums.FeedCategory.POPULAR.getKey())) {
					// A null, empty or unknown channel falls through to the popular feed as well.
					feedService.getPopular(nextMaxId, feedCallback);
				} else {
					// show popular data if channel name not matched
					feedService.getPopular(nextMaxId, feedCallback);
				}
			}
		};
	}

	private ApiCallback<ResponseFeeds> createFeedCallback() {
		return new ApiCallback<ResponseFeeds>() {

			@Override
			public void onSuccess(ResponseFeeds result, ApiRequest request) {
				// Stays null when the response or its items are null, so appendMedia then only
				// stops the spinner.
				List<Media> tempFeedList = null;
				if (result != null) {
					tempFeedList = (List<Media>) result.items;
					if (tempFeedList != null) {
						// When the loader is not marked as loading, its items are reset before the
						// new page is appended.
						if (!feedLoader.isLoading()) {
							feedLoader.reset();
						}
						feedLoader.appendItems(tempFeedList);
						// An empty page clears has-more here, but the response's moreAvailable set
						// just below decides the final value.
						if (tempFeedList.size() == 0){
							feedLoader.setHasMore(false);
						}
					}

					feedLoader.setNextMaxId(result.getMaxId());
					feedLoader.setHasMore(result.moreAvailable);
				}
				// Runs even when the result is null, so the spinner is always closed; refreshing
				// is cleared afterwards.
				appendMedia(tempFeedList);
				feedLoader.setRefreshing(false);
			}

			@Override
			public void onFailure(com.prilanor.instagramPrivateApi.Module.entity.Error error,
					ApiRequest request) {
				// A failure turns has-more off, so later page selections stop fetching and show
				// the end toast.
				showError(error);
				feedLoader.setHasMore(false);
				feedLoader.setRefreshing(false);
			}
		};
	}

	private void appendMedia(List<Media> data) {
		// Restores pull-from-end, which the last-page branch switched to manual refresh.
		pullToRefreshPager.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshPager.onRefreshComplete();

		if (data != null) {
			mediaList.addAll(data);
            // Blocked media are filtered out of the shared list after appending, so the count
            // below can be less than the old count plus the page size. Example: 20 items plus a
            // page of 18 with 2 blocked gives 36.
            MediaFilter.removeBlockedMedia(PhotoDetailActivity.this, (ObservableArrayList<Media>) mediaList);
			mediaAdapter.notifyDataSetChanged();
            hasLoaded = true;
			mediaCount = mediaList.size();
		}
		// set hasMore for popular channel
		if (viewChannel != null) {
			// For the popular channel has-more is forced back to true after every append, whatever
			// the response said.
			if (viewChannel.equals(Enums.FeedCategory.POPULAR.getKey())){
				feedLoader.setHasMore(true);
			}
		}
	}

	private void showError(com.prilanor.instagramPrivateApi.Module.entity.Error error) {
		pullToRefreshPager.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshPager.onRefreshComplete();

		// The error is shown only when the user is on the last page, where the spinner was
		// visible.
		if (currentIndex == mediaCount - 1) {
			ErrorHandler.showError(this, error);
		}
	}

	@Override
	public void onBackPressed() {
		BaseFragment currentFrag = (BaseFragment) mediaAdapter
				.getCurrentFragment();
		// back is only handled when the current page is a BooleanCallback that declines it
		if (currentFrag instanceof BooleanCallback) {
			if (!((BooleanCallback) currentFrag).test()) {
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The index is read before the adapter swap so the same page is shown again with the new
		// adapter.
		int index = viewPager.getCurrentItem();
		mediaAdapter = new MediaPagerAdapter(this, mediaList);
		viewPager.setAdapter(mediaAdapter);
		viewPager.setCurrentItem(index);
	}
}
