/*
 * Shows one feed channel, chosen by the fragment argument, as a paged media grid with an optional
 * ad banner as the list header. The channel fixes the page type handed to each MediaGridAdapter
 * and picks the API call that the PagedItemList fetch makes, passing the saved max-id cursor.
 * Results return through the loader from createLoader, which resets or appends items, stores the
 * next cursor and the has-more flag, then informs the host activity. Grid callbacks handle the
 * rest: a like flips the model and sends like or unlike; a download asks for a disclaimer and then
 * queues a video task or saves a photo; a SWITCH_ACCOUNT broadcast reloads the feed.
 */
package com.prilanor.padgram.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.prilanor.analytics.tracking.Analytics;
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
import com.prilanor.padgram.listener.CancelListener;
import com.prilanor.padgram.listener.ConfirmListener;
import com.prilanor.padgram.listener.ResultListener;
import com.prilanor.padgram.model.AdTaskManager;
import com.prilanor.padgram.model.TaskItem;
import com.prilanor.padgram.ui.PhotoDetailActivity;
import com.prilanor.padgram.ui.UserProfileActivity;
import com.prilanor.padgram.util.AdEventCounter;
import com.prilanor.padgram.util.AdTaskPicker;
import com.prilanor.padgram.util.AppConfig;
import com.prilanor.padgram.util.AppSettings;
import com.prilanor.padgram.util.Enums;
import com.prilanor.padgram.util.ErrorHandler;
import com.prilanor.padgram.util.IntentUtils;
import com.prilanor.padgram.util.Logger;
import com.prilanor.padgram.util.ObservableArrayList;
import com.prilanor.padgram.util.ToastUtils;
import com.prilanor.padgram.view.ConfirmDialogs;
import com.prilanor.padgram.view.ProgressWheelNext;
import com.prilanor.utils.ApkDownloader;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.getxuicomponent.transform.RoundedCornersTransform;
import com.remote.log.core.LogReporter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Serves as its own grid action, cancel and confirm listener, so adapter events, login results and
 * dialog confirmations all come back to this class.
 */
public class MediaGridFragment2 extends MediaListFragment<Media> implements MediaGridAdapter.OnMediaActionListener, CancelListener, ConfirmListener {

    // The service used to like/unlike media items
    private InstagramApi2 likeService;


    /**
     * Used to check for a logged-in user before a like and to supply the user id for the
     * own-photos feed.
     */
    private SessionManager sessionManager;
    /**
     * Page type taken from the channel in onCreate and passed to every MediaGridAdapter that
     * createListAdapter builds.
     */
    private int listType;
    /**
     * Feed key read from the arguments; it selects the request in fetch and the popular-feed
     * paging rule in onLoadFinished.
     */
    private String viewChannel;
    TextView adDescView;
    TextView adNameView;
    ImageView adIconView;
    LinearLayout adBannerLayout;
    /**
     * Held so it can be unregistered; onDestroyView sets it to null once it has been removed.
     */
    BroadcastReceiver accountReceiver;
    /**
     * Inflated in onCreateView before the base view exists, and attached to the list later by
     * addHeaderIfNeeded.
     */
    private View headerView;

    /**
     * One callback shared by every like and unlike request; it is built in onActivityCreated.
     */
    private ApiCallback<BaseResponse> likeCallback;

