/*
 * Shows the media feed for feedId as a photo grid. MediaFeedLoader requests the pages and
 * MediaFeedCallback2 fills the list, then calls onFeedLoaded or onLoadError2. The loader's tag is
 * this fragment and the callback's tag is the loader, which is how the callback finds both. After
 * each load the items are scanned for a geotag to enable the photo map, and the result survives
 * saved state. A like tap updates the item at once and sends the change through a likes callback;
 * anonymous users are asked to log in first, and the tap is replayed when the dialog returns.
 */
package com.prilanor.padgram.feed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.http.async.callback.AsyncCallback;
import com.prilanor.analytics.tracking.Analytics;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.PaginatedList;
import com.prilanor.padgram.adapter.PhotoGridAdapter;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.callback.AdsCloseListener;
import com.prilanor.padgram.callback.DismissListener;
import com.prilanor.padgram.callback.MediaFeedListener;
import com.prilanor.padgram.callback.ResultListener;
import com.prilanor.padgram.ui.PhotoMapActivity;
import com.prilanor.padgram.ui.PhotoMapAmazonActivity;
import com.prilanor.padgram.ui.UserProfileActivity;
import com.prilanor.padgram.util.AppConfig;
import com.prilanor.padgram.util.ErrorHandler;
import com.prilanor.padgram.util.Enums.PageType;
import com.prilanor.padgram.util.FragmentUtils;
import com.prilanor.padgram.util.MediaMapper;
import com.prilanor.padgram.util.Toasts;
import com.bridania.RatePromptManager;

import java.util.List;

import org.pritera.Instagram;
import org.pritera.entity.likes.LikesFeed;
import org.pritera.entity.users.feed.MediaFeed;
import org.pritera.entity.users.feed.MediaFeedData;

