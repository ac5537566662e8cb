/*
 * Shows one media item in detail: the standard-resolution photo plus the cached low-resolution
 * thumbnail, a play path for videos, a tabbed comment pager, and an action-bar menu to like,
 * download, share or show the location. The item arrives as a serialized MediaFeedData in the
 * fragment arguments, and the views and actions are built from it. Liking goes through likeOrLogin
 * or likeIfAllowed, which either open the login dialog (its result comes back to onDialogResult)
 * or call onLikeToggled, which flips liked and runs the user loader. Downloads go from imageCache
 * through StandardImageCallback or LowResImageCallback to saveBitmap and SaveImageTask. Sharing
 * writes a JPEG to external storage before building a send intent. The user and likes loaders
 * survive recreation because the likes callback is cached in the application between
 * onSaveInstanceState and onViewCreated.
 */
package com.prilanor.padgram.feed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.http.async.callback.AsyncCallback;
import com.lantemex.ImageLoader;
import com.prilanor.analytics.tracking.Analytics;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.InstagramTask;
import com.prilanor.padgram.adapter.MediaDetailPagerAdapter;
import com.prilanor.padgram.callback.LoadListener;
import com.prilanor.padgram.callback.ResultListener;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.ui.PhotoLocationActivity;
import com.prilanor.padgram.ui.PhotoLocationAmazonActivity;
import com.prilanor.padgram.util.AppConfig;
import com.prilanor.padgram.util.ErrorHandler;
import com.prilanor.padgram.util.FollowPrompt;
import com.prilanor.padgram.util.FragmentUtils;
import com.prilanor.padgram.util.Logger;
import com.prilanor.padgram.util.MediaMapper;
import com.prilanor.padgram.util.Toasts;
import com.viewpagerindicator.TabPageIndicator;

import io.vov.vitamio.widget.CenterLayout;
import io.vov.vitamio.widget.VideoView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.pritera.Instagram;
import org.pritera.entity.common.Location;
import org.pritera.entity.common.User;
import org.pritera.entity.likes.LikesFeed;
import org.pritera.entity.users.feed.MediaFeedData;

/**
 * Implements LoadListener so that onLoadStart and onLoadEnd can place the play button and reset
 * the video views. newInstance sets no arguments, yet onCreate reads the MEDIAFEED_ITEM argument,
 * so the caller has to add it before the fragment is created.
 */
