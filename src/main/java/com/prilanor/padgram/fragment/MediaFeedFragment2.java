/*
 * Shows one user's media feed as a paged photo grid, with like, download, map and collage actions.
 * The PagedItemList's fetch sends the feed request with the feedId and the nextMaxId cursor. The
 * loader callback then appends the returned items, stores the next cursor and refreshes the grid.
 * A like tapped while logged out goes through a login dialog with request code 4, and onResult
 * then replays it through toggleLike. The collage view's bottom margin can be shifted directly or
 * animated, and bannerShown tracks whether the last animated offset was positive.
 */
package com.prilanor.padgram.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.animator.core.AnimatorSequence;
import com.animator.core.PropertyAnimator;
import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.prilanor.instagramPrivateApi.Module.entity.Error;
import com.prilanor.instagramPrivateApi.Module.entity.Media;
import com.prilanor.instagramPrivateApi.Module.response.BaseResponse;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFeeds;
import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.prilanor.instagramPrivateApi.network.ApiRequest;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.GridRowAdapter;
import com.prilanor.padgram.adapter.MediaGridAdapter;
import com.prilanor.padgram.adapter.PagedItemList;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.ext.UserInfoStore;
import com.prilanor.padgram.listener.CancelListener;
import com.prilanor.padgram.listener.ConfirmListener;
import com.prilanor.padgram.listener.ResultListener;
import com.prilanor.padgram.model.AdTaskManager;
import com.prilanor.padgram.model.TaskItem;
import com.prilanor.padgram.ui.PhotoDetailActivity;
import com.prilanor.padgram.ui.UserProfileActivity;
import com.prilanor.padgram.util.Enums;
import com.prilanor.padgram.util.ErrorHandler;
import com.prilanor.padgram.util.IntentUtils;
import com.prilanor.padgram.util.Logger;
import com.prilanor.padgram.util.ObservableArrayList;
import com.prilanor.padgram.util.ToastUtils;

import java.util.List;