    /**
     * Stores the channel under the same extra key that onCreate reads back.
     */
    public static MediaGridFragment2 newInstance(String channel) {
        MediaGridFragment2 fragment = new MediaGridFragment2();

        Bundle bundle = new Bundle();
        bundle.putString("com.prilanor.padgram.extra.VIEW_CHANNEL", channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        likeService = InstagramApi2.getInstance();
        sessionManager = SessionManager.getInstance();
        viewChannel = getArguments().getString("com.prilanor.padgram.extra.VIEW_CHANNEL");
        // A missing channel falls back to the popular feed, so the branches below always compare a
        // non-null key.
        if (viewChannel == null) {
            viewChannel = Enums.FeedCategory.POPULAR.getKey();
        }


        // Maps the channel to a page type, for example MY_FEED gives DOWNLOAD and MY_PHOTOS gives
        // PROFILE; any key not named here gets CATEGORY.
        if (viewChannel.equals(Enums.FeedCategory.POPULAR.getKey()) ||
                viewChannel.equals(Enums.FeedCategory.MY_LIKES.getKey())) {
            listType = Enums.PageType.BASE.getValue();
        } else if (viewChannel.equals(Enums.FeedCategory.MY_FEED.getKey())) {
            listType = Enums.PageType.DOWNLOAD.getValue();
        } else if (viewChannel.equals(Enums.FeedCategory.MY_PHOTOS.getKey())) {
            listType = Enums.PageType.PROFILE.getValue();
        } else {
            listType = Enums.PageType.CATEGORY.getValue();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each broadcast received while the view exists triggers a full reload, whatever the
        // intent holds.
        accountReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reload();
            }
        };
        // Any SWITCH_ACCOUNT local broadcast reloads the feed. The receiver is removed in
        // onDestroyView.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(accountReceiver, new IntentFilter("SWITCH_ACCOUNT"));
        // Runs after super.onViewCreated so that the list view set up by the base class is
        // available.
        addHeaderIfNeeded();
    }

    /**
     * Adds the header only while the list has none yet, so repeated calls never stack a second
     * banner.
     */
    public void addHeaderIfNeeded(){
        if(listView.getHeaderViewsCount() <= 0 && headerView != null && listView != null){
            listView.addHeaderView(headerView);
        }
    }