public final class PhotoDetailFragment extends BaseFragment implements
        LoadListener {

    public static PhotoDetailFragment newInstance() {
        return new PhotoDetailFragment();
    }

    /**
     * Shared application image loader. Every call site here treats a non-null return from load as
     * the ready bitmap, and null as not available yet.
     */
    private ImageLoader imageCache;

    /**
     * Wraps imageCache with the placeholder and error drawables set in onCreate; onViewCreated
     * uses it to load the standard-resolution photo into photoView.
     */
    private com.h.display.ImageBuilder imageLoader;
    /**
     * Fetched in onViewCreated. Its getAnonymous result decides whether liking must open the login
     * dialog first.
     */
    private Instagram instagram;

    private ImageView photoView;

    private ProgressBar loadingBar;

    private ViewPager commentPager;
    private MediaDetailPagerAdapter commentAdapter;
    private TabPageIndicator commentIndicator;

    /**
     * Item shown by this fragment, read from the arguments in onCreate. A type of "video" turns on
     * the play button and the video paths.
     */
    MediaFeedData mediaFeed;
    /**
     * Local like state. It starts from mediaFeed, is flipped by onLikeToggled, picks the like icon
     * in the menu, and is copied back to mediaFeed by onLikesLoaded.
     */
    private boolean liked;
    /**
     * Null means the item has no location: the menu icon is blanked, and the menu item only shows
     * a toast.
     */
    private Location location;

    private SubMenu shareMenu;

    /**
     * Application cache key under which likesLoader was parked in onSaveInstanceState, or restored
     * from in onViewCreated; onDestroyView uses it to remove the entry.
     */
    private String loaderKey = null;
    /**
     * Built once per fragment instance in onViewCreated. Its loaded flag is saved across
     * recreation and decides whether onLikeToggled runs it.
     */
    private InstagramTask<User> userLoader = null;
    /**
     * Linked to userLoader through its tag. It is kept in the application cache across recreation,
     * so the same callback object can be reattached to the new userLoader.
     */
    AsyncCallback<LikesFeed> likesLoader = null;
    /**
     * Time of the last single tap, written by PhotoClickListener. A double tap resets it to zero,
     * so a third quick tap counts as a fresh single tap.
     */
    long lastClickTime = 0;

    /**
     * Set by SaveImageTask after a successful save. It makes downloadImage and
     * StandardImageCallback skip any further saves.
     */
    boolean downloaded = false;

    /**
     * Static, so values measured by one instance's onLoadStart carry over to later fragments.
     * onViewCreated picks its photo-loading path from imageSize, and updateMargins applies the
     * margins before this instance has measured its photo.
     */
    public static int imageSize = 0;
    public static int leftMargin = 0;
    public static int bottomMargin = 0;

    ImageView playButton;
    private VideoView videoView;
    CenterLayout videoContainer;
    ProgressBar videoLoadingBar;

    /**
     * Null bitmaps are ignored. Each call starts its own SaveImageTask, and so writes its own
     * file.
     */
    void saveBitmap(Bitmap photo) {
        if (photo != null) {
            SaveImageTask task = new SaveImageTask(this);
            task.execute(photo);
        }
    }

    /**
     * Needs a view attached to a window. Any exception inside the try, including getActivity
     * returning null, is swallowed.
     */
    void hideKeyboard(View photoView) {
        if (photoView != null && photoView.getWindowToken() != null) {
            try {
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(photoView.getWindowToken(), 2);
                }
            } catch (final Exception ex) {
            }
        }
    }

    /**
     * Opens the store page for the package. If no app can handle the intent, it shows the
     * missing-app toast with the package name appended.
     */
    private void openAppInMarket(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toasts.showShort(getSherlockActivity(), getString(R.string.toast_app_missing)
                    + packageName);
        }
    }

    /**
     * Does nothing once the fragment has lost its activity.
     */
    void showError(final Throwable error) {
        if (hasActivity()) {
            ErrorHandler.handleError(getActivity(), error);
        }
    }

    /**
     * load thumbnail asynchronously
     */
    private void loadThumbnail() {
        // No target view is passed. A cache hit is set directly on photoView; on a miss, nothing
        // in this method sets the image.
        final Bitmap cache = imageCache
                .load(null, mediaFeed.getImages()
                        .getLowResolution().getImageUrl(),
                        new PhotoLoadNoopListener(this));
        if (cache != null) {
            photoView.setImageBitmap(cache);
        }
    }

    /**
     * The first branch depends on videoView.k(). The other branch shows the spinner, hides the
     * play button, and sets the standard-resolution video URI with a new media controller. It then
     * registers prepared, completion and error listeners, each holding this fragment.
     */
    final void toggleVideo() {
        if (videoView.k()) {
            videoContainer.setVisibility(View.VISIBLE);
            videoView.h();
        } else {
            videoLoadingBar.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            videoView.setVideoURI(Uri.parse(mediaFeed.getVideos()
                    .getStandardResolution().getVideoUrl()));
            videoView
                    .setMediaController(new io.vov.vitamio.widget.MediaController(
                            getActivity()));
            videoView.requestFocus();
            videoView.setOnPreparedListener(new VideoPreparedListener(this));
            videoView.setOnCompletionListener(new VideoCompletionListener(this));
            videoView.setOnErrorListener(new VideoErrorListener(this));
        }
    }

    /**
     * Applies the static leftMargin and bottomMargin to the play button. The cast requires the
     * button's layout params to be RelativeLayout.LayoutParams.
     */
    private void updateMargins() {
        RelativeLayout.LayoutParams den = (RelativeLayout.LayoutParams) playButton
                .getLayoutParams();
        den.setMargins(leftMargin, 0, 0, bottomMargin);
        playButton.setLayoutParams(den);
    }

    /**
     * The new callback captures the current userLoader, so it must be created after userLoader is
     * set, as onViewCreated does.
     */
    private AsyncCallback<LikesFeed> createLikesLoader() {
        return new LikeFeedCallback(this,
                LikesFeed.class, userLoader);
    }

    private InstagramTask<User> createUserLoader() {
        return new UserLikeTask(this, getActivity(), this);
    }

    /**
     * The toast reflects the state before the flip: with liked true it shows unlike_success, and
     * then liked becomes false. invalidateOptionsMenu makes onCreateOptionsMenu redraw the like
     * icon from the new value. userLoader runs only while it has not loaded, so after one
     * completed load, later toggles do not run it again.
     */
    private void onLikeToggled() {
        if (liked) {
            Toasts.showShortRes(getActivity(), R.string.unlike_success);
        } else {
            Toasts.showShortRes(getActivity(), R.string.like_success);
        }
        liked = !liked;
        getSherlockActivity().invalidateOptionsMenu();
        if (!userLoader.isLoaded()) {
            userLoader.run();
        }
    }

    /**
     * Anonymous users get the login dialog with request code 4. onDialogResult performs the
     * toggle on success. This path can like or unlike.
     */
    private void likeOrLogin() {
        if (instagram.getAnonymous()) {
            LoginDialog
                    .showLoginDialog((ResultListener) getActivity(),
                            4,
                            getActivity()
                                    .getString(R.string.login_instagram), "");
        } else {
            onLikeToggled();
        }
    }

    /**
     * Double-tap path. It uses the same login check as likeOrLogin, but once logged in it only
     * likes; an already liked photo just gets the like_success toast again.
     */
    final void likeIfAllowed() {
        if (instagram.getAnonymous()) {
            LoginDialog
                    .showLoginDialog((ResultListener) getActivity(),
                            4,
                            getActivity()
                                    .getString(R.string.login_instagram), "");
        } else {

            if (!liked) {
                onLikeToggled();
            } else {
                Toasts.showShortRes(getActivity(), R.string.like_success);
            }
        }
    }

    /**
     * If the standard image is cached, it is saved at once. Otherwise the progress toast shows,
     * and StandardImageCallback later saves the image or falls back to downloadLowRes. After a
     * successful save, downloaded turns this into a finished toast.
     */
    private void downloadImage() {
        if (downloaded) {
            if (hasActivity()) {
                Toasts.showShortRes(getActivity(), R.string.toast_download_finish);
            }
        } else {
            final Bitmap cache = imageCache
                    .load(null, mediaFeed.getImages()
                            .getStandardResolution().getImageUrl(), new StandardImageCallback(this));
            if (cache != null) {
                saveBitmap(cache);
            } else {
                if (hasActivity()) {
                    Toasts.showShortRes(getActivity(), R.string.toast_download_process);
                }
            }
        }
    }

    /**
     * LowResImageCallback does nothing, so only a low-resolution image already in cache is saved;
     * a miss reports failure immediately.
     */
    final void downloadLowRes() {
        final Bitmap cache = imageCache
                .load(null, mediaFeed.getImages()
                        .getLowResolution().getImageUrl(), new LowResImageCallback(this));
        if (cache == null) {
            if (hasActivity()) {
                Toasts.showShortRes(getActivity(), R.string.toast_download_failure);
            }
        } else {
            saveBitmap(cache);
        }
    }

    /**
     * Returns null when storage is not mounted, when neither resolution is cached, or when writing
     * fails, and a toast is shown in each case. Callers must check for null. The bitmap always
     * goes to the same cachePhoto.jpg, replacing the previous share.
     */
    private Intent buildShareIntent() {
        final String shareDir = Environment.getExternalStorageDirectory()
                + "/Padgram/";
        Intent intentShare = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File dir = new File(shareDir);
            if (!dir.exists()) {
                // The result of mkdir is ignored. If the folder cannot be created,
                // FileOutputStream below throws an IOException, which the catch turns into the
                // failure toast.
                dir.mkdir();
            }

            Bitmap bitmap = imageCache
                    .load(null, mediaFeed.getImages()
                            .getStandardResolution().getImageUrl(), new AvatarLoadNoopListener(this));

            // fall back to the low resolution image
            if (bitmap == null) {
                bitmap = imageCache
                        .load(null, mediaFeed.getImages()
                                .getLowResolution().getImageUrl(), new ThumbLoadNoopListener(this));
                if (bitmap == null) {
                    if (hasActivity()) {
                        Toasts.showShortRes(getActivity(),
                                R.string.toast_download_failure);
                    }
                    return intentShare;
                }
            }

            try {
                File file = new File(shareDir + "cachePhoto.jpg");
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(file));
                try {
                    // Quality 100 is the highest JPEG setting. close sits in finally, so the
                    // stream is released even if compress or flush throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                } finally {
                    bos.close();
                }

                intentShare = new Intent(Intent.ACTION_SEND);
                intentShare.setType("image/*");
                intentShare.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(file));
                // The text is the caption, then a newline and the link, then a space and the
                // share_from string (or share_from_amazon when AppConfig.isAmazon is set). For
                // example, caption "Sunset" with no link gives "Sunset " followed by the share
                // string.
                StringBuffer sb = new StringBuffer();
                if (mediaFeed.getCaption() != null) {
                    sb.append(mediaFeed.getCaption().getText().toString());
                }
                if (mediaFeed.getLink() != null) {
                    sb.append("\n").append(mediaFeed.getLink().toString());
                }

                if (!AppConfig.isAmazon) {
                    sb.append(" ").append(
                            getActivity().getString(R.string.share_from));
                } else {
                    sb.append(" ").append(
                            getActivity().getString(
                                    R.string.share_from_amazon));
                }
                intentShare.putExtra(Intent.EXTRA_TEXT, sb.toString());
            } catch (IOException e) {
                if (hasActivity()) {
                    Toasts.showShortRes(getActivity(),
                            R.string.toast_download_failure);
                }
            }
        } else {
            Toasts.showShortRes(getSherlockActivity(), R.string.toast_sdcard_missing);
        }
        return intentShare;
    }

    /**
     * For an uninstalled app, getPackageInfo throws NameNotFoundException; the generic catch
     * handles it by opening the store page. setPackage limits the send intent to that app without
     * naming an activity, unlike shareToTwitter and shareToTumblr.
     */
    private void shareToFacebook() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String packageName = "com.facebook.katana";
            try {
                getSherlockActivity()
                        .getPackageManager().getPackageInfo(packageName,
                                PackageManager.GET_ACTIVITIES);
                Intent intent = buildShareIntent();
                if (intent == null) {
                    return;
                }
                intent.setPackage(packageName);
                // Request code 16 comes back to onActivityResult, which hands it to the
                // superclass.
                startActivityForResult(intent, 16);
                Analytics.logEvent("share_photo", "type", "facebook");
            } catch (ActivityNotFoundException e) {
                openAppInMarket("com.facebook.katana");
                Toasts.showShortRes(getSherlockActivity(), R.string.toast_download_facebook);
            } catch (Exception e) {
                openAppInMarket("com.facebook.katana");
                Toasts.showShortRes(getSherlockActivity(), R.string.toast_download_facebook);
            }
        } else {
            Toasts.showShortRes(getSherlockActivity(), R.string.toast_sdcard_missing);
        }
    }

    /**
     * Targets an explicit post activity through ComponentName. A missing package or activity opens
     * the store page with a toast. A null intent returns quietly, because buildShareIntent has
     * already shown its own message.
     */
    private void shareToTwitter() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String packageName = "com.twitter.android";
            try {
                getSherlockActivity()
                        .getPackageManager().getPackageInfo(packageName,
                                PackageManager.GET_ACTIVITIES);
                ComponentName cn = new ComponentName(packageName,
                        "com.twitter.android.PostActivity");
                Intent intent = buildShareIntent();
                if (intent == null) {
                    return;
                }
                intent.setComponent(cn);
                startActivityForResult(intent, 16);
                Analytics.logEvent("share_photo", "type", "twitter");
            } catch (PackageManager.NameNotFoundException e) {
                openAppInMarket("com.twitter.android");
                Toasts.showShortRes(getSherlockActivity(), R.string.toast_download_twitter);
            } catch (ActivityNotFoundException e) {
                openAppInMarket("com.twitter.android");
                Toasts.showShortRes(getSherlockActivity(), R.string.toast_download_twitter);
            } catch (Exception e) {
                openAppInMarket("com.twitter.android");
                Toasts.showShortRes(getSherlockActivity(), R.string.toast_download_twitter);
            }
        } else {
            Toasts.showShortRes(getSherlockActivity(), R.string.toast_sdcard_missing);
        }
    }

    /**
     * Same flow as shareToTwitter, with the Tumblr package and its post activity.
     */
    private void shareToTumblr() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String packageName = "com.tumblr";
            try {
                getSherlockActivity()
                        .getPackageManager().getPackageInfo(packageName,
                                PackageManager.GET_ACTIVITIES);
                ComponentName cn = new ComponentName(packageName,
                        "com.tumblr.activity.PostFragmentActivity");
                Intent intent = buildShareIntent();
                if (intent == null) {
                    return;
                }

                intent.setComponent(cn);
                startActivityForResult(intent, 16);
                Analytics.logEvent("share_photo", "type", "tumblr");
            } catch (PackageManager.NameNotFoundException e) {
                openAppInMarket("com.tumblr");
                Toasts.showShortRes(getSherlockActivity(), R.string.toast_download_tumblr);
            } catch (ActivityNotFoundException e) {
                openAppInMarket("com.tumblr");
                Toasts.showShortRes(getSherlockActivity(), R.string.toast_download_tumblr);
            } catch (Exception e) {
                openAppInMarket("com.tumblr");
                Toasts.showShortRes(getSherlockActivity(), R.string.toast_download_tumblr);
            }
        } else {
            Toasts.showShortRes(getSherlockActivity(), R.string.toast_sdcard_missing);
        }
    }

    /**
     * Amazon maps take precedence over Google maps. A start failure is shown and logged.
     * Callers check that location is non-null.
     */
    private void showLocation() {
        if (AppConfig.hasAmazonMaps) {
            try {
                // Both map activities get the location produced by MediaMapper.toMedia(mediaFeed),
                // not the location field.
                startActivity(PhotoLocationAmazonActivity.createIntent(MediaMapper.toMedia(mediaFeed).location));
                Analytics.logEvent("show_photo_location", "type", "success");
            } catch (Exception e) {
                ErrorHandler.handleError(getActivity(), e);
                Analytics.logEvent("show_photo_location", "type", "failure");
            }
        } else if (AppConfig.hasPlayStore) {
            try {
                startActivity(PhotoLocationActivity.createIntent(MediaMapper.toMedia(mediaFeed).location));
                Analytics.logEvent("show_photo_location", "type", "success");
            } catch (Exception e) {
                ErrorHandler.handleError(getActivity(), e);
                Analytics.logEvent("show_photo_location", "type", "failure");
            }
        } else {
            // With neither map flag set, the user gets only a toast and a failure event is logged.
            Toasts.showLongRes(getActivity(), R.string.toast_need_google_play);
            Analytics.logEvent("show_photo_location", "type", "failure");
        }
    }

    @Override
    public void onDialogResult(final int requestCode, final int resultCode,
                                 final Bundle args) {
        Logger.log("========= PhotoDetailFragment Result: " + requestCode
                + ", " + resultCode);
        // Code 4 is the login dialog opened by likeOrLogin and likeIfAllowed. Code 5 is forwarded
        // to the comment fragment. Other codes are ignored.
        switch (requestCode) {
            case 4:
                if (Activity.RESULT_OK == resultCode) {
                    // After a successful login, the toggle runs as if the user had already been
                    // logged in; then the follow prompt is offered. A cancelled login changes
                    // nothing.
                    onLikeToggled();

                    FollowPrompt.showFollowDialog(getActivity(),
                            getActivity().getLayoutInflater());
                }
                break;
            case 5:
                // The tag is built from the pager id and position 0, so only the first page's
                // fragment gets the result. If that fragment is not attached, the result is
                // dropped, but the follow prompt still shows whatever the resultCode.
                final CommentFragment fragment = (CommentFragment) getChildFragmentManager()
                        .findFragmentByTag(FragmentUtils.makeFragmentTag(
                                commentPager.getId(), 0));
                if (fragment != null) {
                    fragment.onDialogResult(requestCode, resultCode, args);
                }

                FollowPrompt.showFollowDialog(getActivity(),
                        getActivity().getLayoutInflater());
                break;
        }
    }

    /**
     * A non-null response copies the local liked flag into mediaFeed, so the item reflects toggles
     * made here. A null response leaves mediaFeed unchanged.
     */
    public void onLikesLoaded(final LikesFeed response) {
        if (response != null) {
            mediaFeed.setUserHasLiked(liked);
        }
    }

    @Override
    public void onLoadStart() {
        // imageSize is always the view height, and the larger dimension's excess is split in half.
        // A 720x480 view gives imageSize 480, leftMargin (720-480)/2 = 120 and bottomMargin 0; a
        // 480x720 view gives leftMargin 0 and bottomMargin 120.
        imageSize = photoView.getHeight();

        if (photoView.getWidth() >= photoView.getHeight()) {
            leftMargin = (photoView.getWidth() - photoView.getHeight()) / 2;
            bottomMargin = 0;
        } else {
            leftMargin = 0;
            bottomMargin = (photoView.getHeight() - photoView.getWidth()) / 2;
        }

        updateMargins();
    }

    @Override
    public void onLoadEnd() {
        // Each view is null-checked, so the call is harmless before onViewCreated has found them.
        // The play button comes back only for video items.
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
        if (mediaFeed != null && mediaFeed.getType().contentEquals("video")
                && playButton != null) {
            playButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent intent) {
        // Every request code, including 16 from the share intents, goes to the superclass.
        switch (requestCode) {
            default:
                super.onActivityResult(requestCode, resultCode, intent);
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedState) {
        super.onCreate(savedState);

        final Bundle args = getArguments();
        // The arguments must hold a MediaFeedData under this key. A missing bundle or item makes
        // this line or the next one throw.
        mediaFeed = (MediaFeedData) args
                .getSerializable("com.prilanor.padgram.extra.MEDIAFEED_ITEM");
        // liked and location are copied once here; later changes to mediaFeed do not update them.
        liked = mediaFeed.isUserHasLiked();
        location = mediaFeed.getLocation();

        // init image loader
        imageCache = PadgramApplication.getImageLoader(getActivity());

        imageLoader = new com.h.display.ImageBuilder(getActivity(),
                imageCache);
        imageLoader.placeholder(R.drawable.photo_placeholder);
        imageLoader.error(R.drawable.photo_placeholder_error);

    }

    @Override
    public void onCreateOptionsMenu(final Menu menu,
                                    final com.actionbarsherlock.view.MenuInflater inflater) {
        // Icons follow the current liked and location values. invalidateOptionsMenu in
        // onLikeToggled reruns this method to refresh the like icon.
        inflater.inflate(R.menu.menu_photo, menu);
        final MenuItem like = menu.findItem(R.id.menu_item_like);
        if (liked) {
            like.setIcon(R.drawable.actionbar_like);
        } else {
            like.setIcon(R.drawable.actionbar_unlike);
        }
        MenuItem showLocation = menu.findItem(R.id.menu_item_location);
        if (location == null) {
            showLocation.setIcon(R.drawable.actionbar_blank);
        } else {
            showLocation.setIcon(R.drawable.actionbar_location);
        }
        // Share item with subitem
        shareMenu = menu.addSubMenu(0, R.string.menu_share, 0,
                R.string.menu_share);
        // Sub-items use their string resource ids as item ids, and onOptionsItemSelected switches
        // on those ids. link_more has no icon and opens the system chooser.
        shareMenu.addSubMenu(0, R.string.link_facebook, 0,
                R.string.link_facebook).setIcon(R.drawable.link_facebook);
        shareMenu.addSubMenu(0, R.string.link_twitter, 0,
                R.string.link_twitter).setIcon(R.drawable.link_twitter);
        shareMenu.addSubMenu(0, R.string.link_tumblr, 0, R.string.link_tumblr)
                .setIcon(R.drawable.link_tumblr);
        shareMenu.addSubMenu(0, R.string.link_more, 0, R.string.link_more);

        // The submenu's own item gets the share icon and is forced visible and always shown in the
        // action bar.
        com.actionbarsherlock.view.MenuItem subBtn = shareMenu.getItem();
        subBtn.setIcon(R.drawable.actionbar_share)
                .setVisible(true)
                .setShowAsAction(
                        com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedState) {
        // Inflates through a clone of the inflater wrapped in the StyledIndicators theme, so views
        // in this layout are themed by it. The null root with attach false leaves attaching to the
        // fragment machinery.
        final ContextThemeWrapper context = new ContextThemeWrapper(getActivity(),
                R.style.StyledIndicators);
        final LayoutInflater themedInflater = inflater.cloneInContext(context);
        final View view = themedInflater.inflate(
                R.layout.photo_detail_content, null, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Clearing the tag detaches likesLoader from the userLoader of the view being destroyed;
        // onViewCreated sets the tag again. The cached entry is removed only when a key exists and
        // the loader has not finished loading.
        if (likesLoader != null) {
            likesLoader.setTag(null);
        }
        if (userLoader != null && !userLoader.isLoaded() && loaderKey != null) {
            ((PadgramApplication) getActivity().getApplication())
                    .removeCached(loaderKey);
        }
        if (videoView != null) {
            videoView.e();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handled items still fall through to the superclass, and its result is what this method
        // returns.
        switch (item.getItemId()) {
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
                // A null intent means buildShareIntent failed and already showed a message, so no
                // chooser starts and no event is logged.
                Intent intent = buildShareIntent();
                if (intent != null) {
                    startActivityForResult(
                            Intent.createChooser(intent, getSherlockActivity()
                                    .getString(R.string.menu_share)),
                            16);
                    Analytics.logEvent("share_photo", "type", "others");
                }
                break;
            case R.id.menu_item_download:
                downloadImage();
                break;
            case R.id.menu_item_location:
                if (location != null) {
                    showLocation();
                } else {
                    Toasts.showLongRes(getActivity(), R.string.toast_no_location_info_found);
                }
                break;
            case R.id.menu_item_like:
                likeOrLogin();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The loaded flag is saved whenever userLoader exists. Only after a completed load is the
        // likes callback parked in the application, under its hash code as a string (hash 12345
        // gives key "12345"), and loaderKey keeps that key.
        super.onSaveInstanceState(outState);
        if (userLoader != null) {
            outState.putBoolean("com.prilanor.padgram.extra.LOADER_HASRUN", userLoader.isLoaded());
            if (userLoader.isLoaded() && likesLoader != null) {
                String key = Integer.toString(likesLoader.hashCode());
                loaderKey = key;
                outState.putString("com.prilanor.padgram.extra.LOADER_HANDLER", key);
                ((PadgramApplication) getActivity().getApplication())
                        .putCached(key, likesLoader);
                Logger.log("====================================== onSaveInstanceState keykeykey : "
                        + key);
            }
        }
        // Saving state also resets playback: the spinner and video container are hidden, and the
        // play button is restored for video items.
        if (videoView != null) {
            videoView.e();
            videoLoadingBar.setVisibility(View.GONE);
            videoContainer.setVisibility(View.GONE);
            if (mediaFeed.getType().contentEquals("video")) {
                playButton.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        instagram = Instagram.getSharedInstagram(getActivity()
                .getApplicationContext());

        photoView = (ImageView) view.findViewById(R.id.iv_detail_photo);
        // Photo taps go to PhotoClickListener: a single tap hides the keyboard, and a second tap
        // within its window calls likeIfAllowed.
        photoView.setOnClickListener(new PhotoClickListener(this));

        playButton = (ImageView) view.findViewById(R.id.iv_video_play);
        // Only video items show the play button and get its click listener.
        if (mediaFeed.getType().contentEquals("video")) {
            playButton.setVisibility(View.VISIBLE);
            playButton.setOnClickListener(new ClickDelegateListener(this));
        } else {
            playButton.setVisibility(View.GONE);
        }

        // Runs before this instance's onLoadStart, so it uses the margins left by an earlier
        // instance, or zero.
        updateMargins();

        videoLoadingBar = (ProgressBar) view.findViewById(R.id.pb_video_loading);

        loadingBar = (ProgressBar) view.findViewById(R.id.pb_loading);

        // imageSize is non-zero only after some instance's onLoadStart has run. In that case the
        // loading bar is sized to it and the progress load is used; otherwise the bar is hidden
        // and the plain load is used.
        if (imageSize != 0) {
            loadingBar.getLayoutParams().width = imageSize;
            imageLoader.loadUrlWithProgress(
                    photoView,
                    loadingBar,
                    mediaFeed.getImages().getStandardResolution()
                            .getImageUrl());
        } else {
            loadingBar.setVisibility(View.INVISIBLE);
            imageLoader.loadUrl(photoView,
                    mediaFeed.getImages().getStandardResolution().getImageUrl());
        }

        // Runs after the standard-resolution request. A cached thumbnail is set straight on
        // photoView.
        loadThumbnail();

        videoContainer = (CenterLayout) view.findViewById(R.id.cl_video);
        videoView = (VideoView) view.findViewById(R.id.vv_surface_view);

        // Comment pages live in the child fragment manager, which is where onDialogResult looks up
        // page 0 by tag.
        commentAdapter = new MediaDetailPagerAdapter(getActivity(),
                getChildFragmentManager(), mediaFeed);
        commentPager = (ViewPager) view.findViewById(R.id.comment_pager);
        commentPager.setAdapter(commentAdapter);
        commentPager.setOnTouchListener(new TouchConsumeListener(this));
        commentIndicator = (TabPageIndicator) view
                .findViewById(R.id.comment_indicator);
        commentIndicator.setViewPager(commentPager);

        // Load from savedInstance
        if (userLoader == null) {
            // userLoader survives when only the view is recreated, so a new one is built only for
            // a new fragment instance. On restore, the saved loaded flag is kept only if the
            // cached likes callback is found under the saved key. Otherwise the flag is reset to
            // false, so onLikeToggled will run the loader again.
            userLoader = createUserLoader();
            if (savedInstanceState != null) {
                userLoader.setLoaded(savedInstanceState
                        .getBoolean("com.prilanor.padgram.extra.LOADER_HASRUN"));
                if (userLoader.isLoaded()) {
                    PadgramApplication app = (PadgramApplication) getActivity()
                            .getApplication();
                    loaderKey = savedInstanceState
                            .getString("com.prilanor.padgram.extra.LOADER_HANDLER");
                    if (loaderKey != null) {
                        // Unchecked cast: the cache returns whatever onSaveInstanceState stored
                        // under this key.
                        likesLoader = (AsyncCallback<LikesFeed>) app.getCached(loaderKey);
                    }
                    if (likesLoader == null) {
                        userLoader.setLoaded(false);
                    }
                }
            }
        }
        // A restored or kept callback is pointed at the current userLoader through its tag;
        // otherwise a fresh one is created for it.
        if (likesLoader != null) {
            likesLoader.setTag(userLoader);
        } else {
            likesLoader = createLikesLoader();
        }
    }
}
