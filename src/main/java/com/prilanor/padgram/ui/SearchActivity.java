/*
 * Shows search results for one query in a two-page pager with tabs, plus action-bar search,
 * refresh and tag subscription. A search intent sets the query. The query titles the action bar,
 * is saved to the recent suggestions and is handed to the pager adapter. A later search intent
 * updates the fragment on the current page and resets its loader. Clicks, dialog results and
 * activity results are passed to whichever fragment is on the current page. The subscribed flag
 * tracks whether the query is a stored subscribed tag and picks the subscribe icon each time the
 * menu is rebuilt.
 */
package com.prilanor.padgram.ui;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.widget.SearchView;
import com.flurry.android.FlurryAgent;
import com.prilanor.analytics.tracking.Analytics;
import com.prilanor.iap.DialogResultListener;
import com.prilanor.iap.IapDialogFragment;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.PaginatedList;
import com.prilanor.padgram.adapter.TagUserPagerAdapter;
import com.prilanor.padgram.adapter.SearchHistoryCursorAdapter;
import com.prilanor.padgram.callback.AdsCloseListener;
import com.prilanor.padgram.callback.DismissListener;
import com.prilanor.padgram.callback.MediaFeedListener;
import com.prilanor.padgram.callback.ResultListener;
import com.prilanor.padgram.callback.SelectionListener;
import com.prilanor.padgram.callback.UserCareListener;
import com.prilanor.padgram.feed.BaseGridFragment;
import com.prilanor.padgram.feed.LoginDialog;
import com.prilanor.padgram.feed.TagFeedFragment;
import com.prilanor.padgram.feed.UserGridFragment2;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.provider.TagUserSearchSuggestionsProvider;
import com.prilanor.padgram.util.AppConfig;
import com.prilanor.padgram.util.MediaMapper;
import com.prilanor.padgram.util.FollowPrompt;
import com.prilanor.padgram.util.Toasts;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

import org.pritera.Instagram;
import org.pritera.entity.common.User;
import org.pritera.entity.tags.TagInfoData;
import org.pritera.entity.users.feed.MediaFeedData;
import org.pritera.entity.users.feed.UserCareData;
import org.pritera.entity.users.feed.UserFeedData;

/**
 * Implements many listener interfaces so that fragments, dialogs and ad views can call back into
 * the activity that owns the pager.
 */
