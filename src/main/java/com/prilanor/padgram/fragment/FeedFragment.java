/*
 * Shows one media item's detail page: the photo or video sits in a list header with a like button,
 * liker avatars and a repost button, and the list below it holds comments, with an input line and
 * an emoji panel. onCreate copies like, comment, caption and location data from the media
 * argument. onViewCreated builds the header, wires listeners and creates the loaders and callbacks
 * that later click and lifecycle handlers rely on. Likes go through commentLoaderState, which
 * sends at most one like or unlike request at a time, and comments are paged by the loader from
 * createFeedLoader with a caption entry kept at index 0. Downloads and shares both load a bitmap
 * through fetchBitmap.
 */
package com.prilanor.padgram.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.MenuItemCompat;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.kevinsawicki.wishlist.Keyboard;
import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.github.kevinsawicki.wishlist.TypefaceUtils;
import com.github.kevinsawicki.wishlist.ViewUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.prilanor.analytics.tracking.Analytics;
import com.prilanor.settings.FeatureFlags;
import com.prilanor.instagramPrivateApi.Module.entity.Comment;
import com.prilanor.instagramPrivateApi.Module.entity.Error;
import com.prilanor.instagramPrivateApi.Module.entity.Location;
import com.prilanor.instagramPrivateApi.Module.entity.Media;
import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.instagramPrivateApi.Module.response.BaseResponse;
import com.prilanor.instagramPrivateApi.Module.response.ResponseComment;
import com.prilanor.instagramPrivateApi.Module.response.ResponseComments;
import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.prilanor.instagramPrivateApi.network.ApiRequest;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.CommentAdapter;
import com.prilanor.padgram.adapter.HeaderFooterGridAdapter;
import com.prilanor.padgram.adapter.ItemLoader;
import com.prilanor.padgram.adapter.LikerAvatarAdapter;
import com.prilanor.padgram.adapter.MentionTextWatcher;
import com.prilanor.padgram.adapter.PagedItemList;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.listener.BooleanCallback;
import com.prilanor.padgram.listener.DismissListener;
import com.prilanor.padgram.listener.PrevNextListener;
import com.prilanor.padgram.listener.RepeatClickListener;
import com.prilanor.padgram.listener.ResultListener;
import com.prilanor.padgram.listener.UserSelectedListener;
import com.prilanor.padgram.model.AdTaskManager;
import com.prilanor.padgram.model.TaskItem;
import com.prilanor.padgram.model.UmengAdInfo;
import com.prilanor.padgram.ui.LoginActivity;
import com.prilanor.padgram.util.AdEventCounter;
import com.prilanor.padgram.util.AdTaskPicker;
import com.prilanor.padgram.util.AppConfig;
import com.prilanor.padgram.util.AppSettings;
import com.prilanor.padgram.util.ErrorHandler;
import com.prilanor.padgram.util.FollowPadgramHelper;
import com.prilanor.padgram.util.ImageLoader;
import com.prilanor.padgram.util.IntentUtils;
import com.prilanor.padgram.util.Logger;
import com.prilanor.padgram.util.PackageChecker;
import com.prilanor.padgram.util.ToastUtils;
import com.prilanor.padgram.view.ConfirmDialogs;
import com.prilanor.padgram.view.LoadingDialog;
import com.prilanor.padgram.view.ProgressWheelNext;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.instagramrepost.AdConfig;
import com.tornedex.instagramrepost.c.RepostManager;
import com.rockerhieu.emojicon.EmojiAdapter;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.Nature;
import com.rockerhieu.emojicon.emoji.Objects;
import com.rockerhieu.emojicon.emoji.People;
import com.rockerhieu.emojicon.emoji.Places;
import com.rockerhieu.emojicon.emoji.Symbols;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;

