/*
 * Shows one media item on a phone screen: the photo or video, its like count and top likers in a
 * header, and a list of comments below it that the user can page, post, copy, reply to and delete.
 * Everything starts from the serialized MediaFeedData in the fragment arguments, which onCreate
 * unpacks into fields that the view setup and the callbacks then read and change in place. Like
 * toggling updates the UI at once and starts the likes loader the first time. Comment rows are
 * rebuilt with the caption as row 0, and new comments are appended. Download and share load the
 * bitmap through the shared ImageLoader and either save it or write it to a JPEG on external
 * storage for a send intent.
 */
package com.prilanor.padgram.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.lantemex.ImageLoader;
import com.h.display.ImageBuilder;
import com.http.async.callback.AsyncCallback;
import com.prilanor.analytics.tracking.Analytics;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.CommentListAdapter;
import com.prilanor.padgram.adapter.HeaderFooterListAdapter;
import com.prilanor.padgram.adapter.InstagramTask;
import com.prilanor.padgram.adapter.LikerAvatarAdapter;
import com.prilanor.padgram.adapter.V1LikerAvatarAdapter;
import com.prilanor.padgram.adapter.PaginatedList;
import com.prilanor.padgram.callback.LoadListener;
import com.prilanor.padgram.callback.ResultListener;
import com.prilanor.padgram.callback.UserListener;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.ui.PhotoLocationActivity;
import com.prilanor.padgram.ui.PhotoLocationAmazonActivity;
import com.prilanor.padgram.util.AppConfig;
import com.prilanor.padgram.util.ErrorHandler;
import com.prilanor.padgram.util.FollowPrompt;
import com.prilanor.padgram.util.ItemList;
import com.prilanor.padgram.util.Logger;
import com.prilanor.padgram.util.MediaMapper;
import com.prilanor.padgram.util.Toasts;
import com.prilanor.padgram.view.ConfirmDialogs;
import com.prilanor.padgram.view.LoadingDialog;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;

import io.vov.vitamio.widget.CenterLayout;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.pritera.Instagram;
import org.pritera.entity.comments.CommentData;
import org.pritera.entity.comments.MediaCommentResponse;
import org.pritera.entity.comments.MediaCommentsFeed;
import org.pritera.entity.common.Caption;
import org.pritera.entity.common.Comments;
import org.pritera.entity.common.FromTagData;
import org.pritera.entity.common.Likes;
import org.pritera.entity.common.Location;
import org.pritera.entity.common.User;
import org.pritera.entity.likes.LikesFeed;
import org.pritera.entity.users.feed.MediaFeedData;

/**
 * Extends the paged comment list; also serves as the click listener for comment row views and as
 * the LoadListener passed to its own loaders and tasks.
 */
public final class PhotoDetailPhoneFragment extends PagedListFragment<CommentData> implements View.OnClickListener, LoadListener {
	/**
	 * Id of the media owner, read in onCreate and handed to CommentListAdapter for every adapter
	 * it builds.
	 */
	private long userId;

	String mediaId;
	private Comments comments;
	/**
	 * Total comment count reported by the media item; loadInitialData compares it with 8 to decide
	 * whether more pages exist.
	 */
	private int commentCount;
	private Likes likes;
	private Caption caption;

	private ImageLoader imageLoader;
	private ImageBuilder imageLoaderHelper;
	Instagram instagram;

	MediaFeedData mediaFeed;


	private ImageView photoView;

	ImageView playButton;
	private VideoView videoView;
	CenterLayout videoContainer;

	private ProgressBar loadingBar;
	ProgressBar videoLoadingBar;

	private ImageView likeButton;
	private TextView likeCountView;
	private GridView likersGrid;
	private Button moreButton;

	private View contentView;

    private LikerAvatarAdapter likersAdapter;

    /**
     * Application-cache key under which onSaveInstanceState stores likesRequest; onViewCreated
     * reads it back and onDestroyView removes it when the likes were never loaded.
     */
    private String loaderKey2 = null;
	/**
	 * Created once in onViewCreated; toggleLike runs it only while isLoaded() is false, so the
	 * likes feed is fetched at most once per loader.
	 */
	private InstagramTask<User> likesLoader = null;
	AsyncCallback likesRequest = null;
	/**
	 * Built before commentRequest in onViewCreated, because createPostCommentRequest passes this
	 * field to CommentPostCallback.
	 */
	private InstagramTask<CommentData> commentPoster = null;
	AsyncCallback commentRequest = null;

    private SubMenu shareMenu;
    
	private AlertDialog progressDialog = null;

	long timestamp = 0;
	/**
	 * Read by downloadPhoto; while true, no image load is attempted and only the finished toast is
	 * shown.
	 */
	boolean downloadFinished = false;
	
	/**
	 * Sets no arguments, yet onCreate reads the media extra from getArguments(), so the caller
	 * must set arguments carrying that extra before the fragment is attached.
	 */
	public static PhotoDetailPhoneFragment newInstance() {
		PhotoDetailPhoneFragment fragment = new PhotoDetailPhoneFragment();
		return fragment;
	}

	EditText commentInput;
	private TextView commentSubmitButton;
	/**
	 * Whether the current user likes the media; it starts from the media item and is flipped by
	 * toggleLike, which also picks the button image from it.
	 */
	private boolean userHasLiked;
	/**
	 * ==================================================================================================
	 * Photo location functions
	 */
	private Location photoLocation = null;

	/**
	 * ==================================================================================================
	 * Liker functions
	 */
	final void onLikeAction() {
		// Anonymous users get the login dialog with request type 4; onDialogResult turns a
		// successful login for type 4 into toggleLike.
		if (instagram.getAnonymous()) {
			LoginDialog.showLoginDialog((ResultListener) getActivity(),
					4,
					getActivity().getString(R.string.login_instagram), "");
		} else {
			toggleLike();
		}
	}