@SuppressWarnings("deprecation")
public class SearchActivity extends SherlockFragmentActivity implements OnClickListener, DialogResultListener, ResultListener, DismissListener, AdsCloseListener, MediaFeedListener, UserCareListener,
		SelectionListener {

	private ViewPager						viewPager;
	private TabPageIndicator				tabIndicator;
	private TagUserPagerAdapter			pagerAdapter;
	/**
	 * Trimmed text of the last ACTION_SEARCH intent. It stays null if the activity starts without
	 * one, and that null is then passed to the adapter and to the subscription lookup.
	 */
	String									query;
	Instagram 								instagram;
	/**
	 * Mirrors whether the query is stored as a subscribed tag. It is set from the store on
	 * creation and on each new intent, and is flipped locally by toggleSubscription.
	 */
	private boolean							subscribed;
	SearchHistoryCursorAdapter					suggestionsAdapter;

	private com.actionbarsherlock.view.MenuItem	refreshItem	= null;
	com.actionbarsherlock.view.MenuItem			searchItem	= null;

	/**
	 * 0 means a tag search, which gets the # title prefix, the subscription menu and page 0. Any
	 * other value means a user search with the @ prefix. The value is also used as the first pager
	 * page.
	 */
	int searchType = 0;

	/**
	 * Keeps loadData to a single refresh per activity instance. It is set only once a fragment was
	 * actually found.
	 */
	private boolean dataRequested = false;

	/**
	 * Only ACTION_SEARCH intents replace the query. Other intents leave the previous value in
	 * place.
	 */
	private void handleSearchIntent(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			query = intent.getStringExtra(SearchManager.QUERY).trim();
			applyQuery(query);
		}
	}

	/**
	 * With searchType 0 and query "cats", the title becomes "#cats". The query is also recorded so
	 * it appears in later search suggestions.
	 */
	private void applyQuery(String query) {
		String p = searchType == 0 ? "#" : "@";
		getSupportActionBar().setTitle(p + query);
		TagUserSearchSuggestionsProvider.saveRecentQuery2(this, query);
	}

	/**
	 * Both branches do the same pager lookup by current index. Callers treat a null result as no
	 * fragment yet and skip their work.
	 */
	private BaseGridFragment getCurrentFragment() {
		int index = viewPager.getCurrentItem();
		if (index == 0) {
			return (BaseGridFragment) pagerAdapter.getFragment(viewPager, index);
		} else {
			return (BaseGridFragment) pagerAdapter.getFragment(viewPager, index);
		}
	}

	/**
	 * The toast names the action being taken, then the store is updated and the flag flipped.
	 * invalidateOptionsMenu rebuilds the menu so onCreateOptionsMenu shows the new icon.
	 */
	private void toggleSubscription() {
		if (subscribed) {
			Toasts.showShortRes(this, R.string.unsubscribe_success);
			instagram.removeSubscribedTag(query);
		} else {
			Toasts.showShortRes(this, R.string.subscribe_success);
			TagInfoData tagInfo = new TagInfoData();
			tagInfo.setTagName(query);
			// A newly subscribed tag is stored with a media count of zero.
			tagInfo.setMediaCount(0L);
			instagram.setSubscribedTag(tagInfo);
		}
		subscribed = !subscribed;
		invalidateOptionsMenu();
	}

	/**
	 * Anonymous users get the login dialog with request code 8. A successful login returns to
	 * onDialogResult, whose case 8 performs the subscription toggle afterwards.
	 */
	private void subscribeOrLogin() {
		if (instagram.getAnonymous()) {
			LoginDialog.showLoginDialog(this, 8, getString(R.string.login_instagram), "");
		} else {
			toggleSubscription();
		}
	}

	/**
	 * Swaps the refresh item's view for an endlessly rotating image until dismiss removes it. This
	 * needs refreshItem to be set, which happens in onCreateOptionsMenu.
	 */
	private void showRefreshAnimation() {
		ImageView pb = (ImageView) getLayoutInflater().inflate(R.layout.refresh_action_view, null);
		Animation anim = AnimationUtils.loadAnimation(getApplication(), R.anim.refresh_rotate);
		anim.setRepeatCount(Animation.INFINITE);
		pb.startAnimation(anim);
		refreshItem.setActionView(pb);
	}

	/**
	 * Stops the spinner and restores the plain refresh icon. The null checks make this a no-op
	 * before the menu exists or when no spinner is showing.
	 */
	@Override
	public void dismiss() {
		if (refreshItem != null && refreshItem.getActionView() != null) {
			refreshItem.getActionView().clearAnimation();
			refreshItem.setActionView(null);
		}
	}

	/**
	 * The current page must hold a UserGridFragment2 for the cast to succeed. If no fragment
	 * exists yet, the flag stays false so a later call can retry.
	 */
	public void loadData() {
		if (!dataRequested) {
			UserGridFragment2 grid = (UserGridFragment2) getCurrentFragment();
			if (grid != null) {
				grid.refresh();
				dataRequested = true;
			}
		}
	}

	/**
	 * Events from a page other than the visible one are ignored, because getCurrentFragment only
	 * returns the visible page's fragment.
	 */
	@Override
	public void onSelectionChanged(int page, int position) {
		if (viewPager.getCurrentItem() == page) {
			UserGridFragment2 grid = (UserGridFragment2) getCurrentFragment();
			if (grid != null) {
				grid.loadRelationship(position);
			}
		}
	}

	/**
	 * Only RESULT_OK results are handled, and they are routed by request code. Codes 7 and 4 are
	 * forwarded to the current fragment, and codes 8, 7 and 4 then show the follow prompt.
	 */
	@Override
	public void onDialogResult(final int requestCode, final int result, final Bundle args) {
		if (Activity.RESULT_OK == result) {
			switch (requestCode) {
				case 8:
					toggleSubscription();
					FollowPrompt.showFollowDialog(this, getLayoutInflater());
					break;
				case 7:
					UserGridFragment2 grid = (UserGridFragment2) getCurrentFragment();
					if (grid != null) {
						grid.onDialogResult(requestCode, result, args);
					}
					FollowPrompt.showFollowDialog(this, getLayoutInflater());
					break;
				case 4: {
					TagFeedFragment tagF = (TagFeedFragment) getCurrentFragment();
					if (tagF != null) {
						tagF.onDialogResult(requestCode, result, args);
					}
					FollowPrompt.showFollowDialog(this, getLayoutInflater());
					break;
				}
				case 18: {
					String productId = args.getString("iap_product_purchased");
					// Ads are hidden only for the three listed product ids. Any other purchase
					// changes nothing here.
					if (productId != null && (productId.equals("pro_version_and_no_ads") || productId.equals("pro_version") || productId.equals("padgram_remove_ads"))) {
						BaseGridFragment f = getCurrentFragment();
						if(f!=null){
							f.hideAds();
						}
						
					}
					break;
				}
				default:
			}
		}
	}

	/**
	 * Opens the profile of the author of the media at position. FLAG_ACTIVITY_CLEAR_TOP reuses a
	 * profile activity already in the task and closes the ones above it.
	 */
	@Override
	public void onMediaFeedLoaded(int position, List<MediaFeedData> mediaFeedDatas) {
		Intent intent = UserProfileActivity.profileIntentByName(mediaFeedDatas.get(position).getUser().getUserName());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Request code 10 brings the result back to onActivityResult, which scrolls the grid to the
	 * last viewed item.
	 */
	public void openPhotoDetail(int index, List<MediaFeedData> loadedItems, PaginatedList<MediaFeedData>loaders) {
		startActivityForResult(PhotoDetailActivity.createDetailIntent((PadgramApplication) getApplication(), index, MediaMapper.toMediaList(loadedItems), null), 10);
	}

	/**
	 * Although a full User is built, only the user name reaches the profile intent.
	 */
	public void openUserFromFeed(int position, UserFeedData userFeedData) {
		User user = new User();
		user.setBio("");
		user.setFullName(userFeedData.getFullName());
		user.setId(userFeedData.getId());
		user.setProfilePictureUrl(userFeedData.getProfilePictureUrl());
		user.setUserName(userFeedData.getUserName());
		user.setWebsiteUrl("");
		Intent intent = UserProfileActivity.profileIntentByName(user.getUserName());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	/**
	 * The spinner is shown before the loader reset and stays until dismiss is called.
	 */
	public void refresh() {
		showRefreshAnimation();
		BaseGridFragment f = getCurrentFragment();
		if(f!=null){
			f.resetLoader();
		}
	}

	@Override
	public void onSelectionCleared(int page, int position) {
		if (viewPager.getCurrentItem() == page) {
			UserGridFragment2 grid = (UserGridFragment2) getCurrentFragment();
			if (grid != null) {
				grid.loadUserInfo(position);
			}
		}
	}

	@Override
	public void onUserCareLoaded(int position, List<UserCareData> userCareDatas) {
		openUserFromFeed(position, userCareDatas.get(position).getUserFeedData());
	}
	
	/**
	 * For code 10, the returned index and loaded flag (false if absent) go to the current fragment
	 * along with the whole extras bundle.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 10:
				Bundle b = data.getExtras();
				int index = b.getInt("com.prilanor.padgram.extra.MEDIAFEED_INDEX");
				boolean done = b.getBoolean("com.prilanor.padgram.extra.LOADER_HAS_LOADED", false);
				BaseGridFragment f = getCurrentFragment();
				if(f!=null){
					f.scrollToItem(index, done, b);
				}
				break;

			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onAdsCloseButtonClicked(View viewCtn) {
		IapDialogFragment.show(this, 18, "", "");
		Analytics.logEvent("show_google_iap", "type", "search_close_ads");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The view tag carries the item position as a string, so tag "3" gives position 3.
		int position = Integer.parseInt((String) v.getTag());
		int index = viewPager.getCurrentItem();
		BaseGridFragment f = getCurrentFragment();
		switch (id) {
			case R.id.iv_avatar:
				// On page 0 the loaded items are media feed entries. On the other page they are
				// user care entries.
				if (index == 0)
					onMediaFeedLoaded(position, f.getLoadedItems());
				else
					onUserCareLoaded(position, f.getLoadedItems());
				return;
			case R.id.iv_photo:
					openPhotoDetail(position, f.getLoadedItems(), f.getLoader());
					return;
			case R.id.iv_like:
				// The cast fails on the wrong page type and the exception is swallowed, so each
				// handler acts only when the fragment matches.
				try {
					((TagFeedFragment) f).onLikeClicked(v, position);
				} catch (Exception e) {
				}
				// falls through to the follow handler
			case R.id.btn_follow:
				try {
					((UserGridFragment2) f).onFollowClicked(v, position);
				} catch (Exception e) {
				}
				return;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instagram = Instagram.getSharedInstagram(getApplicationContext());
		searchType = instagram.getSearchTypeLast();
		// The themed inflater applies the indicator style to the tabs in the inflated layout.
		ContextThemeWrapper cw = new ContextThemeWrapper(this, R.style.StyledIndicators);
		setContentView(getLayoutInflater().cloneInContext(cw).inflate(R.layout.search_result_frame, null, false));
		if (AppConfig.fullScreen)
			getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The query must be read before the adapter is built, because the adapter receives it.
		handleSearchIntent(getIntent());
		pagerAdapter = new TagUserPagerAdapter(this, query);
		viewPager = (ViewPager) findViewById(R.id.search_pager);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator = (TabPageIndicator) findViewById(R.id.search_indicator);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setOnPageChangeListener(new SearchPageChangeListener(this));
		// Opens the page matching the last used search type.
		viewPager.setCurrentItem(searchType);
		subscribed = instagram.containsSubscribedTag(query);
		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
		public boolean onCreateOptionsMenu(final com.actionbarsherlock.view.Menu menu) {
			// Only tag searches get the subscribe item, and its icon reflects the current
			// subscribed flag.
			if (searchType == 0) {
				getSupportMenuInflater().inflate(R.menu.menu_search_with_subscription, menu);
				com.actionbarsherlock.view.MenuItem subscribe = menu.findItem(R.id.menu_subscribe);
				if (subscribe != null && subscribed) {
					subscribe.setIcon(R.drawable.actionbar_subscribe);
				} else {
					subscribe.setIcon(R.drawable.actionbar_unsubscribe);
				}
			} else {
				getSupportMenuInflater().inflate(R.menu.menu_search, menu);
			}
			refreshItem = menu.findItem(R.id.menu_refresh);
			searchItem = menu.findItem(R.id.menu_search);
			// The suggestions adapter starts with no cursor. The search view takes its searchable
			// settings from this activity's component.
			suggestionsAdapter = new SearchHistoryCursorAdapter(this, null);
			SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
			SearchView searchView = (SearchView) searchItem.getActionView();
			searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
			searchView.setIconifiedByDefault(true);
			searchView.setSuggestionsAdapter(suggestionsAdapter);
			searchView.setOnQueryTextListener(new SearchQueryListener(this));
			searchView.setOnSuggestionListener(new SearchSuggestionListener(this));
			return true;
		}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent makes later getIntent calls return the newest search.
		setIntent(intent);
		handleSearchIntent(intent);
		subscribed = instagram.containsSubscribedTag(query);
		invalidateOptionsMenu();
		BaseGridFragment fragment = getCurrentFragment();
		if (fragment != null) {
			// The fragment type decides how it receives the new query. resetLoader then reloads
			// results for it.
			if (fragment instanceof TagFeedFragment) {
				((TagFeedFragment) fragment).setViewQuery(query);
			} else {
				((UserGridFragment2) fragment).withQuery(query);
			}
			fragment.resetLoader();
		}
	}
	
	@Override
		public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
			boolean handled = true;
			switch (item.getItemId()) {
				case R.id.menu_refresh:
					refresh();
					break;
				case android.R.id.home:
					finish();
					break;
				case R.id.menu_subscribe:
					subscribeOrLogin();
					break;
				// Clears the stored history and drops the suggestions cursor so old entries
				// disappear at once.
				case R.id.menu_clear:
					TagUserSearchSuggestionsProvider.clearHistory2(this);
					suggestionsAdapter.changeCursor(null);
					break;
				// Consumed here with no further action, so the superclass is not consulted.
				case R.id.menu_search:
					break;
				
				default:
					handled = super.onOptionsItemSelected(item);
			}
			return handled;
		}
	
	/**
	 * Opens an analytics session when the activity becomes visible. It is paired with the close in
	 * onStop.
	 */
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

}