import io.vov.vitamio.widget.CenterLayout;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import org.pritera.entity.comments.CommentData;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/** Photo detail phone fragment */
public final class FeedFragment extends BaseListFragment<Comment>
		implements OnClickListener, OnItemClickListener, BooleanCallback,
		DismissListener, PrevNextListener,
		EmojiconGridFragment.OnEmojiconClickedListener,
		EmojiconsFragment.OnEmojiconBackspaceClickedListener {

	/** deleteCommentApi */
	private InstagramApi2 commentApi;

	/**
	 * Gives the current user for every login check; it is assigned only in onViewCreated, so click
	 * and editor handlers depend on that having run with a list view present.
	 */
	private SessionManager accountManager;

	private ImageView photoView;

	private ImageView playButton;

	private VideoView videoView;

	private CenterLayout videoContainer;

	private ProgressBar videoProgress;

	/**
	 * Starts from the count passed in the arguments and is then changed only locally by
	 * updateLikeCount, never from a server response.
	 */
	private int likeCount;

	private ImageView likeButton;

	private TextView likeCountView;

	/**
	 * When media.likers is non-null this is the same list object, so updateLikers also changes the
	 * list held by media.
	 */
	private ArrayList<User> likers;

	private LikerAvatarAdapter likersAdapter;

	private Comment caption;

	private int commentCount;

	/**
	 * Same list object as media.comments, so the in-place reverse in loadInitialData also reorders
	 * the media's comments.
	 */
	private ArrayList<Comment> comments;

	private EditText commentInput;

	private Media media;

	/**
	 * Passed to every CommentAdapter this fragment creates.
	 */
	private long ownerId;

	/**
	 * The state shown to the user: toggleLike flips it at once, while media.hasLiked follows only
	 * after a successful response in onLikeResponse.
	 */
	private boolean hasLiked;

	/**
	 * Comment requests are keyed by this identifier, while like requests use media.pk.
	 */
	private String mediaId;

	/**
	 * No arguments are set here, yet onCreate reads getArguments() without a null check, so the
	 * caller must attach the argument Bundle before the fragment is created.
	 */
	public static FeedFragment newInstance() {
		FeedFragment fragment = new FeedFragment();

		return fragment;
	}

	/**
	 * These three are static, so every FeedFragment shares them; photoSize starts at the screen
	 * width when the class loads and is recomputed in onWindowFocused.
	 */
	public static int photoSize = AppConfig.screenWidth;
	public static int offsetX = 0;
	public static int offsetY = 0;
	/**
	 * Key under which the like callback is parked in the application; set when saving state or
	 * when restoring it, and used by onDestroyView to remove the entry.
	 */
	private String loaderKey = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The media entry must be present with a non-null user, since media.user.userId is read
		// without a check a few lines below.
		Bundle args = getArguments();
		// firstPage defaults to false when the key is missing, which makes createAdapter start
		// with an empty adapter.
		this.firstPage = args.getBoolean("com.prilanor.padgram.extra.MEDIAFEED_FIRST_PAGE", false);
		this.media = (Media) args.getSerializable("com.prilanor.padgram.extra.MEDIAFEED_ITEM");
		this.likeCount = args.getInt("com.prilanor.padgram.extra.MEDIAFEED_LIKECOUNT");

		// init main fields
		this.ownerId = media.user.userId;
		this.mediaId = media.identifier;

		// init like fields
		this.likers = media.likers;
		// media.likers may be absent, so an empty list is used to keep firstUsers, openLiker and
		// updateLikers free of null checks.
		if (likers == null) {
			likers = new ArrayList<User>();
		}

		// init comment fields
		this.comments = media.comments;
		// commentCount drives the paging decision in loadInitialData: eight or fewer means no
		// further pages.
		this.commentCount = media.commentCount;

		// init caption and location fields
		this.caption = media.caption;
		this.hasLiked = media.hasLiked;
		// location decides the location menu icon and whether that menu item opens a map or shows
		// a toast.
		this.location = media.location;
	}

	/**
	 * When false, the comment adapter starts empty, the footer shows loading, and comments appear
	 * only once onDismiss runs.
	 */
	private boolean firstPage = false;
	/**
	 * Makes onDismiss fill the adapter no more than once.
	 */
	private boolean commentsLoaded = false;

	/**
	 * The view parameter is the fragment root, from which the input, emoji and send views are
	 * looked up; the header views come from a separately inflated photo_content layout.
	 */
	@Override
	public void onViewCreated(final View ositiveView, Bundle savedInstanceState) {

		super.onViewCreated(ositiveView, savedInstanceState);

		// Pages other than the first show the loading footer until onDismiss replaces it with the
		// real hasMore state.
		if (!firstPage && loadMoreFooter != null) {
			loadMoreFooter.setLoading(true);
		}

		// Every view field and both API singletons are set only inside this block, so if there is
		// no list view, the later handlers that use them have nothing to work with.
		if (getListView() != null) {
			// behaviour
			getListView().setDivider(null);
			getListView().setDividerHeight(0);

			// get Api reference
			commentApi = InstagramApi2.getInstance();
			accountManager = SessionManager.getInstance();

			// view
			View contentView = LayoutInflater.from(getActivity()).inflate(
					R.layout.photo_content, null);
			topContentView = (RelativeLayout) contentView
					.findViewById(R.id.rl_topContentView);
			photoView = (ImageView) contentView
					.findViewById(R.id.iv_detail_photo);
			videoView = (VideoView) contentView
					.findViewById(R.id.vv_surface_view);
			videoContainer = (CenterLayout) contentView
					.findViewById(R.id.cl_video);

			// Two taps within 500 ms count as a double tap. Taps at 1000 and 1300 ms give a 300 ms
			// gap, so lastTapTime resets to 0 and onDoubleTap runs; a third tap at 1600 ms then
			// compares against 0 and counts as a new first tap. A single tap only hides the
			// keyboard and the emoji panel.
			photoView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A first tap stores its time so the next tap can be measured against it.
					long now = System.currentTimeMillis();
					if (now - lastTapTime >= 500) {
						lastTapTime = now;

						// hide keyboard
						Keyboard.hideSoftInput(commentInput);
						ViewUtils.setGone(emojiPanel, true);
					} else {
						lastTapTime = 0;

						onDoubleTap();
					}
				}

			});
			playButton = (ImageView) contentView
					.findViewById(R.id.iv_video_play);
			// Type 2 is handled as video here and throughout; everything else gets the photo path
			// with the play button hidden.
			if (media.mediaType == 2) {
				// video item
				playButton.setVisibility(View.VISIBLE);
				playButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						toggleVideo();
						Analytics.logEvent("play_video", "type", "launch");
					}

				});

				// For video both the video surface and the photo view are sized from the video
				// dimensions, so the preview image lines up with the video.
				setVideoSize(media.getHighResolutionVideo().width,
						media.getHighResolutionVideo().height);
				setPhotoSize(media.getHighResolutionVideo().width,
						media.getHighResolutionVideo().height);
			} else {
				// picture item
				setPhotoSize(media.imageVersions2.getHighResolutionPhoto().width,
						media.imageVersions2.getHighResolutionPhoto().height);
				playButton.setVisibility(View.GONE);
			}
			refreshPlayback();
			videoProgress = (ProgressBar) contentView
					.findViewById(R.id.pb_video_loading);
			ProgressBar photoProgress = (ProgressBar) contentView
					.findViewById(R.id.pb_loading);
			// The progress bar is hidden from the start; the Glide placeholder covers the loading
			// state.
			photoProgress.setVisibility(View.GONE);

			// calculateLayoutParams changes and returns the photo view's own layout params, so
			// this call also sizes the view again, now from the photo dimensions even for video
			// items.
			ViewGroup.LayoutParams layoutParams = calculateLayoutParams(media.imageVersions2.getHighResolutionPhoto().width,
					media.imageVersions2.getHighResolutionPhoto().height);

			// override makes Glide decode at the displayed pixel size, and dontTransform keeps the
			// image unscaled by any Glide transformation so the computed aspect ratio holds.
			Glide.with(this).load(media.imageVersions2.getHighResolutionPhoto().url)
					.dontTransform().diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.photo_placeholder)
					.error(R.drawable.photo_placeholder_error)
					.override(layoutParams.width, layoutParams.height)
					.into(photoView);

			// likes view
			likeButton = (ImageView) contentView.findViewById(R.id.iv_like);
			// Initial icon follows the liked state copied from media in onCreate.
			if (hasLiked) {
				likeButton.setImageResource(R.drawable.button_like);
			} else {
				likeButton.setImageResource(R.drawable.button_unlike);
			}
			likeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					likeOrLogin();
					AdEventCounter.checkAndShowAd(getActivity());
				}

			});
			likeCountView = (TextView) contentView
					.findViewById(R.id.tv_like_count);
			likeCountView.setText(Integer.toString(likeCount));

			likeCountView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The host activity must implement ResultListener, or this cast throws when
					// the count is tapped.
					LikerListFragment.showLikers((ResultListener) getActivity(), 0,
							mediaId);
				}
			});

			// Repost Button
			Button btn_Repost = (Button) contentView.findViewById(R.id.btn_repost);
			btn_Repost.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					// configure the repost ad if a task is available
					GxTask gxTask = AdTaskPicker.pickRandomAd(getContext());
					if (gxTask != null) {
						AdConfig.appUrl = gxTask.appClick;
						AdConfig.appDescription = gxTask.appDesc;
						AdConfig.bannerUrl = gxTask.appIcon;
						AdConfig.appName = gxTask.appName;
						RepostManager.setCallback(new RepostManager.RepostCallback() {
                            @Override
                            public void onRepostDone() {
                                AdEventCounter.checkAndShowAd(getActivity());
                            }
                        });
					} else {
						AdConfig.appName = "";
					}

					// Only types 1 and 2 start a repost; any other media type ignores the click
					// after the ad setup above.
					if (media.mediaType == 1) {
						RepostManager.repostFromGlide(getActivity(), getSupportActivity().getSupportFragmentManager(),
								media.imageVersions2.getHighResolutionPhoto().url,
								caption == null ? "" : caption.text);
					} else if (media.mediaType == 2) {
						RepostManager.repostFromUrl(getActivity(), getSupportActivity().getSupportFragmentManager(),
								media.getHighResolutionVideo().url, caption == null ? " " : caption.text);
					}

				}
			});

			final GridView likerGrid = (GridView) contentView
					.findViewById(R.id.gv_liker);

			// The grid shows at most four avatars; updateLikers pushes a new array through
			// setItems whenever the likers list changes.
			likersAdapter = new LikerAvatarAdapter(getActivity(), getActivity()
					.getLayoutInflater(), firstUsers(likers));
			// Grid positions match indexes in likers because firstUsers keeps the list order from
			// index 0.
			likerGrid.setAdapter(likersAdapter);
			likerGrid.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					openLiker(position);
				}

			});

			// Add to list view header
			getFeedAdapter().addHeader(contentView);

			// loader stuff
			if (commentLoaderState == null) {
				// Only the first view creation builds the like loader. With saved state, a true
				// LOADER_HASRUN flag means a like request was still in flight; its callback is
				// looked up in the application by the saved key, and if nothing is found the flag
				// is cleared so the next toggle can send again.
				commentLoaderState = createCommentLoaderState();
				if (savedInstanceState != null) {
					commentLoaderState.setLoaded(savedInstanceState
							.getBoolean("com.prilanor.padgram.extra.LOADER_HASRUN"));
					if (commentLoaderState.isLoaded()) {
						PadgramApplication app = (PadgramApplication) getActivity()
								.getApplication();
						loaderKey = savedInstanceState.getString("com.prilanor.padgram.extra.LOADER_HANDLER");
						if (loaderKey != null) {
							commentLoaderCallback = app.getWeakBridge(loaderKey);
						}
						if (commentLoaderCallback == null) {
							commentLoaderState.setLoaded(false);
						} else {
							// The restored callback belongs to the previous fragment; it hands the
							// answer on to this one's.
							commentLoaderCallback = ApiCallback.handOver(commentLoaderCallback, createCommentLoaderCallback());
						}
					}
				}
			}
			// A fresh callback is made whenever nothing was restored, including the normal first
			// start.
			if (commentLoaderCallback == null) {
				commentLoaderCallback = createCommentLoaderCallback();
			}

			// Send comment View
			commentInput = (EditText) ositiveView.findViewById(R.id.et_comment);
			// Returns true for every action id, so the editor event is always consumed, but only
			// IME_ACTION_SEND sends. An empty input shows a hint toast and a missing user opens
			// login with the text left in place.
			commentInput.setOnEditorActionListener(new OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView textView, int actionId,
											  KeyEvent keyEvent) {
					switch (actionId) {
						case EditorInfo.IME_ACTION_SEND :
							// comment action
							if (TextUtils.isEmpty(getCommentText())) {
								ToastUtils.showShortRes(getActivity(),
										R.string.comment_alert);
							} else {
								if (accountManager.getCurrentUser() == null) {
									LoginActivity.toHere(getActivity(), "");
								} else {
									sendComment();
								}
							}
							break;
						default :
							break;
					}
					return true;
				}

			});
			// With saving off the view does not restore its own text when recreated, so a
			// half-typed comment is not carried over.
			commentInput.setSaveEnabled(false);
			commentInput.addTextChangedListener(new MentionTextWatcher(
					getActivity(), commentInput));
			// Emoji keyboard
			commentInput.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ViewUtils.setGone(emojiPanel, true);
					ViewUtils.setGone(openKeyboardButton, true);
					ViewUtils.setGone(openEmotesButton, false);
				}

			});

			// The grid starts on the People set, which is why the People tab is marked selected
			// further down.
			emojiGrid = (GridView) ositiveView.findViewById(R.id.Emoji_GridView);
			emojiGrid.setAdapter(new EmojiAdapter(ositiveView.getContext(),
					People.DATA));
			// This fragment's onItemClick treats every item as an Emojicon; the liker grid has its
			// own listener, so only the emoji grid reaches it.
			emojiGrid.setOnItemClickListener(this);
			emojiPanel = (LinearLayout) ositiveView
					.findViewById(R.id.emojicons_ll);

			openEmotesButton = (ImageView) ositiveView
					.findViewById(R.id.message_btn_openemotes);
			openKeyboardButton = (ImageView) ositiveView
					.findViewById(R.id.message_btn_openkeybord);

			ImageButton backspaceButton = (ImageButton) ositiveView
					.findViewById(R.id.emojis_backspace);

			emojiTabPeople = (ImageButton) ositiveView
					.findViewById(R.id.emojis_tab_0_people);
			emojiTabNature = (ImageButton) ositiveView
					.findViewById(R.id.emojis_tab_1_nature);
			emojiTabObjects = (ImageButton) ositiveView
					.findViewById(R.id.emojis_tab_2_objects);
			emojiTabCars = (ImageButton) ositiveView
					.findViewById(R.id.emojis_tab_3_cars);
			emojiTabPunctuation = (ImageButton) ositiveView
					.findViewById(R.id.emojis_tab_4_punctuation);

			// One listener class handles tabs, the send button and the keyboard and emoji toggles
			// by switching on the clicked view's id.
			openEmotesButton.setOnClickListener(new EmojiTabClickListener());
			openKeyboardButton.setOnClickListener( new EmojiTabClickListener());

			// Set listeners
			emojiTabPeople.setOnClickListener(new EmojiTabClickListener());
			emojiTabNature.setOnClickListener(new EmojiTabClickListener());
			emojiTabObjects.setOnClickListener(new EmojiTabClickListener());
			emojiTabCars.setOnClickListener(new EmojiTabClickListener());
			emojiTabPunctuation.setOnClickListener(new EmojiTabClickListener());

			emojiTabPeople.setSelected(true);
			backspaceButton.setOnTouchListener(new RepeatClickListener(1000, 50,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onEmojiconBackspaceClicked(v);
						}
					}));

			TextView send_Button = (TextView) ositiveView.findViewById(R.id.btn_comment);
			// The send button goes through EmojiTabClickListener, which also hides the emoji panel
			// before applying the same empty-text and login checks as the IME send action.
			send_Button.setOnClickListener(new EmojiTabClickListener());

			TypefaceUtils.setTypeface("fonts/Aller_Lt.ttf", likeCountView,
					commentInput, send_Button);

			// load interface
			sendCommentLoader = createSendCommentLoader();
			sendCommentCallback = createSendCommentCallback();

		}
	}

	/**
	 * Resizing again on each resume keeps the photo view matched to the current
	 * AppConfig.screenWidth.
	 */
	@Override
	public void onResume() {
		if (media.mediaType == 2) {
			setPhotoSize(media.getHighResolutionVideo().width,
					media.getHighResolutionVideo().height);
		} else {
			setPhotoSize(media.imageVersions2.getHighResolutionPhoto().width,
					media.imageVersions2.getHighResolutionPhoto().height);
		}
		refreshPlayback();
		super.onResume();
	}

	/**
	 * emoji
	 */
	private GridView emojiGrid;
	private LinearLayout emojiPanel;
	private ImageView openEmotesButton;
	private ImageView openKeyboardButton;
	private ImageButton emojiTabPeople;
	private ImageButton emojiTabNature;
	private ImageButton emojiTabObjects;
	private ImageButton emojiTabCars;
	private ImageButton emojiTabPunctuation;

	/** PROVIDED LOADER CREATION */
	private ItemLoader<User> commentLoaderState = null;

	private ApiCallback<BaseResponse> commentLoaderCallback = null;

	private ItemLoader<CommentData> sendCommentLoader = null;

	private ApiCallback sendCommentCallback = null;

	/** progress dialogs */
	private AlertDialog progressDialog = null;

	/** Currently does nothing. */
	private void refreshPlayback() {
	}

	private long lastTapTime = 0;

	private RelativeLayout topContentView;

	/**
	 * set photo size
	 */
	public void setPhotoSize(int w, int h) {
		photoView.setLayoutParams(calculateLayoutParams(w, h));
		photoView.requestLayout();
	}

	/**
	 * Width is always the screen width and height keeps the media's aspect ratio with integer
	 * division. A 640×800 photo on a 1080 screen gives 1080*800/640 = 1350; a 3×2 photo gives 720.
	 * If either dimension is zero the view becomes a screen-width square.
	 */
	private ViewGroup.LayoutParams calculateLayoutParams(int w, int h) {

		RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) photoView
				.getLayoutParams();

		if (w != 0 && h != 0) {
			lps.height = AppConfig.screenWidth * h / w;
			lps.width = AppConfig.screenWidth;
		} else {
			lps.height = AppConfig.screenWidth;
			lps.width = AppConfig.screenWidth;
		}

		return lps;
	}

	/**
	 * set video size
	 */
	public void setVideoSize(int w, int h) {

		CenterLayout.LayoutParams lps = (CenterLayout.LayoutParams) videoView
				.getLayoutParams();

		if (w != 0 && h != 0) {
			lps.height = AppConfig.screenWidth * h / w;
			lps.width = AppConfig.screenWidth;
		} else {
			lps.height = AppConfig.screenWidth;
			lps.width = AppConfig.screenWidth;
		}

		videoView.setLayoutParams(lps);
		videoView.requestLayout();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setEmptyText(R.string.no_comments);
	}

	/**
	 * Returns at most the first four users, copied into a new array. Six likers give indexes 0 to
	 * 3; three likers give all three.
	 */
	private User[] firstUsers(List<User> users) {
		if (users.size() <= 4) {
			return users.toArray(new User[users.size()]);
		} else {
			return users.subList(0, 4).toArray(new User[4]);
		}
	}

	/**
	 * The else branch starts playback of the high-resolution video URL. The photo stays visible
	 * until the player is prepared, and completion or an error brings back the photo and play
	 * button.
	 */
	private void toggleVideo() {
		if (videoView.k()) {
			videoContainer.setVisibility(View.VISIBLE);
			videoView.h();
		} else {
			// play video
			videoProgress.setVisibility(View.VISIBLE);
			// The play button is made INVISIBLE, not GONE, so the header layout does not shift
			// while the video loads.
			playButton.setVisibility(View.INVISIBLE);
			Uri videoUri = Uri.parse(media.getHighResolutionVideo().url);
			videoView.setVideoURI(videoUri);
			videoView.setMediaController(new MediaController(getActivity()));
			videoView.requestFocus();
			videoView.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					photoView.setVisibility(View.GONE);
					videoProgress.setVisibility(View.GONE);
					videoContainer.setVisibility(View.VISIBLE);

				}

			});
			videoView.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					videoContainer.setVisibility(View.GONE);
					playButton.setVisibility(View.VISIBLE);
					photoView.setVisibility(View.VISIBLE);
				}

			});
			videoView.setOnErrorListener(new OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					videoProgress.setVisibility(View.GONE);
					videoContainer.setVisibility(View.GONE);
					playButton.setVisibility(View.VISIBLE);
					photoView.setVisibility(View.VISIBLE);
					return false;
				}

			});

		}
	}

	@Override
	public void onWindowFocused() {
		// Computes the centred square crop of the current photo. For example, a 1080×1350 view
		// gives photoSize 1080, offsetX 0 and offsetY (1350-1080)/2 = 135. These fields are
		// static, so every instance shares them.
		photoSize = Math.min(photoView.getWidth(), photoView.getHeight());
		if (photoView.getWidth() >= photoView.getHeight()) {
			offsetX = (photoView.getWidth() - photoView.getHeight()) / 2;
			offsetY = 0;
		} else {
			offsetX = 0;
			offsetY = (photoView.getHeight() - photoView.getWidth()) / 2;
		}
		refreshPlayback();
	}

	/**
	 * Each view is null-checked because this can run for a page whose views were never built.
	 */
	@Override
	public void onPageLeft() {
		// Clean video state.
		if (videoProgress != null) {
			videoProgress.setVisibility(View.GONE);
		}
		if (videoView != null) {
			videoView.f();
			videoView.b();
		}
		if (videoContainer != null) {
			videoContainer.setVisibility(View.GONE);
		}
		// Only video items hide the photo during playback, so only they need the photo and play
		// button brought back.
		if (media != null && media.mediaType == 2 && playButton != null) {
			playButton.setVisibility(View.VISIBLE);
			photoView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only the touch-scroll state is checked; fling and idle states are ignored.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			if (videoView != null && videoView.g()) {
				videoView.f();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		if (commentLoaderState != null) {
			// Save loader state
			savedInstanceState.putBoolean("com.prilanor.padgram.extra.LOADER_HASRUN",
					commentLoaderState.isLoaded());

			if (commentLoaderState.isLoaded() && commentLoaderCallback != null) {
				// The hash code becomes the key under which the callback is parked in the
				// application. onViewCreated of the recreated fragment looks it up with the same
				// key, and that instance hands a like request still in flight on to the new one.
				String key = Integer.toString(commentLoaderCallback.hashCode());
				loaderKey = key;
				savedInstanceState.putString("com.prilanor.padgram.extra.LOADER_HANDLER", key);
				PadgramApplication app = (PadgramApplication) getActivity()
						.getApplication();
				app.putWeakBridge(key, commentLoaderCallback);
				Logger.logInfo("====================================== onSaveInstanceState keykeykey : "
						+ key);
			}
		}

		// The video UI is reset so a restored page shows the still photo and the play button
		// rather than a stopped player.
		if (videoView != null) {
			videoView.e();
			videoProgress.setVisibility(View.GONE);
			videoContainer.setVisibility(View.GONE);
			if (media.mediaType == 2) {
				playButton.setVisibility(View.VISIBLE);
				photoView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onDestroyView() {
		if (commentLoaderState != null && !commentLoaderState.isLoaded()) {
			// loaderKey is set when the callback was parked or restored, so only such an entry is
			// removed here.
			if (loaderKey != null) {
				PadgramApplication app = (PadgramApplication) getActivity()
						.getApplication();
				app.removeWeakBridge(loaderKey);
			}
		}
		if (videoView != null) {
			videoView.e();
		}
		super.onDestroyView();
	}

	/**
	 * The share submenu and its entries use string resource ids as item ids, and
	 * onOptionsItemSelected switches on those same ids.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_photo_phone, menu);

		MenuItem shareItem = menu.findItem(R.id.menu_item_location);
		// Without a location the item gets a blank icon but stays tappable; selecting it then
		// shows the no-location toast.
		if (location == null) {
			shareItem.setIcon(R.drawable.actionbar_blank);
		} else {
			shareItem.setIcon(R.drawable.actionbar_location);
		}

		SubMenu submenu = menu.addSubMenu(Menu.NONE, R.string.menu_share,
				Menu.NONE, R.string.menu_share);

		submenu.addSubMenu(Menu.NONE, R.string.link_facebook, Menu.NONE,
				R.string.link_facebook).setIcon(R.drawable.link_facebook);
		submenu.addSubMenu(Menu.NONE, R.string.link_twitter, Menu.NONE,
				R.string.link_twitter).setIcon(R.drawable.link_twitter);
		submenu.addSubMenu(Menu.NONE, R.string.link_tumblr, Menu.NONE,
				R.string.link_tumblr).setIcon(R.drawable.link_tumblr);
		submenu.addSubMenu(Menu.NONE, R.string.link_more, Menu.NONE,
				R.string.link_more);

		MenuItem subMenuItem = submenu.getItem();
		subMenuItem.setIcon(R.drawable.actionbar_share).setVisible(true);
		// 2 is the always-show-as-action flag, so share stays in the action bar instead of the
		// overflow.
		MenuItemCompat.setShowAsAction(subMenuItem, 2);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_item_like :
				likeOrLogin();
				break;
			case R.string.link_facebook :
				shareFacebook();
				break;
			case R.string.link_twitter :
				shareTwitter();
				break;
			case R.string.link_tumblr :
				shareTumblr();
				break;
			case R.string.link_more :
				// Each share path starts its activity with request code 16; onActivityResult
				// passes that code to super like any other.
				shareWithIntent(new Action1<Intent>() {

					@Override
					public void call(Intent intent) {
						if (intent != null) {
							startActivityForResult(
									Intent.createChooser(
											intent,
											getSupportActivity()
													.getString(R.string.menu_share)),
									16);

							Analytics.logEvent("share_photo", "type",
									"others");
						}
					}

				});
				break;
			case R.id.menu_item_download :
				onDownloadClick();
				break;
			case R.id.menu_item_location :
				if (location != null) {
					IntentUtils.showLocation(getActivity(), location);
				} else {
					ToastUtils.showShortRes(getActivity(),
							R.string.toast_no_location_info_found);
				}
				break;
			default :
				break;
		}
		// super is called even for handled items, so its return value decides whether the event
		// counts as consumed.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Only RESULT_OK is acted on. Code 4 repeats the like and code 5 resends the comment, each
	 * followed by the follow dialog.
	 */
	@Override
	public void onResult(int requestCode, int resultCode, Bundle data) {
		Logger.logInfo("========= PhotoDetailPhoneFragment Result: "
				+ requestCode + ", " + resultCode);
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case 4 :
					toggleLike();
					FollowPadgramHelper.showFollowDialog(getActivity(),
							getActivity().getLayoutInflater());
					break;
				case 5 :
					sendComment();
					FollowPadgramHelper.showFollowDialog(getActivity(),
							getActivity().getLayoutInflater());
					break;
				default :
					break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			default :
				super.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * Comments from the media are shown before any fetch. Eight or fewer in commentCount mark the
	 * list complete, so 8 stops paging while 9 keeps it on. The reverse happens in place, so the
	 * media's comment list is reordered too.
	 */
	@Override
	protected void loadInitialData() {

		if (commentCount <= 8) {
			feedLoader.setHasMore(false);
		}
		List<Comment> reversetList = null;
		if (comments != null) {
			Collections.reverse(comments);
			reversetList = comments;
		}
		updateFeedItems(reversetList, caption, true);
		syncItems();
	}

	/**
	 * Add caption on the top of the comment list
	 */
	private void updateFeedItems(List<Comment> comments, Comment caption,
								 boolean sync) {
		// Create dummy 'caption' comment
		// Add comments

		List<Comment> feedItems = new ArrayList<Comment>();
		// With sync set, index 0 always holds a caption entry: a copy of the real caption, or an
		// entry built from media.user when there is none. The copy keeps later edits to the feed
		// list from touching media.caption.
		if (sync) {
			if (caption != null) {
				Comment copyCaption = new Comment();
				copyCaption.pk = caption.pk;
				copyCaption.text = caption.text;
				copyCaption.createdAtUtc = caption.createdAtUtc;
				copyCaption.createdAt = caption.createdAt;
				copyCaption.user = caption.user;
				feedItems.add(copyCaption);
			} else {
				User oriUser = media.user;
				if (oriUser != null) {
					User user = new User();
					user.userId = oriUser.userId;
					user.userName = oriUser.userName;
					user.fullName = oriUser.fullName;
					user.profileUrl = oriUser.profileUrl;
					Comment vCaption = new Comment();
					// pk 0 and the taken-at time mark this entry as a caption built here rather
					// than fetched.
					vCaption.pk = 0L;
					vCaption.text = "@sampleapp";
					vCaption.createdAt = media.takenAt;
					vCaption.user = user;
					feedItems.add(vCaption);
				}
			}
		}
		// A null comments list still produces a feed with just the caption entry.
		if (comments != null) {
			feedItems.addAll(comments);
		}
		if (feedLoader != null) {
			feedLoader.setItems(feedItems);
		}
	}

	/**
	 * Only the first page gets the loaded items; other pages start with an empty array and receive
	 * items in onDismiss.
	 */
	@Override
	protected SingleTypeAdapter<Comment> createAdapter(List<Comment> items) {

		return firstPage
				? new CommentAdapter(this, getActivity(), getActivity()
				.getLayoutInflater(), items.toArray(new Comment[items
				.size()]), ownerId) : new CommentAdapter(this,
				getActivity(), getActivity().getLayoutInflater(),
				new Comment[0], ownerId);
	}

	/**
	 * The comment adapter is wrapped in a HeaderFooterGridAdapter and then a
	 * SlideExpandableListAdapter. onListItemClick and collapseExpandable cast the list adapter
	 * back to SlideExpandableListAdapter, so that wrapper must stay outermost.
	 */
	@Override
	protected ListAdapter buildListAdapter() {
		SingleTypeAdapter<Comment> sa = createAdapter(items);
		HeaderFooterGridAdapter<SingleTypeAdapter<Comment>> adapter_ = new HeaderFooterGridAdapter<SingleTypeAdapter<Comment>>(
				getListView(), sa);

		SlideExpandableListAdapter adapter = new SlideExpandableListAdapter(adapter_,
				R.id.expandable_toggle_button, R.id.expandable);

		adapter.a(200);

		return adapter;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.feed_detail_content;
	}

	@Override
	protected int getFooterTextId() {
		return R.string.comment_load;
	}

	@Override
	protected boolean isRefreshOnStart() {
		return false;
	}

	/**
	 * Relies on the outer adapter built in buildListAdapter; a list with any other adapter would
	 * fail this cast.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		if (listView != null) {
			SlideExpandableListAdapter adapter = (SlideExpandableListAdapter) listView
					.getAdapter();
			adapter.a(v).performClick();
		}
	}

	/** Like code */

	private ApiCallback<BaseResponse> createCommentLoaderCallback() {
		// Success and failure both end in onLikeResponse, which clears the loader's loaded flag; a
		// null success result is treated like a failure for updating media. Failure also shows the
		// error when an activity is attached.
		return new ApiCallback<BaseResponse>() {

			@Override
			public void onSuccess(BaseResponse result, ApiRequest request) {
				if (result != null) {
					onLikeResponse(result);
				} else {
					onLikeResponse((BaseResponse) null);
				}
				feedLoader.setRefreshing(false);
			}

			@Override
			public void onFailure(Error error, ApiRequest request) {
				onLikeResponse((BaseResponse) null);
				feedLoader.setRefreshing(false);
				showLikeError(error);
			}

		};
	}

	/**
	 * loaded is set before the call so toggleLike won't send a second request while one is in
	 * flight. The choice reads media.hasLiked, the last confirmed state: with media.hasLiked
	 * false, a tap sets hasLiked true and this sends likeMedia; media.hasLiked changes only when
	 * the response arrives.
	 */
	private ItemLoader<User> createCommentLoaderState() {
		return new ItemLoader<User>(getActivity(), this) {

			@Override
			public void load() {
				this.loaded = true;

				if (media.hasLiked) {
					apiClient.unlikeMedia(media.pk,
							commentLoaderCallback);
				} else {
					apiClient.likeMedia(media.pk,
							commentLoaderCallback);
				}
			}

		};
	}

	// SEND COMMENT CODE
	private ApiCallback<ResponseComment> createSendCommentCallback() {
		// Failure passes null to onCommentPosted so the sending dialog is dismissed without
		// inserting anything, then reports the error.
		return new ApiCallback<ResponseComment>() {

			@Override
			public void onSuccess(ResponseComment result, ApiRequest request) {
				if (result != null) {
					Comment vComment = result.comment;
					onCommentPosted(vComment);
				}
				feedLoader.setRefreshing(false);
			}

			@Override
			public void onFailure(Error error, ApiRequest request) {
				onCommentPosted((Comment) null);
				feedLoader.setRefreshing(false);
				onCommentError(error);
			}

		};
	}

	/**
	 * The text is read from the input when load runs, not when send was pressed. An empty mediaId
	 * clears loaded and returns before any request is made.
	 */
	private ItemLoader<CommentData> createSendCommentLoader() {
		return new ItemLoader<CommentData>(getActivity(), this) {

			@Override
			public void load() {
				this.loaded = true;

				if (TextUtils.isEmpty(mediaId)) {
					this.loaded = false;
					return;
				}
				apiClient.postComment(mediaId,
						accountManager.getCurrentUserId(), commentInput.getText().toString(),
						sendCommentCallback);
			}
		};
	}

	/**
	 * Results from getComments arrive here. With no nextMaxId yet and a non-empty list, this is
	 * the first real page: the list is reset to just the old entry at index 0, normally the
	 * caption, and the fetched comments are appended. Later pages only append, and hasMore and
	 * nextMaxId come from each response.
	 */
	@Override
	protected ApiCallback<ResponseComments> createRequestCallback() {
		return new ApiCallback<ResponseComments>() {
			@Override
			public void onSuccess(ResponseComments result, ApiRequest request) {
				if (result != null) {
					List<Comment> someComments = result
							.getSortedComment();
					// With items [caption, c1…c8] from loadInitialData and an empty nextMaxId, the
					// list becomes [caption] and then gets the fetched comments, replacing the
					// preview comments.
					if (someComments != null) {
						// for the first time or single caption left, dummy
						// caption comment
						if (TextUtils.isEmpty(feedLoader.getNextMaxId())
								&& !feedLoader.getItems().isEmpty()) {
							Comment oldCaption = feedLoader.getItems().get(0);
							feedLoader.reset();
							feedLoader.getItems().add(0, oldCaption);
						}
						feedLoader.appendItems(someComments);
						Logger.logInfo("=================== onSuccess, get comment data : "
								+ Integer.toString(someComments.size()));
					}
					feedLoader.setHasMore(result.hasMoreComments);
					feedLoader.setNextMaxId(result.nextMaxId);
				}
				// Runs even when result is null, so the list is resynced and the load marked done
				// in that case too.
				refreshComments();
				feedLoader.setRefreshing(false);
			}

			@Override
			public void onFailure(Error error, ApiRequest request) {
				onCommentsError(error);
				feedLoader.setRefreshing(false);
			}

		};
	}

	/**
	 * fetch sets refreshing before checking mediaId, so the empty-id return must clear it again.
	 * nextMaxId decides which page is requested, and the reply goes to the base class's
	 * requestCallback, made by createRequestCallback.
	 */
	@Override
	protected PagedItemList<Comment> createFeedLoader() {
		return new PagedItemList<Comment>(getActivity(), this) {

			@Override
			public void fetch(boolean showProgress) {
				this.refreshing = true;
				this.loading = showProgress;

				if (TextUtils.isEmpty(mediaId)) {
					this.refreshing = false;
					return;
				}
				api.getComments(mediaId, nextMaxId,
						FeedFragment.this.requestCallback);
			}

		};
	}

	/** variables */
	private boolean downloaded = false;
	/**
	 * downloaded is set once a photo is saved or a video queued, and fetchBitmap then declines
	 * further loads; downloading stops a second video task from being queued.
	 */
	private boolean downloading = false;

	private Location location = null;

	/**
	 * The order matters: flip the local state, animate, update count and avatars, then send only
	 * if no like request is pending. A tap during a pending request changes only the local state
	 * and sends nothing.
	 */
	@SuppressLint("NewApi")
	private void toggleLike() {

		if (hasLiked) {
			ToastUtils.showShortRes(getActivity(),
					R.string.unlike_success);
			Analytics.logEvent("like_photo", "type", "unlike");
		} else {
			ToastUtils.showShortRes(getActivity(),
					R.string.like_success);
			Analytics.logEvent("like_photo", "type", "like");
		}
		// Captured as a final copy because the animator listener runs later, after hasLiked has
		// already been flipped.
		final boolean wasLiked = hasLiked;
		hasLiked = !hasLiked;

		likeButton.clearAnimation();
		// A two-part flip of 150 ms each: -180° to -90°, the icon swaps when the first part ends
		// while the button is edge-on, then -90° to 0°, for 300 ms in all.
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(likeButton, "rotationY", -180f, -90f);
		animator1.setDuration(150L);

		animator1.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (wasLiked) {
					likeButton.setImageResource(R.drawable.button_unlike);
				} else {
					likeButton.setImageResource(R.drawable.button_like);
				}

			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(likeButton, "rotationY", -90f, 0f);
		animator2.setDuration(150L);
		animatorSet.play(animator2).after(animator1);
		animatorSet.start();

		updateLikeCount(hasLiked);
		updateLikers(hasLiked);

		// Load network action.
		if (!commentLoaderState.isLoaded()) {
			commentLoaderState.load();
		}

	}

	/**
	 * Shared by the like button and the like menu item; a missing user opens the login screen and
	 * changes nothing.
	 */
	private void likeOrLogin() {
		if (accountManager.getCurrentUser() == null) {
			LoginActivity.toHere(getActivity(), "");
		} else {
			toggleLike();
		}
	}

	/**
	 * A double tap can only like; if the item is already liked it just shows the liked toast and
	 * never unlikes.
	 */
	private void onDoubleTap() {
		if (accountManager.getCurrentUser() == null) {
			LoginActivity.toHere(getActivity(), "");
			return;
		} else if (!hasLiked) {
			toggleLike();
		} else {
			ToastUtils.showShortRes(getActivity(),
					R.string.like_success);
		}

	}

	/** Update likers */
	private void updateLikers(boolean like) {
		// Nothing happens when likers or the current user is missing. Unliking removes the first
		// entry with the current user's id; liking puts the current user at index 0 so the new
		// avatar appears first among the four shown.
		List<User> users = likers;
		User mainUser = accountManager.getCurrentUser();
		if (users == null || mainUser == null) {
			return;
		}
		// like plus or remove
		if (!like) {
			// The loop breaks right after remove, so the iterator is never advanced over the
			// changed list, which would throw ConcurrentModificationException.
			for (User user : users) {
				if (user.userId == mainUser.userId) {
					users.remove(user);
					likersAdapter.setItems(firstUsers(users));
					break;
				}
			}
		} else {
			users.add(0, mainUser);
			likersAdapter.setItems(firstUsers(users));
		}

	}

	/**
	 * Pre-increment or pre-decrement changes the field and displays the new value: 10 becomes 11
	 * on like and goes back to 10 on unlike.
	 */
	private void updateLikeCount(boolean like) {
		likeCountView.setText(Integer
				.toString(like ? ++likeCount : --likeCount));
	}

	public void onLikeResponse(BaseResponse response) {
		// Only a non-null response updates media. A failure leaves it unchanged. Either way the
		// next toggle may send again.
		if (response != null) {
			media.hasLiked = hasLiked;
		}
		commentLoaderState.setLoaded(false);
	}

	private void showLikeError(Error error) {
		if (hasActivity()) {
			ErrorHandler.showError(getActivity(), error);
		}
	}

	/**
	 * Pushes the loader's items into the list and marks the load successful.
	 */
	private void refreshComments() {
		syncItems();
		onLoadSuccess();
	}

	/**
	 * Marks the page load failed before the error is shown, so the list leaves its loading state
	 * even when no activity is attached.
	 */
	private void onCommentsError(Error error) {
		onLoadFailure();
		if (hasActivity()) {
			ErrorHandler.showError(getActivity(), error);
		}
	}

	private void onCommentError(Error error) {
		if (hasActivity()) {
			ErrorHandler.showError(getActivity(), error);
		}
	}

	/**
	 * With the header at row 0 and the caption at row 1, row 2 is the comment just inserted at
	 * item index 1.
	 */
	public void scrollToNewest() {
		listView.setSelection(2);
	}

	/**
	 * progressDialog is created only in sendComment, so this must follow a send. A posted comment
	 * goes in at index 1, just under the caption, which keeps the newest comment at the top of the
	 * list.
	 */
	public void onCommentPosted(Comment comment) {
		progressDialog.dismiss();
		if (comment != null) {
			commentInput.setText("");
			commentInput.clearFocus();
			Keyboard.hideSoftInput(commentInput);
			// insert right below the caption entry
			feedLoader.getItems().add(1, comment);
			onLoadSuccess();
			scrollToNewest();
		}
	}

	/**
	 * The dialog is cancellable, but its cancel listener does nothing, so cancelling only closes
	 * the dialog and the request from load goes on.
	 */
	private void sendComment() {
		progressDialog = LoadingDialog.createLoadingDialog(getActivity(),
				R.string.comment_sending);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		progressDialog.show();
		sendCommentLoader.load();
	}

	public String getCommentText() {
		return commentInput.getText().toString();
	}

	/**
	 * position indexes items, whose entry 0 is the caption. Only the upper bound is checked.
	 */
	public void openUserProfile(int position) {
		if (position < items.size()) {
			Comment comment = items.get(position);
			User user = comment.user;
			// A new User carrying only name, id and avatar fields is passed on, with biography and
			// external URL set to empty strings.
			User vuser = new User();
			vuser.bioGraphy = "";
			vuser.fullName = user.fullName;
			vuser.userId = user.userId;
			vuser.profileUrl = user.profileUrl;
			vuser.userName = user.userName;
			vuser.externalUrl = "";
			// The cast throws if the host activity doesn't implement UserSelectedListener; the
			// null check only covers a detached fragment.
			UserSelectedListener listener = (UserSelectedListener) getActivity();
			if (listener != null) {
				listener.onUserSelected(position, vuser);
			}
		}
	}

	public void mentionUser(int position) {
		if (position < items.size()) {
			Comment comment = items.get(position);
			User user = comment.user;
			StringBuffer mention = new StringBuffer();
			mention.append(getCommentText()).append('@').append(user.userName)
					.append(' ');
			commentInput.setText(mention);
			commentInput.setSelection(mention.length());
		}
	}

	/**
	 * position is an index into the full likers list; the grid shows its first four entries in the
	 * same order, so positions match.
	 */
	public void openLiker(int position) {
		if (position < likers.size()) {
			User liker = likers.get(position);
			UserSelectedListener listener = (UserSelectedListener) getActivity();
			if (listener != null) {
				listener.onUserSelected(position, liker);
			}
		}
	}

	public void copyComment(int position) {
		if (position < items.size()) {
			String content = items.get(position).text;
			copyToClipboard(content);
			ToastUtils.showShortRes(getActivity(),
					R.string.toast_copy_success);
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({"NewApi", "ServiceCast"})
	private void copyToClipboard(String content) {
		// Below API 11 only the older text ClipboardManager exists; from 11 on a plain-text
		// ClipData is set with the label "simple text".
		if (android.os.Build.VERSION.SDK_INT < 11) {
			ClipboardManager clipboard = (ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(content);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("simple text", content);
			clipboard.setPrimaryClip(clip);
		}
	}

	/**
	 * The comment's numeric pk is passed on as a string id for the server call.
	 */
	public void deleteComment(int position) {
		if (position < items.size()) {
			Comment comment = items.get(position);
			confirmDeleteComment(getActivity(), getActivity()
					.getLayoutInflater(), mediaId,
					Long.toString(comment.pk), position);
		}
	}

	public void replyToComment(int position) {
		mentionUser(position);
	}

	/**
	 * Runs after the copy, delete and reply actions; like onListItemClick it needs the
	 * SlideExpandableListAdapter as the list's adapter.
	 */
	private void collapseExpandable() {
		if (listView != null) {
			SlideExpandableListAdapter adapter = (SlideExpandableListAdapter) listView
					.getAdapter();
			adapter.c();
		}
	}

	/**
	 * A null context or inflater returns without a dialog. On confirm the entry is removed locally
	 * before the server call, and that call gets a null callback, so its result is never seen
	 * here.
	 */
	private void confirmDeleteComment(Context context,
									  LayoutInflater inflater, final String mediaId, final String commentId,
									  final int position) {
		if (context == null || inflater == null) {
			return;
		}
		AlertDialog dialog = ConfirmDialogs.createConfirmDialog(
				context,
				inflater,
				null,
				context.getString(R.string.delete_comment),
				context.getString(android.R.string.yes),
				context.getString(android.R.string.no),
				null,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE :
								// delete comment locally
								removeComment(position);
								// delete comment server side
								commentApi
										.deleteComment(mediaId, commentId,
												accountManager
														.getCurrentUserId(), null);
								break;
							default :
								break;
						}
					}

				});
		dialog.show();
	}

	/** Remove specification comment */
	private void removeComment(int position) {
		// Removes from items and then pushes the whole array into the inner comment adapter,
		// reached through the HeaderFooterGridAdapter.
		if (position < items.size()) {
			items.remove(position);
			@SuppressWarnings("unchecked")
			SingleTypeAdapter<Comment> adapter = (SingleTypeAdapter<Comment>) getFeedAdapter()
					.getAdapter();
			adapter.setItems(items.toArray());
		}
	}

	/**
	 * Every view routed here must carry a String position under item_position_key; a missing or
	 * non-numeric tag fails in the cast or in parseInt before the switch.
	 */
	@Override
	public void onClick(View vewix) {
		int i = vewix.getId();
		int position = Integer.parseInt((String) vewix
				.getTag(R.id.item_position_key));
		switch (i) {
			case R.id.iv_avatar :
				this.openUserProfile(position);
				break;
			case R.id.tv_comment_author :
				this.mentionUser(position);
				break;
			case R.id.tv_comment_body :
				TextView vTextView = (TextView) vewix;
				// While text in the comment body is selected, the tap is ignored so selecting text
				// doesn't expand or collapse the row.
				if (vTextView.getSelectionStart() != -1
						|| vTextView.getSelectionEnd() != -1) {
					return;
				}
				// Collapse
				int listPosition = position + 1
						- getListView().getFirstVisiblePosition();
				// Item position p is list row p + 1 because of the header; subtracting the first
				// visible row gives the child index. Position 3 with row 2 first visible gives
				// child 2. Off-screen rows give null and are skipped.
				View vListItem = getListView().getChildAt(listPosition);
				if (vListItem != null) {
					onListItemClick(listView, vListItem, position, position);
				}
				break;
			case R.id.iv_action_copy :
				this.copyComment(position);
				collapseExpandable();
				break;
			case R.id.iv_action_delete :
				this.deleteComment(position);
				collapseExpandable();
				break;
			case R.id.iv_action_reply :
				this.replyToComment(position);
				collapseExpandable();
				break;
			default :
				break;
		}

	}

	/**
	 * After the user once picks the never-ask option, downloads skip the disclaimer. The owner
	 * name falls back to "owner" when media or its user is missing.
	 */
	private void onDownloadClick() {
		if (AppSettings.isNeverDisclaimerDownload()) {
			downloadAfterDisclaimer();
		} else {
			final Activity activity = getActivity();
			if (activity != null) {
				String owner = media != null && media.user != null
						? media.user.userName
						: "owner";
				AlertDialog dialog = ConfirmDialogs
						.createConfirmDialog(
								activity,
								activity.getLayoutInflater(),
								activity.getString(R.string.download_disclaimer_title),
								String.format(
										activity.getString(R.string.download_disclaimer_message),
										owner),
								activity.getString(R.string.download_disclaimer_noalert),
								activity.getString(R.string.download_disclaimer_ok),
								activity.getString(R.string.download_disclaimer_cancel),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										// BUTTON_POSITIVE downloads and also stores the never-ask
										// setting, BUTTON_NEGATIVE downloads once, and any other
										// button downloads nothing.
										switch (which) {
											case DialogInterface.BUTTON_NEGATIVE :
												downloadAfterDisclaimer();
												break;
											case DialogInterface.BUTTON_POSITIVE :
												downloadAfterDisclaimer();
												AppSettings
														.setNeverDisclaimerDownload(true);
												break;
											default :
												break;
										}
									}

								});

				dialog.show();
			}
		}
	}

	/**
	 * The download starts first; the ad check after it runs only outside landscape.
	 */
	private void downloadAfterDisclaimer() {
		if (media.mediaType == 2) {
			downloadVideo();
		} else {
			downloadPhoto();
		}
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			int count = AppSettings.getStoredCount();
			// The stored count goes up by one per portrait download and wraps to 0 after 99999999.
			// The check below uses the value read before this increment.
			AppSettings.setStoredCount(count < 99999999 ? count + 1 : 0);
			// With an ad show count of 5, the ad check runs when the read count is 5, 10, 15 and
			// so on; a read count of 0 never triggers it, and neither does the verbose feature
			// flag.
			if (count != 0 && count % AppSettings.getAdShowCount() == 0
					&& !FeatureFlags.verbose) {
				UmengAdInfo ad = AppSettings.getUmengAd();
				// No ad is shown when none is stored, its URL is empty, or its package is already
				// installed.
				if (ad == null
						|| TextUtils.isEmpty(ad.getUrl())
						|| PackageChecker.hasAnyInstalled(getActivity(),
						new String[]{ad.getPackageName()})) {
					return;
				}
				// Each ad key has its own show counter, and the ad is offered until the counter
				// reaches its max. The counter goes up before the memory check, so a show skipped
				// for low memory still counts.
				int showTimes = AppSettings.getIntForKey(ad.getKey());
				if (ad.getMaxShowTimes() > showTimes) {
					AppSettings.setIntForKey(ad.getKey(), ++showTimes);
					ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
					((ActivityManager) getActivity().getSystemService(
							Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
					if (!mi.lowMemory) {
						AdvertiseDialogFragment.show(getActivity(), ad);
					}
				}
			}
		}
	}

	/**
	 * A new task is queued when nothing has been downloaded yet or AdTaskManager still has pending
	 * tasks, and only if this fragment isn't already downloading. Otherwise, with nothing pending,
	 * a download-finished toast is shown.
	 */
	private void downloadVideo() {
		if (!downloaded || AdTaskManager.getInstance().countPending() > 0) {
			if (!downloading) {
				// The task carries the low-resolution photo URL and the high-resolution video URL
				// along with the owner's user name.
				TaskItem newitem = new TaskItem(
						20000,
						media.imageVersions2
								.getLowResolutionPhoto().url,
						media.getHighResolutionVideo().url, 0,
						-1, media.user.userName);
				AdTaskManager.getInstance().getSelectedItems()
						.add(newitem);
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout v = (LinearLayout) inflater.inflate(
						R.layout.progress_wheel_next, null, false);

				// The progress wheel is inflated from its own layout without a parent, then handed
				// to the task, which starts its fetch through it.
				ProgressWheelNext progress = null;
				if (v != null) {
					progress = (ProgressWheelNext) v
							.findViewById(R.id.progressBar);
				}
				newitem.setProgress(progress);
				newitem.getProgress().fetchUrl(newitem.subtitle,
						newitem.id);
				// Both flags are set, so later taps either do nothing or only show the finished
				// toast.
				downloading = true;
				downloaded = true;
				ToastUtils.showShortRes(getActivity(),
						R.string.smart_download_add);
				Analytics.logEvent("download_photo", "type", "video");
			}
		} else {
			if (hasActivity()) {
				ToastUtils.showShortRes(getActivity(),
						R.string.toast_download_finish);
			}
		}
	}

	/**
	 * Nothing runs until something subscribes; the synchronous file load and decode then run on
	 * whatever scheduler the subscriber picks.
	 */
	private Observable<Bitmap> loadBitmapObservable(
			final String url) {
		return Observable.create(new Observable.OnSubscribe<Bitmap>() {
			@Override
			public void call(
					final Subscriber<? super Bitmap> subscriber) {
				try {
					Bitmap b = BitmapFactory.decodeFile(ImageLoader
							.loadFileSync(getActivity(), url).getPath());
					// A file that doesn't decode as a bitmap is reported as an error with a null
					// Throwable.
					if (b == null) {
						subscriber.onError(null);
					} else {
						subscriber.onNext(b);
					}
				} catch (ExecutionException e) {
					e.printStackTrace();
					subscriber.onError(e);
				} catch (InterruptedException e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
		});
	}

	/**
	 * After a successful download this only shows the finished toast and never calls the
	 * subscriber, for downloads and shares alike.
	 */
	private void fetchBitmap(final Subscriber<Bitmap> subscriber) {

		if (!downloaded) {
			Observable<Bitmap> highObservable = loadBitmapObservable(media.imageVersions2
					.getHighResolutionPhoto().url);
			Observable<Bitmap> lowObservable = loadBitmapObservable(media.imageVersions2
					.getLowResolutionPhoto().url);

			// If the high-resolution load or decode fails, the low-resolution URL is tried
			// instead, and the subscriber sees only the final outcome.
			Observable<Bitmap> loadObservable = highObservable.onErrorResumeNext(lowObservable);
			// Loading runs on the io scheduler and results come back on the main thread; the
			// in-progress toast appears right away, before any result.
			loadObservable
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(subscriber);

			if (hasActivity()) {
				ToastUtils.showShortRes(getActivity(),
						R.string.toast_download_process);
			}
		} else {
			if (hasActivity()) {
				ToastUtils.showShortRes(getActivity(),
						R.string.toast_download_finish);
			}
		}
	}

	/**
	 * A loaded bitmap goes to saveToGallery; any load failure shows the failure toast.
	 */
	private void downloadPhoto() {

		fetchBitmap(new Subscriber<Bitmap>() {

			@Override
			public void onCompleted() {
				// do nothing
			}

			@Override
			public void onError(Throwable e) {
				if (hasActivity()) {
					ToastUtils.showShortRes(getActivity(),
							R.string.toast_download_failure);
				}
			}

			@Override
			public void onNext(Bitmap bitmap) {
				saveToGallery(bitmap);
			}
		});
	}

	/** Save bitmap to gallery */
	@SuppressLint("SimpleDateFormat")
	private void saveToGallery(Bitmap photoBitmap) {
		// A null bitmap is ignored. The file is written on the AsyncTask background thread, and
		// the result flag is handled on the main thread in onPostExecute.
		if (photoBitmap != null) {
			// call back save task
			AsyncTask<Bitmap, Integer, Boolean> task = new AsyncTask<Bitmap, Integer, Boolean>() {
				@Override
				protected Boolean doInBackground(Bitmap... params) {
					boolean result = false;
					Bitmap photoBitmap = params[0];
					// Files go to AppConfig.photoDownloadPath only when external storage is
					// mounted; the folder and any missing parents are created first.
					String photoPath = AppConfig.photoDownloadPath;
					if (Environment.getExternalStorageState()
							.equals(Environment.MEDIA_MOUNTED)) {
						// create folder if not exist
						File dir = new File(photoPath);
						if (!dir.exists()) {
							dir.mkdirs();
						}

						// write to gallery
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyyMMdd_HHmmss", Locale.US);
						// Name pattern: IMG_, the local time as yyyyMMdd_HHmmss, an underscore, a
						// random number from 0 to 999, and .jpg, so two saves in the same second
						// are unlikely to clash.
						String imageFileName = "IMG_" + format.format(new Date())
								+ "_" + new Random().nextInt(1000) + ".jpg";

						try {
							// The stream is closed whether or not writing succeeds.
							@SuppressWarnings("resource")
							File photoFile = new File(photoPath + "/" + imageFileName);
							BufferedOutputStream bos = new BufferedOutputStream(
									new FileOutputStream(photoFile));
							try {
								photoBitmap.compress(
										Bitmap.CompressFormat.JPEG, 100, bos);
								bos.flush();
							} finally {
								bos.close();
							}
							// The media-scanner broadcast makes the new file show up in gallery
							// apps.
							if (hasActivity()) {
								getActivity()
										.sendBroadcast(
												new Intent(
														Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
														Uri.fromFile(photoFile)));
							}
							result = true;

						} catch (IOException e) {
							e.printStackTrace();
							result = false;
						}
					} else {
						result = false;
						ToastUtils.showShortRes(getActivity(),
								R.string.toast_sdcard_missing);
					}
					return result;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					// The finished toast and analytics event fire only for the first successful
					// save; after that downloaded stays true.
					if (result) {
						if (hasActivity() && !downloaded) {
							ToastUtils.showShortRes(getActivity(),
									R.string.toast_download_finish);

							Analytics.logEvent("share_photo", "type",
									"download");
						}
						downloaded = true;
					}

					super.onPostExecute(result);
				}
			};
			task.execute(photoBitmap);
		}
	}

	/**
	 * Errors are swallowed here; bitmap failures have already been reported by ShareSubscriber,
	 * and an intent is passed on only after the image file is written.
	 */
	private void shareWithIntent(final Action1<Intent> action) {
		shareImage(new Subscriber<Intent>() {

			@Override
			public void onCompleted() {
				// do nothing
			}

			@Override
			public void onError(Throwable e) {
				// do nothing
			}

			@Override
			public void onNext(Intent intent) {
				action.call(intent);
			}
		});
	}

	/** Share image */
	private void shareImage(Subscriber<Intent> subscriber) {
		// The share image is written into AppConfig.cacheDir when external storage is mounted.
		String path = AppConfig.cacheDir;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(path);
			if (!dir.exists()) {
				// mkdir creates only the last folder, so the parent of cacheDir must already
				// exist.
				dir.mkdir();
			}

			fetchBitmap(new ShareSubscriber(subscriber, path));
		} else {
			ToastUtils.showShortRes(getSupportActivity(),
					R.string.toast_sdcard_missing);
		}
	}

	/**
	 * getPackageInfo throws when the target package isn't installed, and any exception in the try
	 * block leads to the app-store page plus a toast. When the package is present, the intent is
	 * pinned to it with setPackage.
	 */
	private void shareFacebook() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				getSupportActivity().getPackageManager().getPackageInfo(
						"com.facebook.katana",
						PackageManager.GET_ACTIVITIES);
				// Open facebook
				shareWithIntent(new Action1<Intent>() {

					@Override
					public void call(Intent intent) {
						intent.setPackage("com.facebook.katana");
						startActivityForResult(intent,
								16);
						Analytics.logEvent("share_photo", "type",
								"facebook");
					}

				});
			} catch (Exception e) {
				// The catch covers every exception in the try, including any thrown while setting
				// up the share.
				downloadApp("com.facebook.katana");
				ToastUtils.showShortRes(getSupportActivity(),
						R.string.toast_download_facebook);
			}
		} else {
			ToastUtils.showShortRes(getSupportActivity(),
					R.string.toast_sdcard_missing);
		}

	}

	/**
	 * Same pattern as shareFacebook, but with an explicit activity component set on the intent.
	 */
	private void shareTwitter() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				getSupportActivity().getPackageManager().getPackageInfo(
						"com.twitter.android",
						PackageManager.GET_ACTIVITIES);
				final ComponentName name = new ComponentName(
						"com.twitter.android",
						"com.twitter.android.PostActivity");

				// Open twitter
				shareWithIntent(new Action1<Intent>() {

					@Override
					public void call(Intent intent) {
						intent.setComponent(name);
						startActivityForResult(intent,
								16);
						Analytics.logEvent("share_photo", "type",
								"twitter");
					}

				});
			} catch (Exception e) {
				downloadApp("com.twitter.android");
				ToastUtils.showShortRes(getSupportActivity(),
						R.string.toast_download_twitter);
			}
		} else {
			ToastUtils.showShortRes(getSupportActivity(),
					R.string.toast_sdcard_missing);
		}

	}

	/**
	 * Same pattern as shareTwitter, with this package's post activity as the component.
	 */
	private void shareTumblr() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				getSupportActivity().getPackageManager().getPackageInfo(
						"com.tumblr",
						PackageManager.GET_ACTIVITIES);
				final ComponentName name = new ComponentName("com.tumblr",
						"com.tumblr.activity.PostFragmentActivity");
				// Open tumblr
				shareWithIntent(new Action1<Intent>() {

					@Override
					public void call(Intent intent) {
						intent.setComponent(name);
						startActivityForResult(intent,
								16);
						Analytics.logEvent("share_photo", "type",
								"tumblr");
					}

				});
			} catch (Exception e) {
				downloadApp("com.tumblr");
				ToastUtils.showShortRes(getSupportActivity(),
						R.string.toast_download_tumblr);
			}
		} else {
			ToastUtils.showShortRes(getSupportActivity(),
					R.string.toast_sdcard_missing);
		}

	}

	/**
	 * Opens the store listing for the given package through IntentUtils.
	 */
	private void downloadApp(String packageName) {
		IntentUtils.downloadApp(getActivity(), packageName);
	}

	/**
	 * Fills a non-first page only once, when dismissed: the footer shows loading only if more
	 * pages remain, and the adapter receives the current items.
	 */
	@Override
	public void onDismiss() {
		if (!firstPage && !commentsLoaded && getFeedAdapter() != null) {
			commentsLoaded = true;
			if (loadMoreFooter != null && feedLoader != null) {
				loadMoreFooter.setLoading(feedLoader.isHasMore());
			}
			@SuppressWarnings("unchecked")
			SingleTypeAdapter<Comment> adapter = (SingleTypeAdapter<Comment>) getFeedAdapter()
					.getAdapter();
			adapter.setItems(items.toArray());
		}
	}

	/**
	 * Writes the loaded bitmap to one fixed file, cachePhoto.jpg, which each share overwrites,
	 * then passes an ACTION_SEND image intent downstream.
	 */
	private class ShareSubscriber extends Subscriber<Bitmap> {

		private final Subscriber<Intent> subscriber;

		private final String path;

		public ShareSubscriber(final Subscriber<Intent> subscriber,
							   String path) {
			this.subscriber = subscriber;

			this.path = path;
		}

		@Override
		public void onCompleted() {
			// do nothing
		}

		@Override
		public void onError(Throwable e) {
			if (hasActivity()) {
				ToastUtils.showShortRes(getActivity(),
						R.string.toast_download_failure);
			}
		}

		@Override
		public void onNext(Bitmap photoBitmap) {
			File photoFile;
			try {
				// The stream is closed in finally whether or not compression succeeds; an
				// IOException is passed on as an error with a null Throwable.
				photoFile = new File(path + "/cachePhoto.jpg");
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(photoFile));
				try {
					photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.flush();
				} finally {
					bos.close();
				}
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(photoFile));
				// The text is the caption followed by a space and the share_from string; with no
				// caption it starts with that space.
				StringBuilder sb = new StringBuilder();
				if (media.caption != null) {
					sb.append(media.caption.text);
				}
				sb.append(" ").append(
						getActivity().getString(R.string.share_from));
				shareIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
				subscriber.onNext(shareIntent);
			} catch (IOException e) {
				subscriber.onError(null);
			}
		}
	};

	/**
	 * Swaps the toggle buttons back, hides the emoji panel and asks for the soft keyboard on the
	 * comment input.
	 */
	private void showKeyboard(View v) {
		ViewUtils.setGone(emojiPanel, true);
		ViewUtils.setGone(openKeyboardButton, true);
		ViewUtils.setGone(openEmotesButton, false);
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT is a soft request that the system may decline.
		imm.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
		commentInput.setFocusable(true);
		commentInput.requestFocus();
	}

	/**
	 * The emoji panel becomes visible only when the slide-up animation ends; if the animation
	 * fails to load, the buttons swap but the panel stays hidden.
	 */
	private void openEmojiPanel(View v) {
		ViewUtils.setGone(openKeyboardButton, false);
		ViewUtils.setGone(openEmotesButton, true);
		Keyboard.hideSoftInput(v);
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.emotes_up);
		if(null != animation){
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					ViewUtils.setGone(emojiPanel, false);
				}
			});
			emojiPanel.startAnimation(animation);
		}
	}

	/**
	 * Deletes one character or emoji before the cursor in the comment input; the repeating
	 * backspace button also uses this.
	 */
	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(commentInput);
	}

	/**
	 * Inserts the emoji at the cursor of the comment input.
	 */
	@Override
	public void onEmojiconClicked(Emojicon emoji) {
		EmojiconsFragment.input(commentInput, emoji);
	}

	/**
	 * Only the emoji grid uses this listener, so every item is expected to be an Emojicon.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
							long arg3) {
		Object object = arg0.getItemAtPosition(position);
		onEmojiconClicked((Emojicon) object);
	}

	/**
	 * Returns true only when it hides a visible emoji panel, so the caller can tell whether
	 * anything was closed.
	 */
	@Override
	public boolean test() {
		if (emojiPanel.getVisibility() == View.VISIBLE) {
			ViewUtils.setGone(emojiPanel, true);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Each tab case builds a new EmojiAdapter with that tab's data set and marks only its own tab
	 * selected, so exactly one tab stays highlighted.
	 */
	class EmojiTabClickListener implements OnClickListener {

		@Override
		public void onClick(View button) {
			switch (button.getId()) {
				// Send comment
				case R.id.btn_comment :
					emojiPanel.setVisibility(View.GONE);
					if (TextUtils.isEmpty(getCommentText())) {
						ToastUtils.showShortRes(getActivity(),
								R.string.comment_alert);
					} else {
						if (accountManager.getCurrentUser() == null) {
							LoginActivity.toHere(getActivity(), "");
						} else {
							sendComment();
						}
					}
					break;
				// Show people tab
				case R.id.emojis_tab_0_people :
					emojiGrid.setAdapter(new EmojiAdapter(
							getActivity(),
							People.DATA));

					emojiTabPeople.setSelected(true);
					emojiTabNature.setSelected(false);
					emojiTabObjects.setSelected(false);
					emojiTabCars.setSelected(false);
					emojiTabPunctuation.setSelected(false);
					break;
				// Show nature tab
				case R.id.emojis_tab_1_nature :
					emojiGrid
							.setAdapter(new EmojiAdapter(
									getActivity(),
									Nature.DATA));

					emojiTabPeople.setSelected(false);
					emojiTabNature.setSelected(true);
					emojiTabObjects.setSelected(false);
					emojiTabCars.setSelected(false);
					emojiTabPunctuation.setSelected(false);
					break;
				// Show objects tab
				case R.id.emojis_tab_2_objects :
					emojiGrid
							.setAdapter(new EmojiAdapter(
									getActivity(),
									Objects.DATA));

					emojiTabPeople.setSelected(false);
					emojiTabNature.setSelected(false);
					emojiTabObjects.setSelected(true);
					emojiTabCars.setSelected(false);
					emojiTabPunctuation.setSelected(false);
					break;
				// Show cars tab
				case R.id.emojis_tab_3_cars :
					emojiGrid.setAdapter(new EmojiAdapter(getActivity(),
							Places.DATA));

					emojiTabPeople.setSelected(false);
					emojiTabNature.setSelected(false);
					emojiTabObjects.setSelected(false);
					emojiTabCars.setSelected(true);
					emojiTabPunctuation.setSelected(false);
					break;
				// Show punctuation tab
				case R.id.emojis_tab_4_punctuation :
					emojiGrid.setAdapter(new EmojiAdapter(
							getActivity(),
							Symbols.DATA));

					emojiTabPeople.setSelected(false);
					emojiTabNature.setSelected(false);
					emojiTabObjects.setSelected(false);
					emojiTabCars.setSelected(false);
					emojiTabPunctuation.setSelected(true);
					break;
				// Backspace
				case R.id.emojis_backspace :
					onEmojiconBackspaceClicked(button);
					break;
				case R.id.message_btn_openkeybord :
					showKeyboard(button);
					break;
				case R.id.message_btn_openemotes :
					openEmojiPanel(button);
					break;
				default :
					break;
			}
		}
	}

	/**
	 * Only calls super; no view is rebuilt or resized here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