	/**
	 * Unlike onLikeAction, an already liked item is never unliked here: the press only shows the
	 * like toast again.
	 */
	final void onLikeButtonPressed() {
		if (instagram.getAnonymous()) {
			LoginDialog.showLoginDialog((ResultListener) getActivity(),
					4,
					getActivity().getString(R.string.login_instagram), "");
		} else if (!userHasLiked) {
			toggleLike();
		} else {
			Toasts.showShortRes(getActivity(), R.string.like_success);
		}
	}

	/**
	 * Toggle like status for current photo on remote server and update UI
	 */
	private void toggleLike() {
		// The toast reflects the action about to happen, so it is chosen from the value before the
		// flip below.
		if (userHasLiked) {
			Toasts.showShortRes(getActivity(), R.string.unlike_success);
		} else {
			Toasts.showShortRes(getActivity(), R.string.like_success);
		}

		// set status and update button and count
		userHasLiked = !userHasLiked;
		if (userHasLiked) {
			likeButton.setImageResource(R.drawable.button_like);
		} else {
			likeButton.setImageResource(R.drawable.button_unlike);
		}
		// Runs after the flip, so the count moves in the new direction: liking a media item with
		// 10 likes shows 11.
		updateLikeCount(userHasLiked);

		// trigger UI update
		updateLikers(userHasLiked);

		// load if necessary
		if (!likesLoader.isLoaded()) {
			// The first toggle starts the likes fetch; later toggles only change local state.
			likesLoader.run();
		}

	}

	/**
	 * The loader is passed in, so likesLoader must exist before this is called, as onViewCreated
	 * ensures.
	 */
	private AsyncCallback<LikesFeed> createLikesRequest() {
		return new MediaLikeFeedCallback(this, LikesFeed.class, likesLoader);
	}

	private InstagramTask<User> createLikesLoader() {
		return new MediaLikeTask(this, getActivity(), this);
	}

	/**
	 * ==================================================================================================
	 * Comment functions
	 */
	final void postComment() {
		// The dialog can be cancelled with back; DialogCancelListener then receives this fragment,
		// while commentPoster.run() is still what sends the comment.
		progressDialog = LoadingDialog.createLoadingDialog(getActivity(),
				R.string.comment_sending);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogCancelListener(this));
		progressDialog.show();
		
