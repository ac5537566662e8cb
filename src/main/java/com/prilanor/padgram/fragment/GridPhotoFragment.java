/*
 * Shows one media item as a swipeable page: a photo sized to the screen width, an in-place video
 * player for items of type 2, and a tabbed pager of comments below. The action bar drives like or
 * unlike, location, download and share. A like request goes through an ItemLoader whose loaded
 * flag blocks a second request while one is in flight. Its callback is parked in the application
 * under a hash-string key so a recreated fragment can pick up the answer. Downloads either save a
 * bitmap as JPEG on a background task or queue a video task, and a stored counter may show an ad
 * dialog every so many downloads.
 */
package com.prilanor.padgram.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.h.display.ImageBuilder;
import com.lantemex.ImageCallback;
import com.prilanor.analytics.tracking.Analytics;
import com.prilanor.settings.FeatureFlags;
import com.prilanor.instagramPrivateApi.Module.entity.Error;
import com.prilanor.instagramPrivateApi.Module.entity.Location;
import com.prilanor.instagramPrivateApi.Module.entity.Media;
import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.instagramPrivateApi.Module.response.BaseResponse;
import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.prilanor.instagramPrivateApi.network.ApiRequest;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.ItemLoader;
import com.prilanor.padgram.adapter.ProfilePagerAdapter;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.listener.BooleanCallback;
import com.prilanor.padgram.listener.DismissListener;
import com.prilanor.padgram.listener.PrevNextListener;
import com.prilanor.padgram.model.AdTaskManager;
import com.prilanor.padgram.model.TaskItem;
import com.prilanor.padgram.model.UmengAdInfo;
import com.prilanor.padgram.ui.LoginActivity;
import com.prilanor.padgram.util.AppConfig;
import com.prilanor.padgram.util.AppSettings;
import com.prilanor.padgram.util.FollowPadgramHelper;
import com.prilanor.padgram.util.ErrorHandler;
import com.prilanor.padgram.util.ImageLoader;
import com.prilanor.padgram.util.IntentUtils;
import com.prilanor.padgram.util.Logger;
import com.prilanor.padgram.util.PackageChecker;
import com.prilanor.padgram.util.ToastUtils;
import com.prilanor.padgram.view.ConfirmDialogs;
import com.prilanor.padgram.view.ProgressWheelNext;
import com.viewpagerindicator.TabPageIndicator;

import io.vov.vitamio.widget.CenterLayout;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Acts as the page callback for window focus, page leave and dialog dismiss, and as a
 * BooleanCallback whose test() answers false.
 */
public final class GridPhotoFragment extends BaseFragment implements BooleanCallback, DismissListener, PrevNextListener {
	private ImageView photoView;
	private ImageView playButton;
	private VideoView videoView;
	private CenterLayout videoContainer;
	private ProgressBar videoLoading;
	private ViewPager commentPager;
	private ProfilePagerAdapter pagerAdapter;

	private Media media;
	/**
	 * The like state the menu shows. It flips at once on toggle, while media.hasLiked changes only
	 * when the server answers with a non-null response.
	 */
	private boolean liked;
	/**
	 * The key under which requestCallback sits in the application. It is set on save or restore
	 * and used in onDestroyView to drop the entry.
	 */
	private String handlerKey = null;
	private ItemLoader mediaLoader = null;
	private ApiCallback requestCallback = null;
	/**
	 * Holds the time of the last single tap. It is reset to 0 after a double tap so that a third
	 * quick tap starts a new pair.
	 */
	private long lastClickTime = 0;
	/**
	 * Set by a successful image save, or as soon as a video task is queued; later download taps
	 * then only show the finished toast.
	 */
	private boolean downloaded = false;
	private boolean downloading = false;
	private Location location = null;
	/**
	 * The first page loads its comments in onViewCreated; other pages wait for onDismiss, guarded
	 * by commentsLoaded.
	 */
	private boolean firstPage = false;
	private boolean commentsLoaded = false;
	private com.lantemex.ImageLoader imageLoader;
	private ImageBuilder placeholderLoader;

	private InstagramApi2 instagramApi;
	private SessionManager sessionManager;

	/**
	 * These are shared by all instances. onWindowFocused records the measured photo size here, so pages
	 * created later place the play button and size the progress bar before their own layout.
	 */
	public static int photoHeight = 0;
	public static int horizontalOffset = 0;
	public static int verticalOffset = 0;