    @Override
    public void onDestroy() {
        if (accountReceiver != null) {
            // Still non-null only when onDestroyView did not already unregister it and clear the
            // field.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(accountReceiver);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so it is not attached to the container; the list takes it as a
        // header view later.
        headerView = inflater.inflate(R.layout.layout_ad_top_banner,null,false);
        adDescView = (TextView) headerView.findViewById(R.id.ad_appdes_Tv);
        adNameView = (TextView) headerView.findViewById(R.id.ad_appname_Tv);
        adBannerLayout = (LinearLayout) headerView.findViewById(R.id.rl_adBanner);
        adIconView = (ImageView) headerView.findViewById(R.id.ad_icon_Iv);

        // A null task means there is no ad to show, and the banner is hidden. Otherwise the task's
        // name, description, icon and click target fill the banner.
        final GxTask task = AdTaskPicker.pickRandomAd(getContext());
        if(task != null){
            adBannerLayout.setVisibility(View.VISIBLE);
            adNameView.setText(task.appName);
            adDescView.setText(task.appDesc);
            // Shows the placeholder until the icon URL loads, then draws the icon with the
            // rounded-corner transform.
            Glide.with(getContext()).load(task.appIcon).placeholder(R.drawable.getx_media_place_holder).transform(new RoundedCornersTransform(getContext(),5)).into(adIconView);
            adBannerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click hands the task's click URL to whichever app handles ACTION_VIEW for
                    // it.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(task.appClick));
                    getContext().startActivity(intent);
                }
            });
        }else{
            adBannerLayout.setVisibility(View.GONE);
        }
        // The base view is built only after the header and ad fields are ready.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The like callback must exist before any like request is sent, which is why it is built
        // here once the activity exists.
        initLikeCallback();
        setEmptyText(R.string.no_photos);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Bundle args) {
        // Handles the result of the login dialog that onLikeClick opens with request code 4. The
        // item position travels in the extra bundle (default 0), and toggleLike applies the like
        // the user tapped before logging in.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 4:
                    Bundle extra = args.getBundle("extra_bundle");
                    if (extra != null) {
                        int position = extra.getInt("com.prilanor.padgram.extra.MEDIAFEED_POSITION", 0);
                        toggleLike(position);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected SingleTypeAdapter<Media> createListAdapter(List<Media> items) {
        // Copies the current items into an array and hands the channel's page type to the adapter.
        return new MediaGridAdapter(getActivity(), this, getActivity().getLayoutInflater(),
                items.toArray(new Media[items.size()]), listType);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.photo_content_list;
    }

    @Override
    protected void loadInitial() {
    }

    private void initLikeCallback() {
        likeCallback = new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result, ApiRequest request) {
            }

            @Override
            public void onError(Error error, ApiRequest request) {
                FragmentActivity activity = getActivity();
                // The activity is null once the fragment has detached; the error is then dropped
                // without a message.
                if (activity != null) {
                    ErrorHandler.showError(activity, error);
                }
            }
        };
    }


    @Override
    protected ApiCallback<ResponseFeeds> createLoader() {
        return new ApiCallback<ResponseFeeds>() {
            @Override
            public void onSuccess(ResponseFeeds response, ApiRequest request) {
                if (response != null) {
                    List<Media> items = response.items;
                    if (items != null) {
                        // A non-quiet fetch sets loading to false, so a refresh first clears the
                        // old items and the new page replaces them. A quiet next-page fetch sets
                        // it to true, and the page is appended.
                        if (!mediaAdapter.isLoading()) {
                            mediaAdapter.reset();
                        }
                        mediaAdapter.appendItems(items);

                        // The moreAvailable flag below, and onLoadFinished for the popular feed,
                        // set this flag again afterwards, so the later values are the ones that
                        // remain.
                        if (items.size() == 0) {
                            mediaAdapter.setHasMore(false);
                        }
                        Logger.logInfo("=================== onSuccess, get photo data : " + Integer.toString(items.size()));
                    }

                    // The max id is kept as the adapter's nextMaxId, and fetch passes it back as
                    // the cursor for the next request.
                    mediaAdapter.setNextMaxId(response.getMaxId());
                    mediaAdapter.setHasMore(response.moreAvailable);

                    onDataLoaded();
                }
                // Runs even when the response is null, so the host activity is still told to
                // cancel and the items are still synced.
                onLoadFinished();
                // Clears the refreshing flag that fetch set when the request started.
                mediaAdapter.setRefreshing(false);
            }

            @Override
            public void onError(Error error, ApiRequest request) {
                onLoadError(error);
                // After a failed request the adapter reports no more pages, and the loading flag
                // is cleared so the host can recover.
                mediaAdapter.setHasMore(false);
                mediaAdapter.setRefreshing(false);

                onDataFailed();
            }
        };
    }

    @Override
    protected PagedItemList<Media> createMediaAdapter() {
        return new PagedItemList<Media>(getActivity(), this) {
            @Override
            public void fetch(boolean quiet) {
                // Remains true until the loader's success or error path clears it.
                refreshing = true;
                // A quiet load is a next-page fetch and keeps the current cursor. A non-quiet load
                // resets the cursor before requesting.
                loading = quiet;
                if (!quiet) {
                    this.nextMaxId = "";
                }

                // Each channel maps to one feed request carrying the cursor; the own-photos feed
                // also sends the current user's id.
                if (viewChannel.equals(Enums.FeedCategory.MY_FEED.getKey()))
                    api.getTimelineFeed(this.nextMaxId, feedLoader);
                else if (viewChannel.equals(Enums.FeedCategory.MY_LIKES.getKey()))
                    api.getLikedFeed(this.nextMaxId, feedLoader);
                else if (viewChannel.equals(Enums.FeedCategory.MY_PHOTOS.getKey()))
                    api.getUserFeed(sessionManager.getCurrentUserId(), this.nextMaxId, feedLoader);
                else if (viewChannel.equals(Enums.FeedCategory.POPULAR.getKey()))
                    api.getPopularFeed(this.nextMaxId, feedLoader);
            }
        };
    }

    private void onLoadFinished() {
        // Notifies the host activity through onCancel, then syncs the shown items with the
        // adapter's list.
        onCancel();
        syncItems();

        // The popular feed always keeps paging, whatever moreAvailable the server returned.
        if (viewChannel.equals(Enums.FeedCategory.POPULAR.getKey())) {
            mediaAdapter.setHasMore(true);
        }
        onDataLoaded();
    }

    private void onLoadError(Error error) {
        // Same host notification as a successful load, followed by the failure state and an error
        // message while the fragment is attached.
        onCancel();
        onDataFailed();
        if (hasActivity())
            ErrorHandler.showError(getActivity(), error);
    }


    @Override
    public void onCollageClick(View v) {
        // use the items in the current adapter
        IntentUtils.openJigsawAlbum(getActivity(), items);
    }

    @Override
    public void onCancel() {
        // The cast requires the host activity to implement CancelListener; if it does not, a
        // ClassCastException is thrown.
        CancelListener callback = (CancelListener) getActivity();
        if (callback != null) {
            callback.onCancel();
        }
    }


    private void toggleLike(int position) {
        // Out-of-range positions do nothing; for example, position 5 with 3 items loaded sends no
        // request.
        if (position < items.size()) {
            Media item = items.get(position);
            // toggle existing like status
            if (item.hasLiked) {
                likeService.unlike(item.pk, likeCallback);
            } else {
                likeService.like(item.pk, likeCallback);
            }
            // update model
            item.hasLiked = !item.hasLiked;
            // Redraws the grid so that the like button reflects the flipped state.
            getInnerAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onConfirm() {
        // Opens the smart download screen with every item currently loaded.
        IntentUtils.openSmartDownload(getActivity(), items);
    }

    @Override
    protected int getColumnCountRes() {
        return R.integer.photo_num_cols;
    }

    @Override
    protected GridRowAdapter.GridLayoutConfig getItemClickListener() {
        // Gives each cell a right and a bottom margin from the spacing dimensions and no left
        // margin.
        GridRowAdapter.GridLayoutConfig config = new GridRowAdapter.GridLayoutConfig();
        Resources res = getActivity().getResources();
        config.setType(2).setRightMargin(res.getDimensionPixelSize(R.dimen.grid_horizontal_spacing))
                .setBottomMargin(res.getDimensionPixelSize(R.dimen.grid_vertical_spacing)).setLeftMargin(0);
        return config;
    }

    @Override
    public void onPhotoClick(View v, List<Media> mItems) {
        // The tapped position comes from the view tag; the detail screen gets a copy of the list,
        // the channel and the paging adapter so it can load further pages itself.
        Intent intent = PhotoDetailActivity.createDetailIntentForChannel((PadgramApplication) getActivity().getApplication(),
                (int) v.getTag(R.id.item_position_key),
                new ObservableArrayList<Media>(mItems),
                viewChannel, getMediaAdapter());
        // Request code 10 is the one onActivityResult uses to take back the detail screen's list
        // and position.
        startActivityForResult(intent, 10);
    }

    @Override
    public void onAvatarClick(View v, Media mediaFeed) {
        startActivity(UserProfileActivity.profileIntent(mediaFeed.user));
    }

    @Override
    public void onLikeClick(final View v, Media mediaFeed) {
        // present login dialog if there's no valid login info
        if (sessionManager.getCurrentUser() == null) {
            // The tapped position is stored so onResult can apply the like once the login dialog
            // returns with request code 4.
            Bundle extra = new Bundle();
            extra.putInt("com.prilanor.padgram.extra.MEDIAFEED_POSITION", (int) v.getTag(R.id.item_position_key));
            LoginDialogFragment.showLoginDialogWithArgs((ResultListener) getActivity(), 4,
                    getActivity().getString(R.string.login_instagram), "", extra);
        } else {
            final ImageView likeView = (ImageView) v;
            likeView.clearAnimation();
            // Captures the state before the toggle below, so the listener chooses the image from
            // the old state even though the model has flipped by the time it runs.
            final boolean liked = mediaFeed.hasLiked;

            AnimatorSet set = new AnimatorSet();
            // The flip runs in two halves of 150 ms each, 300 ms in all: from -180 to -90 degrees,
            // where the view is edge-on and the image is swapped, then from -90 to 0.
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(v, "rotationY", -180.0f, -90.0f);
            anim1.setDuration(150);
            anim1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // swap the like button image at the half turn
                    if (liked) {
                        likeView.setImageResource(R.drawable.button_unlike);
                    } else {
                        likeView.setImageResource(R.drawable.button_like);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            ObjectAnimator anim2 = ObjectAnimator.ofFloat(v, "rotationY", -90.0f, 0.0f);
            anim2.setDuration(150);

            // The second half starts only after the first ends, which places the image swap
            // exactly at the turn.
            set.play(anim2).after(anim1);
            set.start();

            // toggle existing like status
            if (mediaFeed.hasLiked) {
                likeService.unlike(mediaFeed.pk, likeCallback);
            } else {
                likeService.like(mediaFeed.pk, likeCallback);
            }

            // update model
            mediaFeed.hasLiked = !mediaFeed.hasLiked;
        }
    }

    @Override
    public void onDownloadClick(View v, Media mediaFeed) {
        // Plays the same two-stage flip as a like, with no image swap, and then starts the
        // download independently of the animation.
        ImageView likeView = (ImageView) v;
        likeView.clearAnimation();
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(v, "rotationY", -180.0f, -90.0f);
        anim1.setDuration(150);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(v, "rotationY", -90.0f, 0.0f);
        anim2.setDuration(150);

        set.play(anim2).after(anim1);
        set.start();

        requestDownload(mediaFeed);
    }

    private void requestDownload(final Media mediaFeed) {
        // Once the user has chosen never to see the disclaimer again, downloads start at once;
        // otherwise the dialog decides.
        if (AppSettings.isNeverDisclaimerDownload()) {
            startDownload(mediaFeed);
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                // Uses the literal "owner" as the name when the media or its user is null.
                String owner = mediaFeed != null && mediaFeed.user != null ? mediaFeed.user.userName : "owner";
                ConfirmDialogs.createConfirmDialog(activity, activity.getLayoutInflater(),
                        activity.getString(R.string.download_disclaimer_title),
                        String.format(activity.getString(R.string.download_disclaimer_message), owner),
                        activity.getString(R.string.download_disclaimer_noalert),
                        activity.getString(R.string.download_disclaimer_ok),
                        activity.getString(R.string.download_disclaimer_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Positive starts the download and stops future disclaimers;
                                // negative also downloads but keeps asking next time; any other
                                // button does nothing.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        startDownload(mediaFeed);
                                        AppSettings.setNeverDisclaimerDownload(true);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        startDownload(mediaFeed);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).show();
            }
        }
    }

    private void startDownload(Media mediaFeed) {
        // media type 2 is a video
        if (mediaFeed.mediaType == 2) {
            queueVideoDownload(mediaFeed);
        } else {
            saveImage(mediaFeed);
        }

        // Runs after every download request, including the case where a video is found already
        // downloaded and no new task is added.
        AdEventCounter.checkAndShowAd(getActivity());
    }


    private void queueVideoDownload(Media mediaFeed) {
        // A video already in the task list counts as downloaded once no task is pending.
        boolean queued = false;
        // ORs a match over every task in the list without stopping early; for example, three tasks
        // with one matching URL give true.
        for (TaskItem queuedItem : AdTaskManager.getInstance().getSelectedItems()) {
            queued |= mediaFeed.getHighResolutionVideo().url.equals(queuedItem.subtitle);
        }
        // Returns early only when a match and zero pending tasks occur together.
        if (queued && AdTaskManager.getInstance().countPending() <= 0) {
            if (hasActivity())
                ToastUtils.showShortRes(getActivity(), R.string.toast_download_finish);
            return;
        }
        // The low-resolution photo becomes the task's thumbnail, the high-resolution video URL is
        // stored as the subtitle, and the uploader's username is passed last.
        TaskItem item = new TaskItem(20000, mediaFeed.imageVersions2.getLowResolutionPhoto().url, mediaFeed.getHighResolutionVideo().url, 0, -1, mediaFeed.user.userName);
        AdTaskManager.getInstance().getSelectedItems().add(item);
        {
            // Inflates a progress wheel that is attached to no parent; the task keeps it, and the
            // wheel starts fetching the video URL under the task's id.
            LinearLayout layout = (LinearLayout) ((LayoutInflater)
                    getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progress_wheel_next, null, false);

            ProgressWheelNext progressWheelNext = layout != null ? (ProgressWheelNext) layout.findViewById(R.id.progressBar) : null;
            item.setProgress(progressWheelNext);
            item.getProgress().fetchUrl(item.subtitle, item.id);
        }
        // Confirms that the video was queued and records the download event.
        ToastUtils.showShortRes(getActivity(), R.string.smart_download_add);
        Analytics.logEvent("download_photo", "type", "video");
    }

    private void saveImage(Media mediaFeed) {
        // Builds a name such as IMG_<yyyyMMdd_HHmmss>_417.jpg; the random suffix from 0 to 999
        // makes two saves within the same second less likely to collide.
        String photoFileName = AppConfig.photoDownloadPath + File.separator +
                "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) +
                "_" + new Random().nextInt(1000) + ".jpg";

        // download high resolution photo
        String dowloadUrl = mediaFeed.imageVersions2.getHighResolutionPhoto().url;
        // Downloads the high-resolution photo to that path; the callbacks check hasActivity
        // because the fragment may have detached by the time they run.
        ApkDownloader.download(dowloadUrl,
                photoFileName, new ApkDownloader.DownloadListener() {

                    @Override
                    public void onProgress(int percent) {
                    }

                    @Override
                    public void onError2(String error) {
                        // Failures are sent to the remote log whether or not a toast can be shown.
                        LogReporter.error("download error", error);
                        if (hasActivity())
                            ToastUtils.showShortRes(getActivity(), R.string.toast_download_failure);
                    }

                    @Override
                    public void onComplete(String filepath) {
                        if (hasActivity()) {
                            ToastUtils.showShortRes(getActivity(), R.string.toast_download_finish);
                            Analytics.logEvent("share_photo", "type", "download");
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the detail screen opened by onPhotoClick. If that screen loaded more pages, the
        // list it stored in the application under "FeedKey" replaces the local items, and its
        // cursor becomes the adapter's next max id.
        switch (requestCode) {
            case 10:
                Bundle extras = data.getExtras();
                int position = extras.getInt("com.prilanor.padgram.extra.MEDIAFEED_INDEX");
                boolean hasLoaded = extras.getBoolean("com.prilanor.padgram.extra.LOADER_HAS_LOADED", false);

                if (hasLoaded) {
                    String nextMaxId = extras.getString("com.prilanor.padgram.extra.MEDIAFEED_NEXT_MAX_ID");
                    PadgramApplication application = (PadgramApplication) getActivity().getApplication();
                    items = (ObservableArrayList<Media>) application.getData("FeedKey");
                    mediaAdapter.setItems(items);
                    mediaAdapter.setNextMaxId(nextMaxId);
                    syncItems();
                }
                // Scrolls to the index last shown on the detail screen, whether or not new pages
                // were taken over.
                scrollToPosition(position, hasLoaded, extras);

                break;
            default:
        }
    }

    @Override
    public void onDestroyView() {
        if (accountReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(accountReceiver);
            // Clearing the field keeps onDestroy from unregistering the same receiver a second
            // time.
            accountReceiver = null;
        }
        super.onDestroyView();
    }
}