		commentPoster.run();
	}

	/**
	 * The loader's items are reversed in place and then rebuilt with the caption as row 0, the
	 * same order loadInitialData produces.
	 */
	final void onCommentsLoaded() {
		// get items from loader
		if (loader != null) {
			// The list returned by the loader is reversed in place, so the loader's own copy
			// changes order before it is replaced.
			ItemList<CommentData> commentList = loader.getItems();
			if (commentList != null) {
				Collections.reverse(commentList);
			}

			// replace content in corresponding position
			setCommentsWithCaption(commentList, caption);
		}
		// Runs after replaceItems so the adapter picks up the rebuilt rows, including the caption
		// row.
		syncItems();
		onDataLoaded();
	}

	/**
	 * ==================================================================================================
	 * Fragment interactions
	 */
	
	final void removeComment(int position) {
		// Positions are adapter rows of the wrapped adapter, where the caption occupies 0; an
		// index at or past the end is ignored.
		if (position < items.size()) {
			items.remove(position);
			((SingleTypeAdapter) getAdapter().getWrappedAdapter()).setItems(items
					.toArray());
		}
	}

	/**
	 * ==================================================================================================
	 * View/menu events
	 */

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// Each view routed here must carry its row position as a decimal string tag; parseInt
		// fails on anything else.
		int tagPosition = Integer.parseInt((String) view.getTag());

		switch (viewId) {
		case R.id.iv_avatar:
			openCommenterProfile(tagPosition);
			break;
		case R.id.tv_comment_author:
			prefillMention(tagPosition);
			break;
		case R.id.tv_comment_body:
			TextView body = (TextView) view;
			// Skips when text is selected inside the comment body, so selecting text does not also
			// toggle the row.
			if (body.getSelectionStart() == -1 && body.getSelectionEnd() == -1) {
				// Adds 1 for the photo header row and subtracts the first visible position to get
				// a child index: tag 3 with first visible position 2 gives child 2.
				int itemPositin = tagPosition + 1
						- getListView().getFirstVisiblePosition();
				View itemView = getListView().getChildAt(itemPositin);
				if (itemView != null) {
					// Forwards to onItemClick only when that row is on screen, since getChildAt
					// returns null for rows that are not laid out.
					onItemClick(listView, itemView, tagPosition, tagPosition);
				}
			}
			break;
		case R.id.iv_action_copy:
			// The three action buttons each collapse the open expandable row once their action has
			// run.
			copyComment(tagPosition);
			// collapse expandable
			collapseExpandable();
			break;
		case R.id.iv_action_reply:
			replyToComment(tagPosition);
			// collapse expandable
			collapseExpandable();
			break;
		case R.id.iv_action_delete:
			confirmDeleteComment(tagPosition);
			// collapse expandable
			collapseExpandable();
			break;
		}
	}
	
	@Override
	protected boolean shouldLoadOnStart() {
		// No load is started on start; the first rows come from the comments already held in the
		// media item.
		return false;
	}

	@Override
	protected void loadInitialData() {
		// With 8 comments or fewer, the loader is told there are no more pages, so paging is never
		// offered.
		if (commentCount <= 8) {
			loader.setHasMore(false);
		}
		List<CommentData> commentList = comments.getComments();
		if (commentList != null) {
			// Reverses the Comments object's own list in place before the caption is put in front
			// of it.
			Collections.reverse(commentList);
		}
		// For a caption and embedded comments [c1, c2, c3], the rows become [caption, c3, c2, c1].
		setCommentsWithCaption(commentList, caption);
		syncItems();
	}

	@Override
	protected AsyncCallback<MediaCommentsFeed> createFeedCallback() {
		// The comment page callback is bound to the same loader that createLoader returns.
		return new CommentsLoadCallback(this, MediaCommentsFeed.class, loader);
	}

	@Override
	protected PaginatedList<CommentData> createLoader() {
		// This fragment is passed twice, once as the owner and once as the LoadListener.
		return new CommentPaginatedList(this, getActivity(), this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyText(R.string.no_comments);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The media item must be Serializable under this exact key; every later field is read from
		// it.
		mediaFeed = (MediaFeedData) getArguments().getSerializable(
				"com.prilanor.padgram.extra.MEDIAFEED_ITEM");
		userId = mediaFeed.getUser().getId();

		mediaId = mediaFeed.getId();
		likes = mediaFeed.getLikes();
		comments = mediaFeed.getComments();
		commentCount = comments.getCount();
		caption = mediaFeed.getCaption();
		userHasLiked = mediaFeed.isUserHasLiked();
		photoLocation = mediaFeed.getLocation();

        // Placeholder and error drawables are set once here and apply to every load made through
        // imageLoaderHelper.
        imageLoader = PadgramApplication.getImageLoader(getActivity());
        imageLoaderHelper = new ImageBuilder(getActivity(), imageLoader);
        imageLoaderHelper.placeholder(R.drawable.photo_placeholder);
        imageLoaderHelper.error(R.drawable.photo_placeholder_error);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_photo_phone, menu);

		MenuItem locationButton = menu
				.findItem(R.id.menu_item_location);
		// A blank icon is used when the media has no location; the item stays in the menu, and
		// onOptionsItemSelected shows a toast when it is pressed.
		if (photoLocation == null) {
			locationButton.setIcon(R.drawable.actionbar_blank);
		} else {
			locationButton.setIcon(R.drawable.actionbar_location);
		}

		// The submenu and its items use string resource ids as item ids, which is why
		// onOptionsItemSelected switches on R.string values.
		shareMenu = menu.addSubMenu(0, R.string.menu_share, 0, R.string.menu_share);
		shareMenu.addSubMenu(0, R.string.link_facebook, 0, R.string.link_facebook)
									.setIcon(R.drawable.link_facebook);
		shareMenu.addSubMenu(0, R.string.link_twitter, 0, R.string.link_twitter)
		 							.setIcon(R.drawable.link_twitter);
		shareMenu.addSubMenu(0, R.string.link_tumblr, 0, R.string.link_tumblr)
		 							.setIcon(R.drawable.link_tumblr);
		shareMenu.addSubMenu(0, R.string.link_more, 0, R.string.link_more);

		// The share submenu's own item is always shown in the action bar with the share icon.
		MenuItem normalShare = shareMenu.getItem();
		normalShare.setIcon(R.drawable.actionbar_share)
						.setVisible(true)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);



		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public void onDestroyView() {
		// clear any pending request
		if (likesRequest != null) {
			// Clears the tag that onViewCreated set to the likes loader on the cached or new
			// callback.
			likesRequest.setTag((Object) null);
		}
		// A key is only stored by onSaveInstanceState while the loader is loaded; if the loader is
		// not loaded now, that cached entry is dropped.
		if (likesLoader != null && !likesLoader.isLoaded() && loaderKey2 != null) {
			PadgramApplication application = (PadgramApplication) getActivity()
					.getApplication();
			application.removeCached(loaderKey2);
		}

		if (videoView != null) {
			videoView.e();
		}
		super.onDestroyView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each case runs its action, and the super result is returned for every item, handled or
		// not.
		switch (item.getItemId()) {
		case R.id.menu_item_download:
			downloadPhoto();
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
			Intent intent = buildShareIntent();
			if (intent != null) {
				// Uses request code 16 like the direct shares; onActivityResult passes every code
				// on to super.
				startActivityForResult(Intent.createChooser(intent, getSherlockActivity().getString(R.string.menu_share)), 16);
				Analytics.logEvent("share_photo", "type", "others");
			}
			break;
		case R.id.menu_item_location:
			if (photoLocation != null) {
				showPhotoLocation();
			} else {
				Toasts.showLongRes(getActivity(), R.string.toast_no_location_info_found);
			}
			break;
		case R.id.menu_item_like:
			onLikeAction();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Saves the likes loader state and stops video playback.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The loaded flag is saved every time; the callback is cached only when the likes were
		// loaded and a callback exists.
		if (likesLoader != null) {
			outState.putBoolean("com.prilanor.padgram.extra.LOADER_HASRUN",
					likesLoader.isLoaded());

			if (likesLoader.isLoaded() && likesRequest != null) {
				// The callback's hash code as a decimal string is the key; onViewCreated uses it
				// to fetch the same callback object from the application.
				String key = Integer.toString(likesRequest.hashCode());
				loaderKey2 = key;
				outState.putString("com.prilanor.padgram.extra.LOADER_HANDLER",
						key);

				PadgramApplication application = (PadgramApplication) getActivity()
						.getApplication();
				application.putCached(key, likesRequest);

				Logger.log("====================================== onSaveInstanceState keykeykey : "
						+ key);
			}
		}

		// Stop VideoView
		if (videoView != null) {
			videoView.e();
			videoLoadingBar.setVisibility(View.GONE);
			videoContainer.setVisibility(View.GONE);
			// Only video items get the play button back after playback is stopped.
			if (mediaFeed.getType().contentEquals("video")) {
				playButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        // Comment rows are drawn without list dividers.
        getListView().setDivider(null);
        getListView().setDividerHeight(0);

        // add photo box as header
		instagram = Instagram.getSharedInstagram(getActivity()
				.getApplicationContext());
		// Inflated without a parent and added as a list header later, so it scrolls with the
		// comments.
		contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.photo_content, null);

		// calculate photo display params
		photoView = (ImageView) contentView.findViewById(R.id.iv_detail_photo);
		RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
		// The photo is forced to a square of the screen width on each side.
		photoParams.height = AppConfig.screenWidth;
		photoParams.width = AppConfig.screenWidth;
		photoView.setLayoutParams(photoParams);
		// The photo view handles taps through DoubleTapListener, which receives this fragment.
		photoView.setOnClickListener(new DoubleTapListener(this));
		
		playButton = (ImageView) contentView.findViewById(R.id.iv_video_play);
		// 添加播放按钮
		if (mediaFeed.getType().contentEquals("video")) {
			// Only video items show the play button and route its clicks through
			// ActionClickListener.
			playButton.setVisibility(View.VISIBLE);
			playButton.setOnClickListener(new ActionClickListener(this));
		} else {
			playButton.setVisibility(View.GONE);
		}
		
		// Positions the play button from the static offsets, which may have been set by an earlier
		// onLoadStart.
		applyPhotoMargins();
		
		videoLoadingBar = (ProgressBar) contentView.findViewById(R.id.pb_video_loading);

		ProgressBar loadingBar = this.loadingBar = (ProgressBar) contentView
				.findViewById(R.id.pb_loading);
		// photoSize starts as the screen width; when it is non-zero the progress bar is sized to
		// it and the load reports progress, and a value of 0 hides the bar and loads without
		// progress.
		if (photoSize != 0) {
			loadingBar.getLayoutParams().width = photoSize;
			imageLoaderHelper.loadUrlWithProgress(photoView,
					loadingBar, mediaFeed.getImages().getStandardResolution()
							.getImageUrl());
		} else {
			loadingBar.setVisibility(View.INVISIBLE);
			imageLoaderHelper.loadUrl(photoView, mediaFeed.getImages()
					.getStandardResolution().getImageUrl());
		}
		// Runs after the standard-resolution load is started, and sets the low-resolution bitmap
		// on the photo view only when the loader returns one right away.
		loadLowResImage();
		
		videoContainer = (CenterLayout) contentView
				.findViewById(R.id.cl_video);
		videoView = (VideoView) contentView
				.findViewById(R.id.vv_surface_view);
		// The video view is sized to the same screen-width square as the photo.
		io.vov.vitamio.widget.a videoParams = (io.vov.vitamio.widget.a) videoView.getLayoutParams();
		videoParams.height = AppConfig.screenWidth;
		videoParams.width = AppConfig.screenWidth;
		videoView.setLayoutParams(videoParams);

		likeButton = (ImageView) contentView.findViewById(R.id.iv_like);
		// set button status base on current user like situation
		if (userHasLiked) {
			likeButton.setImageResource(R.drawable.button_like);
		} else {
			likeButton.setImageResource(R.drawable.button_unlike);
		}
		likeButton.setOnClickListener(new ButtonClickListener(this));

		likeCountView = (TextView) contentView
				.findViewById(R.id.tv_like_count);
		// The count comes from the media's Likes object, which updateLikeCount later changes in
		// place.
		likeCountView.setText(Integer.toString(likes.getCount()));

		moreButton = (Button) contentView.findViewById(R.id.btn_more);
		moreButton.setOnClickListener(new MoreButtonClickListener(this));
		
		likersGrid = (GridView) contentView.findViewById(R.id.gv_liker);
        // The grid shows at most the first 4 likers.
        likersAdapter = new V1LikerAvatarAdapter(getActivity(), getActivity().getLayoutInflater(), getTopLikers(likes.getLikesUserList()));
        likersGrid.setAdapter(likersAdapter);
        likersGrid.setOnItemClickListener(new ItemClickListener(this));

		// Must be added after the header's views are set up; the adapter behind getAdapter()
		// places it above the comment rows.
		getAdapter().addHeader(contentView);

		// Only created when the field is empty, so an existing loader keeps its loaded state.
		if (likesLoader == null) {
			likesLoader = createLikesLoader();

			// After recreation the saved flag is restored, and for a loaded state the cached
			// callback is fetched by the saved key.
			if (savedInstanceState != null) {
				likesLoader
						.setLoaded(savedInstanceState
								.getBoolean("com.prilanor.padgram.extra.LOADER_HASRUN"));

				if (likesLoader.isLoaded()) {
					PadgramApplication application = (PadgramApplication) getActivity()
							.getApplication();
					loaderKey2 = savedInstanceState
							.getString("com.prilanor.padgram.extra.LOADER_HANDLER");
					if (loaderKey2 != null) { // maybe saved state is discarded
						likesRequest = application.getCached(loaderKey2);
					}
					// If the cache no longer holds the callback, the loader is marked unloaded so
					// the next toggle fetches the likes again.
					if (likesRequest == null) {
						likesLoader.setLoaded(false);
					}
				}
			}
		}

		// Hook callback with loader
		if (likesRequest != null) { // restore request from application
			// A callback restored from the cache is rebound to the new loader; otherwise a fresh
			// one is built, which needs likesLoader to be set above.
			likesRequest.setTag(likesLoader);
		} else {
			likesRequest = createLikesRequest();
		}

		// setup comment footer and post loaders
		commentInput = (EditText) view.findViewById(R.id.et_comment);
		commentInput.setOnEditorActionListener(new CommentSubmitEditorActionListener(
				this));
		// Typed text is not restored by the widget itself after recreation.
		commentInput.setSaveEnabled(false);
		commentSubmitButton = (TextView) view.findViewById(R.id.btn_comment);
		commentSubmitButton.setOnClickListener(new CommentSubmitClickListener(
				this));

		// The task must come first because createPostCommentRequest reads commentPoster.
		commentPoster = createPostCommentLoader();
		commentRequest = createPostCommentRequest();
	}

	@Override
	protected int getItemType() {
		// Returns a string resource id that the paged list uses as the item type.
		return R.string.comment_load;
	}

	/**
	 * ==================================================================================================
	 * Download and share functions
	 */
	private void downloadPhoto() {
		// When the loader has no bitmap yet, nothing is saved here and only the in-progress toast
		// is shown; the PhotoLoadCallback gets this fragment.
		if (downloadFinished) {
			if (hasActivity()) {
				Toasts.showShortRes(getActivity(),
						R.string.toast_download_finish);
			}
		} else {
			Bitmap bitmap = imageLoader.load(null, mediaFeed.getImages()
					.getStandardResolution().getImageUrl(),
					new PhotoLoadCallback(this));
			// A bitmap returned at once is saved straight away through PhotoSaveTask.
			if (bitmap != null) {
				saveBitmap(bitmap);
			} else {
				if (hasActivity()) {
					Toasts.showShortRes(getActivity(),
							R.string.toast_download_process);
				}
			}
		}
	}

	/**
	 * Used as a low-resolution fallback: saves that bitmap if the loader returns it, otherwise
	 * shows the failure toast.
	 */
	final void downloadLowResolution() {
		Bitmap bitmap = imageLoader.load(null, mediaFeed.getImages()
				.getLowResolution().getImageUrl(),
				new ImageLoadNoopListener(this));
		if (bitmap == null) {
			if (hasActivity()) {
				Toasts.showShortRes(getActivity(),
						R.string.toast_download_failure);
			}
		} else {
			saveBitmap(bitmap);
		}
	}

	/**
	 * Returns null when external storage is not mounted, when neither the standard nor the
	 * low-resolution bitmap is available, or when writing the file fails; otherwise returns a send
	 * intent with the image stream and the text.
	 */
	private Intent buildShareIntent() {
		Intent intent = null;
		// The folder is under the external storage root and is created with mkdir, which makes
		// only the last directory level.
		String filePath = Environment.getExternalStorageDirectory()
				+ "/Padgram/";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dirFile = new File(filePath);
			if (!dirFile.exists()) {
				dirFile.mkdir();
			}

			Bitmap bitmap = imageLoader.load(null, mediaFeed.getImages()
					.getStandardResolution().getImageUrl(),
					new NoOpImageCallback(this));
			// Falls back to the low-resolution image when the standard one is not loaded; if both
			// are missing, a failure toast is shown and null is returned.
			if (bitmap == null) {
				bitmap = imageLoader.load(null, mediaFeed.getImages()
						.getLowResolution().getImageUrl(),
						new SilentImageCallback(this));
				if (bitmap == null) {
					if (hasActivity()) {
						Toasts.showShortRes(getActivity(),
								R.string.toast_download_failure);
					}
					return intent;
				}
			}

			try {
				// Every share writes to the same file name, so each share replaces the previous
				// image.
				File file = new File(filePath + "cachePhoto.jpg");
				BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
						new FileOutputStream(file));
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							bufferedOutputStream);
					bufferedOutputStream.flush();
				} finally {
					bufferedOutputStream.close();
				}

				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				// The text is caption, newline, link, then a space and a source line: caption "Hi"
				// with link L gives "Hi", newline, L, a space and the source string. Without a
				// caption, the text starts with the newline.
				StringBuffer shareContent = new StringBuffer();
				if (mediaFeed.getCaption() != null) {
					shareContent.append(mediaFeed.getCaption().getText()
							.toString());
				}
				if (mediaFeed.getLink() != null) {
					shareContent.append("\n")
							.append(mediaFeed.getLink().toString());
				}

				// add source
				if (!AppConfig.isAmazon) {
					// The source string depends on AppConfig.isAmazon.
					shareContent.append(" ").append(getActivity().getString(R.string.share_from));
				} else {
					shareContent.append(" ").append(getActivity().getString(R.string.share_from_amazon));
				}
				intent.putExtra(Intent.EXTRA_TEXT,
						shareContent.toString());
			} catch (IOException e) {
				if (hasActivity()) {
					Toasts.showShortRes(getActivity(),
							R.string.toast_download_failure);
				}
			}
		} else {
			Toasts.showShortRes(getSherlockActivity(), R.string.toast_sdcard_missing);
		}

		// The intent is only assigned after the file is fully written, so an IOException leaves it
		// null.
		return intent;
	}

	/**
	 * Checks that the named package is installed, then restricts the send intent to it; any
	 * failure, including the missing package, opens the store page and shows the install toast.
	 */
	private void shareToFacebook() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				// getPackageInfo throws NameNotFoundException for a missing package, which the
				// catch for Exception below handles.
				getSherlockActivity().getPackageManager().getPackageInfo(
						"com.facebook.katana",
						PackageManager.GET_ACTIVITIES);

				Intent intent = buildShareIntent();
				if (intent == null) {
					return;
				}
				// A null intent from buildShareIntent returns quietly, since that method already
				// showed a toast.
				intent.setPackage("com.facebook.katana");
				startActivityForResult(intent, 16);
				Analytics.logEvent("share_photo", "type", "facebook");
			} catch (ActivityNotFoundException e) {
				openMarketForApp("com.facebook.katana");
				Toasts.showShortRes(getSherlockActivity(),
						R.string.toast_download_facebook);
			} catch (Exception e) {
				openMarketForApp("com.facebook.katana");
				Toasts.showShortRes(getSherlockActivity(),
						R.string.toast_download_facebook);
			}
		} else {
			Toasts.showShortRes(getSherlockActivity(), R.string.toast_sdcard_missing);
		}
	}

	/**
	 * Same flow as the package-restricted share, but the intent targets one explicit activity in
	 * the named package.
	 */
	private void shareToTwitter() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				getSherlockActivity().getPackageManager().getPackageInfo(
						"com.twitter.android", PackageManager.GET_ACTIVITIES);

				// The explicit component means the share fails with ActivityNotFoundException if
				// that activity class is not present in the installed package.
				ComponentName componetName = new ComponentName(
						"com.twitter.android",
						"com.twitter.android.PostActivity");
				Intent intent = buildShareIntent();
				if (intent == null) {
					return;
				}
				intent.setComponent(componetName);

				startActivityForResult(intent, 16);
				Analytics.logEvent("share_photo", "type", "twitter");
			} catch (PackageManager.NameNotFoundException e) {
				openMarketForApp("com.twitter.android");
				Toasts.showShortRes(getSherlockActivity(),
						R.string.toast_download_twitter);
			} catch (ActivityNotFoundException e) {
				openMarketForApp("com.twitter.android");
				Toasts.showShortRes(getSherlockActivity(),
						R.string.toast_download_twitter);
			} catch (Exception e) {
				openMarketForApp("com.twitter.android");
				Toasts.showShortRes(getSherlockActivity(),
						R.string.toast_download_twitter);
			}
		} else {
			Toasts.showShortRes(getSherlockActivity(), R.string.toast_sdcard_missing);
		}
	}

	/**
	 * Same flow as shareToTwitter with a different package and activity.
	 */
	private void shareToTumblr() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				PackageManager manager = getSherlockActivity().getPackageManager();
				manager.getPackageInfo("com.tumblr", PackageManager.GET_ACTIVITIES);

				ComponentName componetName = new ComponentName("com.tumblr",
						"com.tumblr.activity.PostFragmentActivity");
				Intent intent = buildShareIntent();
				if (intent == null) {
					return;
				}
				intent.setComponent(componetName);

				startActivityForResult(intent, 16);
				Analytics.logEvent("share_photo", "type", "tumblr");
			} catch (PackageManager.NameNotFoundException e) {
				openMarketForApp("com.tumblr");
				Toasts.showShortRes(getSherlockActivity(),
						R.string.toast_download_tumblr);
			} catch (ActivityNotFoundException e) {
				openMarketForApp("com.tumblr");
				Toasts.showShortRes(getSherlockActivity(),
						R.string.toast_download_tumblr);
			} catch (Exception e) {
				openMarketForApp("com.tumblr");
				Toasts.showShortRes(getSherlockActivity(),
						R.string.toast_download_tumblr);
			}
		} else {
			Toasts.showShortRes(getSherlockActivity(), R.string.toast_sdcard_missing);
		}
	}

	/**
	 * Continues a like (4) or a comment (5) once the login prompt succeeded.
	 */
	@Override
	public void onDialogResult(int requestCode, int resultCode, Bundle data) {
		Logger.log("========= PhotoDetailPhoneFragment Result: " + requestCode + ", " + resultCode);
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 5: {
				postComment();
				// After a successful login, the pending comment is posted before the follow dialog
				// opens; the like case below does the same with toggleLike.
				FollowPrompt.showFollowDialog(getActivity(), getActivity().getLayoutInflater());
				break;
			}
			case 4: {
				toggleLike();
				FollowPrompt.showFollowDialog(getActivity(), getActivity().getLayoutInflater());
				break;
			}
			}
		}
	}


	/**
	 * The cast holds because createListAdapter returns a SlideExpandableListAdapter.
	 */
	private void collapseExpandable() {
		if (listView != null) {
			((SlideExpandableListAdapter) listView.getAdapter()).c();
		}
	}

	/**
	 * AppConfig.hasAmazonMaps is checked before hasPlayStore; when neither is set, a toast is
	 * shown and a failure event is logged.
	 */
	private void showPhotoLocation() {
		if (AppConfig.hasAmazonMaps) {
			try {
				startActivity(PhotoLocationAmazonActivity.createIntent(MediaMapper.toMedia(mediaFeed).location));
				Analytics.logEvent("show_photo_location", "type", "success");
			} catch (Exception e) {
				showErrorToast(e);
			}
		} else if (AppConfig.hasPlayStore) {
			try {
				startActivity(PhotoLocationActivity.createIntent(MediaMapper.toMedia(mediaFeed).location));
				Analytics.logEvent("show_photo_location", "type", "success");
			} catch (Exception e) {
				showErrorToast(e);
			}
		} else {
			Toasts.showLongRes(getActivity(), R.string.toast_need_google_play);
			Analytics.logEvent("show_photo_location", "type", "failure");
		}
	}
	
	/**
	 * Shows nothing when the context or inflater is null; the confirm listener receives the row
	 * position together with the media and comment ids.
	 */
	private void showDeleteCommentDialog(Context context, LayoutInflater inflater, String mediaId, String commentId, int commentPosition) {
		if (context != null && inflater != null) {
			String message = context.getString(R.string.delete_comment);
			String confirmButton = context.getString(android.R.string.yes);
			String cancelButton = context.getString(android.R.string.no);

			AlertDialog dialog = ConfirmDialogs.createConfirmDialog(context,
					inflater, null, message, confirmButton, cancelButton, null,
					new CommentDeleteConfirmListener(this, commentPosition, mediaId, commentId));
			dialog.show();
		}
	}

	/**
	 * Null bitmaps are ignored; otherwise PhotoSaveTask runs on the bitmap.
	 */
	void saveBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			new PhotoSaveTask(this).execute(bitmap);
		}
	}
	
	/**
	 * Below Honeycomb the older text clipboard service is used; later versions set a plain-text
	 * ClipData labelled "simple text".
	 */
	private void copyToClipboard(final String data) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setText(data);
		} else {
			android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = ClipData.newPlainText("simple text", data);
			clipboardManager.setPrimaryClip(clipData);
		}
	}

	/**
	 * Builds a new list with a synthetic comment made from the caption first, then the given
	 * comments in their current order; a null list adds only the caption.
	 */
	private void setCommentsWithCaption(List<CommentData> commentList,
			Caption commentCaption) {
		List<CommentData> comments = new ArrayList<CommentData>();

		if (commentCaption != null) {
			// The caption row copies its id, text, time and author, so the row adapter treats it
			// like any other comment.
			CommentData item = new CommentData();
			item.setId(commentCaption.getId());
			item.setText(commentCaption.getText());
			item.setCreatedTime(commentCaption.getCreatedTime());
			item.setCommentFrom(commentCaption.getFrom());

			comments.add(item);
		}

		if (commentList != null) {
			comments.addAll(commentList);
		}

		// Nothing changes when the loader is not yet created.
		if (loader != null) {
			loader.replaceItems(comments);
		}
	}

	/**
	 * Uses a market URI; if no app handles it, a toast names the missing application id.
	 */
	private void openMarketForApp(String applicationId) {
		Uri uri = Uri.parse("market://details?id=" + applicationId);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException anf) {
			Toasts.showShort(getSherlockActivity(),
					getString(R.string.toast_app_missing) + applicationId);
		}
	}

	/**
	 * Errors are reported only while the fragment still has an activity.
	 */
	void showErrorToast(Throwable error) {
		if (hasActivity()) {
			ErrorHandler.handleError(getActivity(), error);
		}
	}

	/**
	 * Changes the Likes list in place, the same list openLikerProfile indexes, and then refreshes
	 * the grid with its top 4.
	 */
	private void updateLikers(boolean isLiked) {
		List<User> likerList = likes.getLikesUserList();
		User user = instagram.getUser();

		if (likerList != null && user != null) {
			if (!isLiked) {
				// Matches the current user by id; after the first match is removed the loop
				// breaks, so the list is not iterated again after the change.
				for (User user2 : likerList) {
					if (user2.getId() == user.getId()) {
						likerList.remove(user2);

						likersAdapter.setItems(getTopLikers(likerList));
						break;
					}
				}
			} else {
				// A new like puts the current user first, so they appear in the grid at once.
				likerList.add(0, user);
				likersAdapter.setItems(getTopLikers(likerList));
			}
		}
	}

    /**
     * With 6 likers, the first 4 are returned; with 3, all 3; an empty list gives an empty array.
     */
    private User[] getTopLikers(List<User> likes) {
        // size is more than 4, cut the list
        if (likes.size() > 4) {
            return likes.subList(0, 4).toArray(new User[4]);
        } else {
            return likes.toArray(new User[likes.size()]); // 4 or fewer, put
            // all
        }
    }

	/**
	 * Does nothing for a view with no window token, such as one not attached; any exception from
	 * the input service is swallowed.
	 */
	void hideKeyboard(View input) {
		if (input != null && input.getWindowToken() != null) {
			try {
				InputMethodManager manager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (manager != null) {
					manager.hideSoftInputFromWindow(input.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Unlike showError, this also passes the error to onLoadError before it is reported.
	 */
	void handleError(Throwable error) {
		onLoadError(error);
		if (hasActivity()) {
			ErrorHandler.handleError(getActivity(), error);
		}
	}

	/**
	 * Changes the shared Likes count by one and then shows the new value.
	 */
	private void updateLikeCount(boolean isLiked) {
		if (isLiked) {
			likes.setCount(likes.getCount() + 1);
		} else {
			likes.setCount(likes.getCount() - 1);
		}
		likeCountView.setText(Integer.toString(likes.getCount()));
	}

	void showError(Throwable error) {
		if (hasActivity()) {
			ErrorHandler.handleError(getActivity(), error);
		}
	}

	/**
	 * Binds the post callback to commentPoster, which must already be set.
	 */
	private AsyncCallback<MediaCommentResponse> createPostCommentRequest() {
		return new CommentPostCallback(this, MediaCommentResponse.class,
				commentPoster);
	}

	private InstagramTask<CommentData> createPostCommentLoader() {
		return new CommentPostTask(this, getActivity(), this);
	}

	/**
	 * Every request code, including 16 from the shares, goes to super.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// ==========================================================================================
	private void loadLowResImage() {
		// The EmptyImageCallback receives this fragment; only a bitmap returned right away is
		// used.
		Bitmap lowResBitmap = imageLoader.load(null, mediaFeed.getImages()
				.getLowResolution().getImageUrl(),
				new EmptyImageCallback(this));
		if (lowResBitmap != null) {
			photoView.setImageBitmap(lowResBitmap);
		}
	}

	/**
	 * When k() reports true, the container is shown and h() is called; otherwise the URI and
	 * listeners are set up so playback waits for ShowVideoOnPreparedListener.
	 */
	final void toggleVideoPlayback() {
		if (videoView.k()) {
			videoContainer.setVisibility(View.VISIBLE);
			videoView.h();
		} else {
			videoLoadingBar.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.INVISIBLE);

			// Always uses the standard-resolution video URL from the media item.
			videoView.setVideoURI(Uri.parse(mediaFeed.getVideos()
					.getStandardResolution().getVideoUrl()));
			videoView
					.setMediaController(new MediaController(getActivity()));
			videoView.requestFocus();
			videoView.setOnPreparedListener(new ShowVideoOnPreparedListener(
					this));
			videoView.setOnCompletionListener(new ClipCompletionListener(this));
			videoView.setOnErrorListener(new ClipErrorListener(this));
		}
	}

	
	/**
	 * Position/size photo display according to photo size
	 */
	private void applyPhotoMargins() {
		// The play button is shifted by photoOffsetX from the left and photoOffsetY from the
		// bottom.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playButton
				.getLayoutParams();
		params.setMargins(photoOffsetX, 0, 0, photoOffsetY);
		playButton.setLayoutParams(params);
	}

	/**
	 * Static, so the value from one instance's onLoadStart carries over to every later instance's
	 * onViewCreated.
	 */
	public static int photoSize = AppConfig.screenWidth;

	public static int photoOffsetX = 0;

	public static int photoOffsetY = 0;

	@Override
	public void onLoadStart() {
		// set photo display area according to loaded photo
		int imageWidth = photoView.getWidth();
		int imageHeight = photoView.getHeight();
		// For a 720 by 540 view, photoSize becomes 540 and photoOffsetX becomes 90; for 540 by
		// 720, photoOffsetY becomes 90 instead.
		photoSize = imageHeight;

		if (imageWidth >= imageHeight) {
			photoOffsetX = (imageWidth - imageHeight) / 2;
			photoOffsetY = 0;
		} else {
			photoOffsetX = 0;
			photoOffsetY = (imageHeight - imageWidth) / 2;
		}

		applyPhotoMargins();
	}

	@Override
	public void onLoadEnd() {
		// Each view is null-checked because this can run when the view is not set up.
		if (videoLoadingBar != null) {
			videoLoadingBar.setVisibility(View.GONE);
		}
		if (videoView != null) {
			videoView.f();
			videoView.b();
		}
		if (videoContainer != null) {
			videoContainer.setVisibility(View.GONE);
		}
		
		// Only video items get the play button back.
		if (mediaFeed != null && mediaFeed.getType().contentEquals("video") && playButton != null) {
			playButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected ListAdapter createListAdapter() {
		// CommentListAdapter is wrapped by HeaderFooterListAdapter for the photo header and then
		// by SlideExpandableListAdapter, whose toggle button and expandable area ids come from the
		// row layout.
		SingleTypeAdapter<CommentData> adapter = createAdapter(items);
		HeaderFooterListAdapter<SingleTypeAdapter<CommentData>> wrappedAdapter = new HeaderFooterListAdapter<SingleTypeAdapter<CommentData>>(getListView(), adapter);
		SlideExpandableListAdapter expandableAdapter = new SlideExpandableListAdapter(wrappedAdapter, R.id.expandable_toggle_button, R.id.expandable);
		expandableAdapter.a(200);
		return expandableAdapter;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.feed_detail_content;
	}

	@Override
	protected SingleTypeAdapter<CommentData> createAdapter(
			List<CommentData> items) {
		// The adapter gets a copy of the items as an array, plus this fragment as the click
		// listener and the owner id.
		return new CommentListAdapter(this, getActivity(), getActivity().getLayoutInflater(),
				items.toArray(new CommentData[items.size()]), userId);
	}

	public void scrollToBottom() {
		// Selects the last position counted by the adapter, which is where onCommentPosted appends
		// the new comment.
		listView.setSelection(getAdapter().getCount() - 1);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// pause video while the user scrolls
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && videoView != null) {
		    // Only acts when a touch scroll starts and g() reports true.
		    if (videoView.g()) {
		        videoView.f();
		    }
		}
	}

	/**
	 * ==================================================================================================
	 * CallBack helpers
	 */

	public void onLikesFetched(LikesFeed likesFeed) {
		// Writes the fragment's current like state back to the media item only when a likes feed
		// arrived.
		if (likesFeed != null) {
			// update mediaFeed
			mediaFeed.setUserHasLiked(userHasLiked);
		}
	}

	public void onCommentPosted(CommentData postedComment) {
		// The progress dialog is dismissed even when no comment came back.
		progressDialog.dismiss();

		if (postedComment != null) {
			commentInput.setText("");
			commentInput.clearFocus();
			hideKeyboard(commentInput);

			List<CommentData> appendList = new ArrayList<CommentData>();
			appendList.add(postedComment);
			// The new comment is appended after the existing rows, then the list is refreshed and
			// scrolled to it.
			loader.appendItems(appendList);

			onDataLoaded();
			scrollToBottom();
		}
	}

	@Override
	public void onItemClick(ListView list, View v, int position, long id) {
		// Row clicks ask the expandable adapter for the row's toggle view and click it to open or
		// close the action area.
		if (listView != null) {
			// toggle expandable
			((SlideExpandableListAdapter) listView.getAdapter()).a(v)
					.performClick();
		}
	}
	
	// ==========================================================================
	public void confirmDeleteComment(int commentPosition) {
		// Positions at or past the end are ignored, so a stale tag does not open a dialog.
		if (commentPosition < items.size()) {
			CommentData commentItem = items.get(commentPosition);
			// The comment id is passed as its decimal string.
			showDeleteCommentDialog(getActivity(), getActivity().getLayoutInflater(), mediaId, Long.toString(commentItem.getId()), commentPosition);
		}
	}

	public void copyComment(int commentPosition) {
		if (commentPosition < items.size()) {
			CommentData commentItem = items.get(commentPosition);
			// Only the comment text is copied, without the author.
			copyToClipboard(commentItem.getText());
			Toasts.showShortRes(getActivity(), R.string.toast_copy_success);
		}
	}

	public void replyToComment(int commentPosition) {
		prefillMention(commentPosition);
	}

	public void openLikerProfile(int likerPosition) {
		// The position indexes the full liker list, which keeps the same leading order as the
		// grid.
		if (likerPosition < likes.getLikesUserList().size()) {
			UserListener hub = (UserListener) getActivity();
			if (hub != null) {
				User user = likes.getLikesUserList().get(likerPosition);
				hub.onUserLoaded(likerPosition, user);
			}
		}
	}

	public void openCommenterProfile(int commentPosition) {
		if (commentPosition < items.size()) {
			CommentData comment = items.get(commentPosition);
			FromTagData commentFromTag = comment.getCommentFrom();

			// Comment author data holds only a name, id, picture and username, so bio and website
			// are set to empty strings.
			User commenter = new User();
			commenter.setBio("");
			commenter.setFullName(commentFromTag.getFullName());
			commenter.setId(commentFromTag.getId());
			commenter.setProfilePictureUrl(commentFromTag.getProfilePicture());
			commenter.setUserName(commentFromTag.getUsername());
			commenter.setWebsiteUrl("");

			UserListener hub = (UserListener) getActivity();
			if (hub != null) {
				hub.onUserLoaded(commentPosition, commenter);
			}
		}
	}

	public void prefillMention(int commentPosition) {
		if (commentPosition < items.size()) {
			CommentData comment = items.get(commentPosition);
			FromTagData commentFromTag = comment.getCommentFrom();

			StringBuffer commentContent = new StringBuffer();
			// Appends "@username " to whatever is typed: "nice " with author ann becomes "nice
			// @ann ", and the cursor is placed at the end.
			commentContent.append(getCommentText()).append('@')
					.append(commentFromTag.getUsername()).append(' ');
			commentInput.setText(commentContent);
			commentInput.setSelection(commentContent.length());
		}
	}

	public String getCommentText() {
		return commentInput.getText().toString();
	}
}