	/**
	 * Sets no arguments. onCreate reads the media item from getArguments(), so callers must call
	 * setArguments with MEDIAFEED_ITEM before the fragment is created.
	 */
	public static GridPhotoFragment newInstance() {
		return new GridPhotoFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// A missing bundle or a missing item fails here, since both are dereferenced without a
		// check.
		firstPage = args.getBoolean("com.prilanor.padgram.extra.MEDIAFEED_FIRST_PAGE", false);
		media = (Media) args.getSerializable("com.prilanor.padgram.extra.MEDIAFEED_ITEM");
		liked = media.hasLiked;
		location = media.location;

		imageLoader = PadgramApplication.getImageLoader(getActivity());
		placeholderLoader = new ImageBuilder(getActivity(), imageLoader);
		placeholderLoader.placeholder(R.drawable.photo_placeholder);
		placeholderLoader.error(R.drawable.photo_placeholder_error);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Wraps the activity in the StyledIndicators theme so the tab indicator in this layout
		// inflates with that style.
		Context context = new ContextThemeWrapper(getActivity(), R.style.StyledIndicators);
		LayoutInflater newInflater = inflater.cloneInContext(context);

		return newInflater.inflate(R.layout.photo_detail_content, null, false);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		instagramApi = InstagramApi2.getInstance();
		sessionManager = SessionManager.getInstance();
		videoContainer = (CenterLayout) view.findViewById(R.id.cl_video);
		videoView = (VideoView) view.findViewById(R.id.vv_surface_view);

		RelativeLayout photoLayout = (RelativeLayout) view.findViewById(R.id.rl_detail_photo);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) photoLayout
						.getLayoutParams();
		// Forces the photo area to the screen width. The cast requires the photo layout's parent
		// to be a LinearLayout.
		lp.width = AppConfig.screenWidth;
		photoLayout.setLayoutParams(lp);