public class MediaFeedFragment extends BaseGridFragment<MediaFeedData> implements
        DismissListener {

    /**
     * This field is package-visible so MediaFeedLoader can read it; an empty or null id makes the
     * loader skip the request.
     */
    String feedId;
    private String feedName;
    /**
     * Once true, it stays true for this instance and is carried across saved state under the
     * HAS_LOCATION key.
     */
    private boolean hasLocation;

    private Instagram instagram;

    /**
     * Built in onActivityCreated with the host activity as its tag, so like requests can only be
     * sent after that.
     */
    private AsyncCallback<LikesFeed> likesCallback;

    /**
     * onCreate reads these arguments back and overwrites any id set earlier by setFeedId, so the
     * fragment needs arguments and should be created here.
     */
    public static MediaFeedFragment newInstance(String feedId, String feedName) {
        MediaFeedFragment fragment = new MediaFeedFragment();
        Bundle args = new Bundle();
        args.putString("com.prilanor.padgram.extra.MEDIAFEED_ID", feedId);
        args.putString("com.prilanor.padgram.extra.MEDIAFEED_NAME", feedName);
        fragment.setArguments(args);
        return fragment;
    }

    public MediaFeedFragment setFeedId(String id) {
        feedId = id;
        return this;
    }

    //////////////////////////////////////////
    // Loader methods for feed callback: start

    @Override
    protected void loadFirstPage() {
    }

    /**
     * The tag is the fragment's dataLoader, from which MediaFeedCallback2 recovers the list on
     * success and on failure.
     */
    @Override
    protected AsyncCallback<MediaFeed> createTask() {
        return new MediaFeedCallback2(this, MediaFeed.class, dataLoader);
    }

    @Override
    protected PaginatedList<MediaFeedData> createLoader() {
        // The last argument makes this fragment the loader's tag, which MediaFeedCallback2 casts
        // back to MediaFeedFragment.
        return new MediaFeedLoader(this, getActivity(), this);
    }

    @Override
    protected SingleTypeAdapter<MediaFeedData> createAdapter(
            List<MediaFeedData> items) {
        // The adapter gets a new array holding the current items, with PROFILE as its page type.
        return new PhotoGridAdapter(getActivity(), getActivity()
                .getLayoutInflater(),
                items.toArray(new MediaFeedData[items.size()]),
                PageType.PROFILE.getValue());
    }

    ////////////////////////////////////////
    // Loader methods for feed callback: end

    @Override
    protected int getLayoutResId() {
        return R.layout.photo_content_grid;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        instagram = Instagram.getSharedInstagram(getActivity().getApplicationContext());
        initLikesCallback();

        // onCreate has already reset hasLocation to false, and this restore runs after it, so a
        // saved true survives recreation.
        if (savedInstanceState != null) {
            hasLocation = savedInstanceState.getBoolean("com.prilanor.padgram.extra.HAS_LOCATION", false);
        }
        setEmptyText(R.string.no_photos);
    }

    private void initLikesCallback() {
        likesCallback = new MediaLikesCallback(this, LikesFeed.class, getActivity());
    }

    /**
     * Called by MediaFeedCallback2 after every response, including a null one. Items are synced
     * from the loader before the location scan, so the scan sees the new page.
     */
    final void onFeedLoaded() {
        dismiss();
        syncItemsFromLoader();
        finishRefresh();

        if (!hasLocation) {
            updateHasLocation();
        }
    }

    private void updateHasLocation() {
        // Scans from the last item backward and stops at the first one with a location. Enabling
        // the menu assumes the host is a UserProfileActivity.
        for (int i = items.size() - 1; i >= 0; --i) {
            if (items.get(i).getLocation() != null) {
                hasLocation = true;
                if (hasActivity()) {
                    ((UserProfileActivity)getActivity()).enableLocationMenu();
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        feedId = args.getString("com.prilanor.padgram.extra.MEDIAFEED_ID");
        feedName = args.getString("com.prilanor.padgram.extra.MEDIAFEED_NAME");
        hasLocation = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("com.prilanor.padgram.extra.HAS_LOCATION", hasLocation);

    }

    @Override
    public void dismiss() {
        // The host must implement DismissListener; a detached fragment has no activity, and the
        // dismiss is then skipped.
        DismissListener dismissListener = (DismissListener) getActivity();
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
    }

    public void showPhotoMap() {
        // Example: 12 items with hasLocation still false show the no-geotag toast instead of
        // opening the map.
        if (items != null && items.size() > 0 && hasLocation) {
            openPhotoMap();
        } else {
            Toasts.showLongRes(getActivity(), R.string.toast_no_photos_geotagged);
        }
    }

    private void openPhotoMap() {
        // Amazon maps take precedence over Google Play. If startActivity throws, the error is shown
        // and a failure event is logged.
        if (AppConfig.hasAmazonMaps) {
            try {
                // The items are converted with MediaMapper and passed together with feedName to
                // the map screen.
                startActivity(PhotoMapAmazonActivity.createIntent(
                        (PadgramApplication)getActivity().getApplication(), MediaMapper.toMediaList(items), feedName));
                Analytics.logEvent("show_photos_map", "type", "success");
            } catch (Exception e) {
                ErrorHandler.handleError(getActivity(), e);
                Analytics.logEvent("show_photos_map", "type", "failure");
            }
        } else if (AppConfig.hasPlayStore) {
            try {
                startActivity(PhotoMapActivity.createIntent(
                        (PadgramApplication) getActivity().getApplication(), MediaMapper.toMediaList(items), feedName));
                Analytics.logEvent("show_photos_map", "type", "success");
            } catch (Exception e) {
                ErrorHandler.handleError(getActivity(), e);
                Analytics.logEvent("show_photos_map", "type", "failure");
            }
        } else {
            // Reached when neither map provider is available; this is logged as a failure too.
            Toasts.showLongRes(getActivity(), R.string.toast_need_google_play);
            Analytics.logEvent("show_photos_map", "type", "failure");
        }
    }

    public void onLikeClicked(View view, int position) {
        // Taps on positions at or past the current item count are ignored.
        if (view != null && position < items.size()) {
            // Anonymous users get the login dialog with request code 4, carrying the tapped
            // position; onDialogResult reads both back and replays the like.
            if (instagram.getAnonymous()) {
                Bundle data = new Bundle();
                data.putInt("com.prilanor.padgram.extra.MEDIAFEED_POSITION", position);
                LoginDialog.showLoginDialog((ResultListener)getActivity(),
                        4,
                        getActivity().getString(R.string.login_instagram), "", data);
                return;
            }

            ImageView btnLikes = (ImageView) view;
            MediaFeedData feed = items.get(position);
            // The button image and the request follow the state before the tap, and the flag flips
            // afterward, so the item shows the new state before the server answers.
            if (feed.isUserHasLiked()) {
                btnLikes.setImageResource(R.drawable.button_unlike);
                instagram.deleteUserLike(feed.getId(), likesCallback);
            } else {
                btnLikes.setImageResource(R.drawable.button_like);
                instagram.setUserLike(feed.getId(), likesCallback);
                // Only a new like, not an unlike, counts as a significant event for the rate
                // prompt.
                RatePromptManager ratePromptManager = new RatePromptManager(getActivity());
                ratePromptManager.onSignificantEvent(true);
            }
            feed.setUserHasLiked(feed.isUserHasLiked() ? false : true);
        }
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // Only an OK result for request code 4 is handled. The position is read from the nested
        // "extra_bundle" and is 0 when absent.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 4: {
                        Bundle bundle = data.getBundle("extra_bundle");
                        if (bundle != null) {
                            int position = bundle.getInt("com.prilanor.padgram.extra.MEDIAFEED_POSITION", 0);
                            toggleLike(position);
                        }
                    }
                    break;
                }
                break;
        }
    }

    /**
     * Repeats the like path of onLikeClicked without a view at hand, so the whole grid is redrawn
     * through the adapter instead of one button.
     */
    private void toggleLike(int position) {
        if (position < items.size()) {
            MediaFeedData feed = items.get(position);
            if (feed.isUserHasLiked()) {
                instagram.deleteUserLike(feed.getId(), likesCallback);
            } else {
                instagram.setUserLike(feed.getId(), likesCallback);
                RatePromptManager ratePromptManager = new RatePromptManager(getActivity());
                ratePromptManager.onSignificantEvent(true);
            }
            feed.setUserHasLiked(feed.isUserHasLiked() ? false : true);
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClicked(GridView parent, View view, int position, long id) {
        // The host must implement MediaFeedListener; it receives the tapped position together with
        // the full item list.
        MediaFeedListener listener = (MediaFeedListener) getActivity();
        if (listener != null) {
            listener.onMediaFeedLoaded(position, items);
        }
    }

    @Override
    public void onCollageClick(View view) {
        FragmentUtils.openJigsawAlbum(getActivity(), items);
    }

    @Override
    public void onAdClick(View view) {
        android.support.v4.app.FragmentActivity activity = getActivity();
        // A host that does not implement AdsCloseListener ignores the tap.
        if (activity != null && activity instanceof AdsCloseListener) {
            ((AdsCloseListener)activity).onAdsCloseButtonClicked(view);
        }
    }

    /**
     * Called by MediaFeedCallback2.onFailure; the error is shown only while the fragment is still
     * attached.
     */
    void onLoadError2(Throwable exception) {
        dismiss();
        onLoadError(exception);
        if (hasActivity()) {
            ErrorHandler.handleError(getActivity(), exception);
        }
    }
}