public class MediaFeedFragment2 extends MediaListFragment<Media>
        implements MediaGridAdapter.OnMediaActionListener,
        CancelListener, ConfirmListener {

    /**
     * Set from the arguments in onCreate or later by setFeedId; fetch reads it on each call, and
     * an empty value means no request is sent.
     */
    private String feedId;
    private String feedName;
    /**
     * Becomes true once any loaded item has a location, and stays true; it survives recreation
     * through the saved state.
     */
    private boolean hasLocation;
    private InstagramApi2 likeApi;
    private ApiCallback<BaseResponse> likeCallback;
    private SessionManager loginSession;

    /**
     * Starts true. Each accepted animateBottomMargin call sets it to whether its offset was
     * positive, and the next call is ignored unless its sign moves the other way.
     */
    private boolean bannerShown = true;

    /**
     * endMargin is an offset added to startMargin, not an absolute margin. With start 0 and end
     * 120, the margin is 60 at time 0.5. From time 0.95 on, it is set to the full 120 so the
     * animation always ends exactly on the target.
     */
    private class BottomMarginAnimation extends Animation{
        int startMargin;
        int endMargin;
        private FrameLayout.LayoutParams layoutParams;
        public BottomMarginAnimation(int startMargin, int endMargin, int duration) {
            this.startMargin = startMargin;
            this.endMargin = endMargin;
            layoutParams = (FrameLayout.LayoutParams) collageView.getLayoutParams();
            setDuration(duration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            if(interpolatedTime < 0.95){
                int value = (int) (endMargin * interpolatedTime);
                layoutParams.bottomMargin = startMargin + value;
                collageView.requestLayout();
            }else{
                layoutParams.bottomMargin = startMargin + endMargin;
                collageView.requestLayout();
            }
        }
    }
    public MediaFeedFragment2() {
    }

    /**
     * onCreate reads both values back from these keys, so a fragment made with the bare
     * constructor has no arguments to read.
     */
    public static MediaFeedFragment2 newInstance(String feedId, String feedName) {
        MediaFeedFragment2 fragment = new MediaFeedFragment2();
        Bundle args = new Bundle();
        args.putString("com.prilanor.padgram.extra.MEDIAFEED_ID", feedId);
        args.putString("com.prilanor.padgram.extra.MEDIAFEED_NAME", feedName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        feedId = args.getString("com.prilanor.padgram.extra.MEDIAFEED_ID");
        feedName = args.getString("com.prilanor.padgram.extra.MEDIAFEED_NAME");
        // Always reset here; onActivityCreated restores the saved value afterwards if there is
        // one.
        hasLocation = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        outstate.putBoolean("com.prilanor.padgram.extra.HAS_LOCATION", hasLocation);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        likeApi = InstagramApi2.getInstance();
        loginSession = SessionManager.getInstance();
        initLikeCallback();

        // Restores the flag written by onSaveInstanceState, so a recreated fragment does not ask
        // the activity to enable the location menu again.
        if (savedInstanceState != null) {
            hasLocation = savedInstanceState.getBoolean("com.prilanor.padgram.extra.HAS_LOCATION", false);
        }

        // A hidden user gets a different empty-state text than a feed that has no photos.
        if (UserInfoStore.getInstance().containsHiddenUser(feedId)) {
            setEmptyText(R.string.photos_hidden);
        } else {
            setEmptyText(R.string.no_photos);
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Bundle data) {
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // Request code 4 is the one onLikeClick passes to the login dialog. The position
                // arrives in the nested "extra_bundle", and a missing position falls back to 0.
                case 4:
                    final Bundle cargo = data.getBundle("extra_bundle");
                    if (null != cargo) {
                        int pos = cargo.getInt("com.prilanor.padgram.extra.MEDIAFEED_POSITION", 0);
                        toggleLike(pos);
                    }
                    break;
            }
        }
    }

    @Override
    protected SingleTypeAdapter<Media> createListAdapter(List<Media> items) {
        // Copies the list into an array; this adapter builds its rows from that array, not from
        // the list.
        return new MediaGridAdapter(getActivity(), this,
                getActivity().getLayoutInflater(),
                items.toArray(new Media[items.size()]),
                Enums.PageType.PROFILE.getValue());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.photo_content_list;
    }

    @Override
    protected void loadInitial() {
    }

    private void initLikeCallback() {
        // Success needs no work because the like state was already flipped locally before the
        // request. onError shows the error but leaves the flipped flag as it is.
        likeCallback = new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, ApiRequest request) {
            }

            @Override
            public void onError(Error error, ApiRequest request) {
                ErrorHandler.showError(getActivity(), error);
            }
        };
    }

    @Override
    protected ApiCallback<ResponseFeeds> createLoader() {
        return new ApiCallback<ResponseFeeds>() {
            @Override
            public void onSuccess(ResponseFeeds feedData, ApiRequest request) {

                if (feedData != null) {
                    List<Media> data = feedData.items;
                    if (data != null) {
                        // loading holds the refresh argument of the last fetch. For fetch(false),
                        // the old items are cleared before the new page is added. For fetch(true),
                        // the new page is appended to what is already there.
                        if (!mediaAdapter.isLoading()) {
                            mediaAdapter.reset();
                        }

                        mediaAdapter.appendItems(data);
                        if (data.size() == 0) {
                            mediaAdapter.setHasMore(false);
                        }

                        Logger.logInfo("=================== onSuccess, get photo data : " + Integer.toString(data.size()));
                    }

                    // The final hasMore value comes from the response's moreAvailable flag.
                    mediaAdapter.setHasMore(feedData.moreAvailable);
                    // The max id is stored as nextMaxId and sent as the cursor by the next paging
                    // fetch.
                    mediaAdapter.setNextMaxId(feedData.getMaxId());
                    onDataLoaded();
                }

                // Runs even when feedData is null, so the host activity is still notified and
                // refreshing is still cleared.
                updateFeedState();
                mediaAdapter.setRefreshing(false);
            }

            @Override
            public void onError(Error error, ApiRequest request) {
                handleFeedError(error);
                onDataFailed();
                mediaAdapter.setRefreshing(false);
            }
        };
    }

    @Override
    protected PagedItemList<Media> createMediaAdapter() {
        return new PagedItemList<Media>(getActivity(), this) {
            @Override
            public void fetch(boolean refresh) {
                // fetch(true) keeps the nextMaxId cursor and pages on. fetch(false) clears it and
                // starts from the top. With no feed id, no request is sent and refreshing is
                // cleared at once.
                refreshing = true;
                // The loader reads this through isLoading() to choose between appending and
                // replacing.
                loading = refresh;

                if (TextUtils.isEmpty(feedId)) {
                    refreshing = false;
                } else {
                    if (!refresh) {
                        nextMaxId = "";
                    }
                    api.loadFeed(feedId, nextMaxId, feedLoader);
                }
            }
        };
    }

    private void updateFeedState() {
        // Notifies the host activity through its CancelListener before the list is synced.
        onCancel();
        syncItems();
        onDataLoaded();

        // The scan is skipped once a located item has been found.
        if (!hasLocation) {
            checkLocation();
        }
    }

    private void handleFeedError(Error error) {
        onCancel();
        onDataFailed();

        if (hasActivity()) {
            ErrorHandler.showError(getActivity(), error);
        }
    }

    private void checkLocation() {
        boolean has = false;
        // Walks from the last item back and stops at the first one with a location. The host must
        // be a UserProfileActivity for the cast below to succeed.
        for (int i = items.size() - 1; i >= 0; i--) {
            Media media = items.get(i);
            if (media.location != null) {
                has = true;
                break;
            }
        }
        if (has) {
            hasLocation = true;
            if (hasActivity()) {
                ((UserProfileActivity) getActivity()).enableLocationMenu();
            }
        }
    }

    @Override
    public void onCollageClick(View v) {
        IntentUtils.openJigsawAlbum(getActivity(), items);
    }

    public MediaFeedFragment2 setFeedId(String feedId) {
        this.feedId = feedId;
        return this;
    }

    @Override
    public void onCancel() {
        // The host activity must implement CancelListener. A null activity after detaching is
        // skipped.
        CancelListener listener = (CancelListener) getActivity();
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void toggleLike(int position) {
        // Only the upper bound is checked. The position comes from the login dialog's result and
        // defaults to 0.
        if (position < items.size()) {
            Media item = items.get(position);
            if (item.hasLiked) {
                likeApi.unlike(item.pk, likeCallback);
            } else {
                likeApi.like(item.pk, likeCallback);
            }

            // The flag flips and the grid redraws right away, without waiting for the server
            // response.
            item.hasLiked = !item.hasLiked;
            getInnerAdapter().notifyDataSetChanged();
        }
    }

    public void openMap() {
        // The map opens only with at least one item and a known location; otherwise a toast is
        // shown.
        if (items != null && items.size() > 0 && hasLocation) {
            IntentUtils.showPhotoMap(getActivity(), items, feedName);
        } else {
            ToastUtils.showLongRes(getActivity(), R.string.toast_no_photos_geotagged);
        }
    }

    public void setHiddenState(boolean state) {
        // Hiding empties the adapter and collapses the collage without a request. Unhiding
        // restores the normal empty text and reloads the feed.
        if (state) {
            setEmptyText(R.string.photos_hidden);
            mediaAdapter.restart();
            updateContentVisibility();
            hideCollage();
        } else {
            setEmptyText(R.string.no_photos);
            reload();
        }
    }

    public void adjustBottomMargin(int offset) {
        if (collageView != null) {
            FrameLayout.LayoutParams frameLayoutParams
                    = (FrameLayout.LayoutParams) collageView.getLayoutParams();
            // Shifts the margin with no animation. For example, a margin of 40 with an offset of
            // -10 becomes 30.
            int updatedMargin = frameLayoutParams.bottomMargin + offset;
            frameLayoutParams.bottomMargin = updatedMargin;
            collageView.requestLayout();
        }
    }

    public void animateBottomMargin(int margin){
        if(null!=collageView){
            // With the banner shown, only zero or negative offsets pass; with it hidden, only zero
            // or positive ones pass. For example, -120 and then 120 both run, but a second -120 in
            // a row is ignored.
            if((!bannerShown&&margin>=0)||(bannerShown&&margin<=0)){
                bannerShown = margin>0;
                // A running animation is jumped to its final margin first, so the new animation
                // starts from the previous target and not from a midway value.
                if(null!=collageView.getAnimation()){
                    BottomMarginAnimation ani = (BottomMarginAnimation) collageView.getAnimation();
                    FrameLayout.LayoutParams frameLayoutParams =
                            (FrameLayout.LayoutParams) collageView.getLayoutParams();
                    frameLayoutParams.bottomMargin = ani.startMargin + ani.endMargin;
                    collageView.clearAnimation();
                    collageView.requestLayout();
                }
                // The new animation moves the current margin by the offset over 300 ms.
                collageView.startAnimation(
                        new BottomMarginAnimation(
                                ((FrameLayout.LayoutParams)collageView.getLayoutParams()).
                                        bottomMargin, margin, 300));
            }
        }
    }

    @Override
    public void onConfirm() {
        // Starts a download of every item currently in the list.
        IntentUtils.openSmartDownload(getActivity(), items);
    }

    @Override
    protected int getColumnCountRes() {
        return R.integer.photo_num_cols;
    }

    @Override
    protected GridRowAdapter.GridLayoutConfig getItemClickListener() {

        GridRowAdapter.GridLayoutConfig config = new GridRowAdapter.GridLayoutConfig();

        Resources r = getActivity().getResources();
        // The grid uses type 2 with right and bottom spacing taken from dimension resources and no
        // left margin.
        config.setType(2).
                setRightMargin(r.getDimensionPixelSize(R.dimen.grid_horizontal_spacing)).
                setBottomMargin(r.getDimensionPixelSize(R.dimen.grid_vertical_spacing)).
                setLeftMargin(0);

        return config;
    }

    @Override
    public void onPhotoClick(View v, List<Media> data) {
        // The item position is stored as a tag on the clicked view.
        int position = (int) v.getTag(R.id.item_position_key);
        // The detail screen gets a copy of the list wrapped in an ObservableArrayList. Request
        // code 10 is not one of the codes onResult handles.
        startActivityForResult(
                PhotoDetailActivity.
                        createDetailIntentForChannel(
                                (PadgramApplication) getActivity().getApplication(),
                                position, new ObservableArrayList<Media>(data),
                                Enums.FeedCategory.MY_PHOTOS.getKey(), getMediaAdapter()),
                10);
    }

    @Override
    public void onAvatarClick(View v, Media data) {
        startActivity(UserProfileActivity.profileIntent(data.user));
    }

    @Override
    public void onLikeClick(View v, Media data) {
        int position = (int) v.getTag(R.id.item_position_key);
        // When no user is logged in, the tapped position goes into the dialog arguments and comes
        // back through onResult with request code 4.
        if (loginSession.getCurrentUser() == null) {
            Bundle argus = new Bundle();
            argus.putInt("com.prilanor.padgram.extra.MEDIAFEED_POSITION", position);
            LoginDialogFragment.showLoginDialogWithArgs(
                    (ResultListener) getActivity(), 4,
                    getActivity().getString(R.string.login_instagram), "", argus);
        } else {
            ImageView likeButton = (ImageView) v;
            Media item = items.get(position);
            // The button image is swapped before the request, showing the new state; the unlike
            // image is set for an item that is being unliked.
            if (item.hasLiked) {
                likeButton.setImageResource(R.drawable.button_unlike);
                likeApi.unlike(item.pk, likeCallback);

            } else {
                likeButton.setImageResource(R.drawable.button_like);
                likeApi.like(item.pk, likeCallback);
            }

            item.hasLiked = !item.hasLiked;
        }
    }

    @Override
    public void onDownloadClick(View v, Media data) {
        final ImageView btn = (ImageView) v;
        //重置动画
        btn.clearAnimation();
        // The flip turns from -180° to -90° and then from -90° to 0°, 150 ms each, so it takes 300
        // ms in total.
        AnimatorSequence animatorSet = new AnimatorSequence();
        PropertyAnimator firstHalf = PropertyAnimator.ofFloat(v, "rotationY", new float[]{-180.0f, -90f});
        firstHalf.setDuration(150);
        PropertyAnimator secondHalf = PropertyAnimator.ofFloat(v, "rotationY", new float[]{-90.0f, 0.0f});
        secondHalf.setDuration(150);
        animatorSet.play(secondHalf).after(firstHalf);
        animatorSet.start();
        //入队操作
        AdTaskManager self = AdTaskManager.getInstance();
        self.clearItems();
        //是否 video
        if (2 == data.mediaType) {
            self.addItem(
                    new TaskItem(20000,
                            data.imageVersions2.getLowResolutionPhoto().url,
                            data.getHighResolutionVideo().url,
                            0, -1, data.user.userName));
        } else {
            self.addItem(
                    new TaskItem(10000,
                            data.imageVersions2.getLowResolutionPhoto().url,
                            data.imageVersions2.getHighResolutionPhoto().url,
                            0, -1, data.user.userName));
        }
    }
}