		photoView = (ImageView) view.findViewById(R.id.iv_detail_photo);
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// a second tap within 500 ms counts as a double tap
				if(System.currentTimeMillis()-lastClickTime >= 500){
					// Example: taps at 1000 ms and 1300 ms are 300 ms apart, so the second one
					// likes. lastClickTime becomes 0, and a third tap at 1600 ms counts as single
					// because 1600 - 0 >= 500.
					lastClickTime = System.currentTimeMillis();
					hideKeyboard(v);
				}else{
					lastClickTime = 0;
					onDoubleTapLike();
				}
			}
		});

		playButton = (ImageView) view.findViewById(R.id.iv_video_play);
		// Type 2 is treated as video throughout: play button, download path and page-leave reset.
		if (media.mediaType == 2) {
			playButton.setVisibility(View.VISIBLE);
			playButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					playVideo();
					Analytics.logEvent("play_video", "type", "launch");
				}
			});
		} else {
			playButton.setVisibility(View.GONE);
		}
		// Uses the static offsets, which stay 0 until some page has run onWindowFocused.
		updatePlayButtonMargin();

		videoLoading = (ProgressBar) view.findViewById(R.id.pb_video_loading);
		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
		// photoHeight stays 0 until some page has run onWindowFocused.
		if (photoHeight != 0) {
			ViewGroup.LayoutParams params = progressBar.getLayoutParams();
			params.width = photoHeight;
		}
		else progressBar.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.GONE);

		// Shows the low-resolution URL first and the high-resolution one over it, with the same
		// placeholders for both.
		ImageLoader.loadImageWithThumbnail(getContext(), media.imageVersions2.getLowResolutionPhoto().url, media.imageVersions2.getHighResolutionPhoto().url, photoView,
		                                   R.drawable.photo_placeholder, R.drawable.photo_placeholder_error);

		pagerAdapter = new ProfilePagerAdapter(getActivity(), getChildFragmentManager(), media);
		// Only the first page fetches comments now. Other pages fetch them in onDismiss, so
		// off-screen pages send no request.
		if (firstPage) {
			pagerAdapter.refreshComments();
		}
		commentPager = (ViewPager) view.findViewById(R.id.comment_pager);
		commentPager.setAdapter(pagerAdapter);

		TabPageIndicator indicator = (TabPageIndicator) view.findViewById(R.id.comment_indicator);
		indicator.setViewPager(commentPager);

		// mediaLoader survives view recreation while the fragment instance is kept. On a new
		// instance, the loaded flag and the callback key come back from saved state, so a like
		// request still in flight reaches the same callback, kept in the application under that
		// key, which hands it on to this fragment's.
		if (mediaLoader == null) {
			mediaLoader = createMediaLoader();
			if (savedInstanceState != null) {
				mediaLoader.setLoaded(savedInstanceState.getBoolean("com.prilanor.padgram.extra.LOADER_HASRUN"));
				if (mediaLoader.isLoaded()) {
					PadgramApplication app = (PadgramApplication) getActivity().getApplication();
					handlerKey = savedInstanceState.getString("com.prilanor.padgram.extra.LOADER_HANDLER");
					if (handlerKey != null) {
						requestCallback = app.getWeakBridge(handlerKey);
					}
					// With no callback left under the key, the loaded flag is cleared so the next
					// toggle sends a new request instead of waiting for an answer that cannot
					// arrive.
					if (requestCallback == null) {
						mediaLoader.setLoaded(false);
					} else {
						// The restored callback belongs to the previous fragment; it hands the
						// answer on to this one's.
						requestCallback = ApiCallback.handOver(requestCallback, createRequestCallback());
					}
				}
			}
		}
		// Reached on first creation, or when a restore found no callback to hand over.
		if (requestCallback == null) {
			requestCallback = createRequestCallback();
		}
	}

	@Override
	public void onResume() {
		if (media.mediaType == 2) {
		}
		// Re-applies the shared offsets, which another page may have measured after this view was
		// built.
		updatePlayButtonMargin();
		super.onResume();

	}

	private void playVideo() {
		// When the video view's check passes, the container is only shown again with no new
		// source. Otherwise the high-resolution video URL is set with a new controller and
		// listeners.
		if ( videoView.k()) {
			videoContainer.setVisibility(View.VISIBLE);
			videoView.h();
		} else {
			// The spinner replaces the play button until the player is prepared. The photo stays
			// visible until then.
			videoLoading.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.INVISIBLE);
			videoView.setVideoURI(Uri.parse(media.getHighResolutionVideo().url));
			videoView.setMediaController(new MediaController(getActivity()));
			videoView.requestFocus();
			// Prepare swaps the photo for the video. Completion and error both restore the photo
			// and the play button, so the page returns to its idle look.
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					videoLoading.setVisibility(View.GONE);
					videoContainer.setVisibility(View.VISIBLE);
					photoView.setVisibility(View.GONE);
				}
			});
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					videoContainer.setVisibility(View.GONE);
					playButton.setVisibility(View.VISIBLE);
					photoView.setVisibility(View.VISIBLE);
				}
			});
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
					videoLoading.setVisibility(View.GONE);
					videoContainer.setVisibility(View.GONE);
					playButton.setVisibility(View.VISIBLE);
					photoView.setVisibility(View.VISIBLE);
					// Returns false, reporting the error as not handled.
					return false;
				}
			});
		}
	}

	/**
	 * Places the play button by its left and bottom margins, taken from the static offsets.
	 */
	private void updatePlayButtonMargin() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playButton.getLayoutParams();
		lp.setMargins(horizontalOffset, 0, 0, verticalOffset);
		playButton.setLayoutParams(lp);
	}

	@Override public void onWindowFocused() {
		// Example: a 1080x720 view gives horizontalOffset (1080-720)/2 = 180 and verticalOffset 0.
		// A 720x1080 view gives horizontalOffset 0 and verticalOffset 180.
		photoHeight = photoView.getHeight();
		if (photoView.getWidth() >= photoView.getHeight()) {
			horizontalOffset = (photoView.getWidth() - photoView.getHeight()) / 2;
			verticalOffset = 0;
		}
		else {
			horizontalOffset = 0;
			verticalOffset = (photoView.getHeight() - photoView.getWidth()) / 2;
		}
		updatePlayButtonMargin();
	}

	/**
	 * May run before the view exists, hence the null checks. For video items it puts the photo and
	 * play button back so the page is idle when the user returns.
	 */
	@Override public void onPageLeft() {
		if (videoLoading != null) {videoLoading.setVisibility(View.GONE);}
		if (videoView != null) {
			videoView.f();
			videoView.b();
		}
		if (videoContainer != null) {videoContainer.setVisibility(View.GONE);}
		if (media != null && media.mediaType == 2 && playButton != null) {
			playButton.setVisibility(View.VISIBLE);
			photoView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mediaLoader != null) {
			// The loaded flag is saved, and onViewCreated reads it back under the same key.
			outState.putBoolean("com.prilanor.padgram.extra.LOADER_HASRUN", mediaLoader.isLoaded());
			if (mediaLoader.isLoaded() && requestCallback != null) {
				// When a request is in flight, the callback is stored in the application under its
				// hashCode as a string. The restored fragment fetches it by that key and hands it
				// over.
				String key = Integer.toString(requestCallback.hashCode());
				handlerKey = key;
				outState.putString("com.prilanor.padgram.extra.LOADER_HANDLER", key);
				PadgramApplication app = (PadgramApplication) getActivity().getApplication();
				app.putWeakBridge(key, requestCallback);
				Logger.logInfo("====================================== onSaveInstanceState keykeykey : " + key);
			}
		}

		if (videoView != null) {
			// On save, a video page returns to its photo and play button view.
			videoView.e();
			videoLoading.setVisibility(View.GONE);
			videoContainer.setVisibility(View.GONE);
			if (media.mediaType == 2) {
				playButton.setVisibility(View.VISIBLE);
				photoView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onDestroyView() {
		// The bridge entry is removed only when no request is pending. A pending one keeps its
		// entry so a recreated fragment can still receive the answer.
		if (mediaLoader != null && !mediaLoader.isLoaded() && handlerKey != null) {
			PadgramApplication app = (PadgramApplication) getActivity().getApplication();
			app.removeWeakBridge(handlerKey);
		}

		if (videoView != null) {
			videoView.e();
		}

		super.onDestroyView();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_photo, menu);
		MenuItem item = menu.findItem(R.id.menu_item_like);
		// The like icon follows liked, so invalidating the menu after a toggle redraws it.
		if (liked) {
			item.setIcon(R.drawable.actionbar_like);
		} else {
			item.setIcon(R.drawable.actionbar_unlike);
		}
		MenuItem locationItem = menu.findItem(R.id.menu_item_location);
		if (location == null) {
			locationItem.setIcon(R.drawable.actionbar_blank);
		} else {
			locationItem.setIcon(R.drawable.actionbar_location);
		}

		int groupId = 0;
		// The share submenu uses string resource IDs as item IDs, and onOptionsItemSelected
		// switches on those same IDs.
		SubMenu subMenu = menu.addSubMenu(groupId, R.string.menu_share, 0, R.string.menu_share);
		subMenu.addSubMenu(groupId, R.string.link_facebook, 0, R.string.link_facebook).setIcon(R.drawable.link_facebook);
		subMenu.addSubMenu(groupId, R.string.link_twitter, 0, R.string.link_twitter).setIcon(R.drawable.link_twitter);
		subMenu.addSubMenu(groupId, R.string.link_tumblr, 0, R.string.link_tumblr).setIcon(R.drawable.link_tumblr);
		subMenu.addSubMenu(groupId, R.string.link_more, 0, R.string.link_more);

		MenuItem subMenuItem = subMenu.getItem();
		subMenuItem.setIcon(R.drawable.actionbar_share).setVisible(true);
		MenuItemCompat.setShowAsAction(subMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_item_like:
				onLikeClicked();
				break;
			case R.id.menu_item_location:
				if (location != null) {
					IntentUtils.showLocation(getActivity(), location);
				} else {
					ToastUtils.showLongRes(getActivity(), R.string.toast_no_location_info_found);
				}
				break;
			case R.id.menu_item_download:
				onDownloadClicked();
				break;
			case R.string.link_facebook:
				shareToFacebook();
				break;
			case R.string.link_twitter:
				shareToTwitter();
				break;
			case R.string.link_tumblr:
				shareToTumblr();
				break;
			case R.string.link_more:
				Intent shareIntent = buildShareIntent();
				if (shareIntent != null) {
					// Request code 16 is shared by every share path. onActivityResult passes it to
					// super unchanged.
					startActivityForResult(Intent.createChooser(shareIntent, getSupportActivity().getString(R.string.menu_share)),
					                       16);
					Analytics.logEvent("share_photo", "type", "others");
				}
				break;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onResult(int requestCode, int resultCode, Bundle data) {
		Logger.logInfo("========= PhotoDetailFragment Result: "
				       + requestCode + ", " + resultCode);
		switch (requestCode) {
			// Code 4 toggles the like only on RESULT_OK, then offers the follow dialog.
			case 4:
				if (Activity.RESULT_OK == resultCode) {
					toggleLike();
					FollowPadgramHelper.showFollowDialog(getActivity(), getActivity().getLayoutInflater());
				}
				break;
			case 5:
				// Code 5 goes to the comment fragment in the pager's first tab, looked up by the
				// tag built from the pager ID and position 0. The follow dialog shows even when no
				// fragment is found.
				CommentFragment f = (CommentFragment) getChildFragmentManager()
						.findFragmentByTag(IntentUtils.switcherTag(commentPager.getId(), 0));
				if (f != null) {
					f.onResult(requestCode, resultCode, data);
				}
				FollowPadgramHelper.showFollowDialog(getActivity(), getActivity().getLayoutInflater());
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Success and error both clear the loaded flag so the next toggle can send a request. Error
	 * passes null, which leaves media.hasLiked unchanged.
	 */
	private ApiCallback<BaseResponse> createRequestCallback() {
		return new ApiCallback<BaseResponse>() {
			@Override
			public void onSuccess(BaseResponse feedback, ApiRequest request) {
				if (feedback != null) {
					onLikeResponse(feedback);
				}
				else {
					onLikeResponse(null);
				}
				mediaLoader.setLoaded(false);
			}

			@Override
			public void onError(Error error, ApiRequest request) {
				onLikeResponse(null);
				mediaLoader.setLoaded(false);
				showError(error);
			}
		};
	}

	private ItemLoader<User> createMediaLoader() {
		return new ItemLoader<User>(getActivity(), this) {
			@Override
			public void load() {
				// Sets loaded before sending so that toggleLike will not start a second request
				// while this one runs.
				this.loaded = true;
				// Chooses the call from media.hasLiked, the server-confirmed state, not from
				// liked. Example: hasLiked is false and the user likes, so liked becomes true and
				// likeMedia is sent; on a non-null answer hasLiked becomes true.
				if (media.hasLiked) {
					apiClient.unlikeMedia(media.pk, requestCallback);
				}
				else {
					apiClient.likeMedia(media.pk, requestCallback);
				}
			}
		};
	}

	public void onLikeResponse(BaseResponse feedback) {
		// Copies the shown state into the media item only when the server returned a response.
		if (feedback != null) media.hasLiked = liked;

	}

	@SuppressLint("NewApi")
	private void toggleLike() {
		// The toast and event describe the state before the flip: a liked item reports unlike.
		if (liked) {
			ToastUtils.showShortRes(getActivity(), R.string.unlike_success);
			Analytics.logEvent("like_photo", "type", "unlike");
		} else {
			ToastUtils.showShortRes(getActivity(), R.string.like_success);
			Analytics.logEvent("like_photo", "type", "like");
		}

		liked = !liked;

		// Invalidating the menu makes onCreateOptionsMenu redraw the like icon from the new value.
		getSupportActivity().supportInvalidateOptionsMenu();

		// No request is sent while one is in flight; the flipped value is copied when that answer
		// arrives.
		if (!mediaLoader.isLoaded()) {
			mediaLoader.load();
		}
	}

	private void onLikeClicked() {
		User user = sessionManager.getCurrentUser();
		// A logged-out user goes to login and nothing is toggled.
		if (user == null) {
			LoginActivity.toHere(getActivity(), "");
		}
		else {
			toggleLike();
		}
	}

	private void onDoubleTapLike() {
		User user = sessionManager.getCurrentUser();
		if (user == null) {
			LoginActivity.toHere(getActivity(), "");
		}
		else {
			// A double tap only likes and never unlikes. On an item already liked it just repeats
			// the like toast.
			if (!liked) {
				toggleLike();
			}
			else {
				ToastUtils.showShortRes(getActivity(), R.string.like_success);
			}
		}
	}

	private void showError(Error error) {
		if (hasActivity()) {
			ErrorHandler.showError(getActivity(), error);
		}
	}

	private void onDownloadClicked() {
		// Once the disclaimer is turned off, downloads start without the dialog.
		if (AppSettings.isNeverDisclaimerDownload()) {
			handleDownload();
		}
		else {
			Activity activity = getActivity();
			if (activity != null) {
				// Falls back to the literal "owner" when the media item or its user is missing.
				String userName = media != null && media.user != null ? media.user.userName : "owner";
				ConfirmDialogs.createConfirmDialog(activity, activity.getLayoutInflater(), activity.getString(R.string.download_disclaimer_title),
				                    String.format(activity.getString(R.string.download_disclaimer_message), userName),
				                    activity.getString(R.string.download_disclaimer_noalert), activity.getString(R.string.download_disclaimer_ok),
				                    activity.getString(R.string.download_disclaimer_cancel), new DialogInterface.OnClickListener() {
					          @Override public void onClick(DialogInterface dialog, int which) {
						          switch (which) {
							          // The positive button downloads and turns off future
							          // prompts. The negative button downloads this time only, and
							          // any other button does nothing.
							          case DialogInterface.BUTTON_POSITIVE:
								          handleDownload();
								          AppSettings.setNeverDisclaimerDownload(true);
								          break;
							          case DialogInterface.BUTTON_NEGATIVE:
								          handleDownload();
								          break;
						          }
					          }
				          }).show();
			}
		}
	}

	private void handleDownload() {
		if (media.mediaType == 2) {
			downloadVideo();
		}
		else {
			downloadImage();
		}

		// Landscape downloads return before the counter, so they never count toward an ad.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			return;
		}

		int adCount = AppSettings.getStoredCount();
		// Counts downloads, wrapping to 0 past 99999999. Example: with getAdShowCount() 5, a read
		// of 0 stores 1 and shows nothing because 0 is excluded; a read of 5 stores 6 and, since 5
		// % 5 == 0, goes on to the ad checks.
		AppSettings.setStoredCount(adCount < 99999999 ? adCount + 1 : 0);
		if (adCount != 0 && adCount%AppSettings.getAdShowCount() == 0) {
			if(!FeatureFlags.verbose){
				UmengAdInfo ad = AppSettings.getUmengAd();
				// An ad is shown only if it has a link, its package is not installed, and it has
				// been shown fewer than getMaxShowTimes() times under its key.
				if (ad != null && !TextUtils.isEmpty(ad.getUrl()) && !PackageChecker.hasAnyInstalled(getActivity(), new String[]{ad.getPackageName()})){
					int showCount = AppSettings.getIntForKey(ad.getKey());
					if(ad.getMaxShowTimes() > showCount){
						AppSettings.setIntForKey(ad.getKey(), ++showCount);
						// The ad dialog is skipped when the system reports low memory, but the
						// show count has already been raised.
						ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
						((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
						if (!mi.lowMemory) {
							AdvertiseDialogFragment.show(getActivity(), ad);
						}
					}
				}
			}

		}
	}


	private void downloadVideo() {
		// Only the finished toast shows once a task was queued and the manager has no pending
		// tasks. While downloading is set, further taps return without adding a task.
		if (downloaded && AdTaskManager.getInstance().countPending()<=0) {
			if (!hasActivity()) {
				return;
			}

			ToastUtils.showShortRes(getActivity(), R.string.toast_download_finish);
		} else {
			if (downloading) {
				return;
			}

			final TaskItem item = new TaskItem(
					20000,media.imageVersions2.getLowResolutionPhoto().url,
					media.getHighResolutionVideo().url,
					0, -1, media.user.userName);
			AdTaskManager.getInstance().getSelectedItems().add(item);
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
			// The progress wheel is inflated with no parent and given to the task item, which then
			// uses it through fetchUrl.
			LinearLayout view = (LinearLayout)inflater.inflate(R.layout.progress_wheel_next,null,false);
			ProgressWheelNext progress = view != null ? (ProgressWheelNext)view.findViewById(R.id.progressBar) : null;
			item.setProgress(progress);
			item.getProgress().fetchUrl(item.subtitle , item.id);
			// Both flags are set as soon as the task is queued, not when it finishes.
			downloading = true;
			downloaded = true;
			ToastUtils.showShortRes(getActivity(), R.string.smart_download_add);
			Analytics.logEvent("download_photo", "type", "video");
		}
	}

	private void downloadImage() {
		if (downloaded) {
			if (!hasActivity()) {
				return;
			}

			ToastUtils.showShortRes(getActivity(), R.string.toast_download_finish);
		} else {

			// When load returns a bitmap it is saved right away. When it returns null, the toast
			// says the download is in progress and the callback saves the bitmap later.
			Bitmap bitmap = imageLoader.load(null, media.imageVersions2.getHighResolutionPhoto().url, new ImageCallback<ImageView>() {
				@Override public void onSuccess(ImageView imageView, Bitmap bitmap) {
					// Returns early once a save has succeeded, so one tap does not store the image
					// twice.
					if (downloaded) {
						return;
					}

					if(bitmap != null) {
						saveBitmapToFile(bitmap);
					}else {
						// A null bitmap or an error falls back to the low-resolution URL.
						downloadFallbackImage();
					}
				}

				@Override public void onError(ImageView imageView, Throwable t) {
					if (downloaded) {
						return;
					}
					downloadFallbackImage();
				}
			});
			if(bitmap != null) {
				saveBitmapToFile(bitmap);
			}else {
				if (!hasActivity()) {
					return;
				}

				ToastUtils.showShortRes(getActivity(), R.string.toast_download_process);
			}
		}
	}

	private void downloadFallbackImage() {
		// Both callbacks are empty, so only a bitmap returned directly by load is saved; null
		// shows the failure toast.
		Bitmap bitmap = imageLoader.load(null, media.imageVersions2.getLowResolutionPhoto().url, new ImageCallback<ImageView>() {
			@Override public void onSuccess(ImageView imageView, Bitmap bitmap) {
			}

			@Override public void onError(ImageView imageView, Throwable t) {
			}
		});
		if(bitmap == null) {
			if (!hasActivity()) {
				return;
			}

			ToastUtils.showShortRes(getActivity(), R.string.toast_download_failure);
		}else {
			saveBitmapToFile(bitmap);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void saveBitmapToFile(final Bitmap photo) {
		if (photo != null) {
			new AsyncTask<Bitmap, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Bitmap... photos) {
					Bitmap photo = photos[0];
					boolean success = false;
					//先获取外部目录
					String dirPath = AppConfig.photoDownloadPath;
					//判断内存卡是否存在
					String state = Environment.getExternalStorageState();
					if (state.equals(Environment.MEDIA_MOUNTED)) {
						//若不存在，创建该目录
						File dirFile = new File(dirPath);
						if (!dirFile.exists()) {
							dirFile.mkdirs();
						}

						Random r = new Random();
						SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
						Date dateTime = new Date();
						// The name is IMG_, the formatted timestamp, an underscore and a random 0
						// to 999, which makes a clash between two saves in the same second
						// unlikely.
						String fileName = "IMG_" + format.format(dateTime) + "_" + r.nextInt(1000) + ".jpg";
						BufferedOutputStream os = null;
						try {
							File scanFile = new File(dirPath + "/" + fileName);
							os = new BufferedOutputStream(
									new FileOutputStream(scanFile));
							// Quality 100 keeps the maximum JPEG quality.
							photo.compress(Bitmap.CompressFormat.JPEG, 100, os);
							os.flush();
							os.close();
							success = true;
							// 发送广播，通知刷新图库的显示
							if (hasActivity()) {
								getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(scanFile)));
							}
						} catch (IOException e) {
							success = false;
						} finally {
							closeQuietly(os);
						}
					} else {
						ToastUtils.showShortRes(getActivity(), R.string.toast_sdcard_missing);
					}
					return success;
				}

				@Override
				protected void onPostExecute(Boolean success) {
					if (success) {
						downloaded = true;

						if (!hasActivity()) {
							return;
						}

						ToastUtils.showShortRes(getActivity(), R.string.toast_download_finish);
						Analytics.logEvent("share_photo", "type", "download");
					}
				}
			}.execute(photo);
		}
	}

	/**
	 * Returns null when storage is not mounted, when neither URL yields a bitmap, or when the
	 * write fails; callers must check. Each share overwrites the same cachePhoto.jpg.
	 */
	private Intent buildShareIntent() {
		Intent intent = null;
		//先获取外部目录
		String dirPath = AppConfig.photoDownloadPath;
		//判断内存卡是否存在
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			//若不存在，创建该目录
			File dirFile = new File(dirPath);
			if (!dirFile.exists()) {
				dirFile.mkdir();
			}

			// The callbacks are empty, so only bitmaps that load returns directly are used: high
			// resolution first, then low resolution.
			Bitmap photo = imageLoader.load(null, media.imageVersions2.getHighResolutionPhoto().url, new ImageCallback<ImageView>() {
				@Override public void onSuccess(ImageView imageView, Bitmap bitmap) {
				}

				@Override public void onError(ImageView imageView, Throwable t) {
				}
			});
			if(photo == null) {
				photo= imageLoader.load(null, media.imageVersions2.getLowResolutionPhoto().url, new ImageCallback<ImageView>() {
					@Override public void onSuccess(ImageView imageView, Bitmap bitmap) {
					}

					@Override public void onError(ImageView imageView, Throwable t) {
					}
				});
				if (photo == null){
					if (!hasActivity()) {
						return intent;
					}
					ToastUtils.showShortRes(getActivity(), R.string.toast_download_failure);
					return intent;
				}
			}
			BufferedOutputStream os = null;
			try {
				File scanFile = new File(dirPath + "/" + "cachePhoto.jpg");
				os = new BufferedOutputStream(new FileOutputStream(
						scanFile));
				photo.compress(Bitmap.CompressFormat.JPEG, 100, os);
				os.flush();
				os.close();

				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(scanFile));
				StringBuilder sb = new StringBuilder();
				// Without a caption the text starts with a space before the share_from string.
				if (media.caption != null) {
					sb.append(media.caption.text);
				}
				sb.append(" ");
				sb.append(getActivity().getString(R.string.share_from));
				intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
			} catch (IOException ignored) {
				if (hasActivity()) {
					ToastUtils.showShortRes(getActivity(), R.string.toast_download_failure);
				}
			} finally {
				closeQuietly(os);
			}
		} else {
			ToastUtils.showShortRes(getSupportActivity(), R.string.toast_sdcard_missing);
		}
		return intent;
	}

	/**
	 * getPackageInfo throws when the package is missing. The catch covers any exception, including
	 * a failed start, and opens the store page for that package instead.
	 */
	private void shareToFacebook() {
		//判断内存卡是否存在
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			try {
				getSupportActivity().getPackageManager().getPackageInfo("com.facebook.katana",
				                                                        PackageManager.GET_ACTIVITIES);
				Intent shareIntent = buildShareIntent();
				// A null intent returns quietly; buildShareIntent has already toasted in most of
				// those cases.
				if (shareIntent == null) {
					return;
				}
				shareIntent.setPackage("com.facebook.katana");
				startActivityForResult(shareIntent, 16);
				Analytics.logEvent("share_photo", "type", "facebook");
			} catch (Exception e) {
				downloadApp("com.facebook.katana");
				ToastUtils.showShortRes(getSupportActivity(), R.string.toast_download_facebook);
			}
		} else {
			ToastUtils.showShortRes(getSupportActivity(), R.string.toast_sdcard_missing);
		}
	}

	private void shareToTwitter() {
		//判断内存卡是否存在
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			try {
				getSupportActivity().getPackageManager().getPackageInfo("com.twitter.android",
				                                                        PackageManager.GET_ACTIVITIES);
				// Targets an explicit activity in the app's package instead of the package alone.
				ComponentName comp = new ComponentName("com.twitter.android", "com.twitter.android.PostActivity");

				Intent shareIntent = buildShareIntent();
				if (shareIntent == null) {
					return;
				}
				shareIntent.setComponent(comp);
				startActivityForResult(shareIntent, 16);
				Analytics.logEvent("share_photo", "type", "twitter");
			} catch (Exception e) {
				downloadApp("com.twitter.android");
				ToastUtils.showShortRes(getSupportActivity(), R.string.toast_download_twitter);
			}
		} else {
			ToastUtils.showShortRes(getSupportActivity(), R.string.toast_sdcard_missing);
		}
	}

	private void shareToTumblr() {
		//判断内存卡是否存在
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			try {
				getSupportActivity().getPackageManager().getPackageInfo("com.tumblr",
				                                                        PackageManager.GET_ACTIVITIES);
				// Same flow as the other share targets, with an explicit activity in the app's
				// package.
				ComponentName comp = new ComponentName("com.tumblr", "com.tumblr.activity.PostFragmentActivity");

				Intent shareIntent = buildShareIntent();
				if (shareIntent == null) {
					return;
				}
				shareIntent.setComponent(comp);
				startActivityForResult(shareIntent, 16);
				Analytics.logEvent("share_photo", "type", "tumblr");
			} catch (Exception e) {
				downloadApp("com.tumblr");
				ToastUtils.showShortRes(getSupportActivity(), R.string.toast_download_tumblr);
			}
		} else {
			ToastUtils.showShortRes(getSupportActivity(), R.string.toast_sdcard_missing);
		}
	}

	private void downloadApp(String packageName) {
		// Opens the app store details page for the package. Without a store app, a toast is shown
		// instead.
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtils.showShort(getSupportActivity(), "2131231044" + packageName);
		}
	}

	/**
	 * os is null when the FileOutputStream constructor threw, and any close error is dropped.
	 */
	private static void closeQuietly(BufferedOutputStream os) {
		if (os != null) {
			try {
				os.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void hideKeyboard(View v) {
		// A detached view has no window token, so there is nothing to hide.
		if (v == null || v.getWindowToken() == null) {
			return;
		}

		try {
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

		}catch (Exception e){
			Logger.logInfo("e: " + e.getLocalizedMessage());
		}
	}

	@Override
	public void onDismiss() {
		// Loads the comments of a page other than the first, at most once per fragment instance.
		if (pagerAdapter != null && !firstPage && !commentsLoaded) {
			commentsLoaded = true;
			pagerAdapter.refreshComments();
		}
	}

	@Override
	public boolean test() {
		return false;
	}
}
