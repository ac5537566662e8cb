/*
 * Shows a paged grid of media for one channel, read from the arguments and defaulting to popular,
 * and picks the grid's view type from that channel. Likes are optimistic: the item's flag flips
 * locally right away while the request runs through a shared PhotoLikesCallback. Anonymous users
 * are first sent to the login dialog with action 4 and the position in extras, and onDialogResult
 * replays the toggle after a successful result. Item, collage and ad taps are forwarded to the
 * host activity. instagram and likesCallback are set in onActivityCreated, so like actions depend
 * on that having run.
 */
package com.prilanor.padgram.feed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.PaginatedList;
import com.prilanor.padgram.adapter.PhotoGridAdapter;
import com.prilanor.padgram.callback.AdsCloseListener;
import com.prilanor.padgram.callback.DismissListener;
import com.prilanor.padgram.callback.MediaFeedListener;
import com.prilanor.padgram.callback.ResultListener;
import com.prilanor.padgram.util.ErrorHandler;
import com.prilanor.padgram.util.FeedType;
import com.prilanor.padgram.util.Enums.PageType;
import com.prilanor.padgram.util.FragmentUtils;
import com.bridania.RatePromptManager;
import com.http.async.callback.AsyncCallback;

import java.util.List;

import org.pritera.Instagram;
import org.pritera.entity.likes.LikesFeed;
import org.pritera.entity.users.feed.MediaFeed;
import org.pritera.entity.users.feed.MediaFeedData;

public class PhotoGridFragment extends BaseGridFragment<MediaFeedData> implements DismissListener {

    /**
     * Compared against FeedType values to choose the view type and to decide whether paging
     * restarts.
     */
    String channel;
    private int viewType;

    private Instagram instagram;
    private AsyncCallback<LikesFeed> likesCallback;

    public static PhotoGridFragment newInstance(String channel) {
        PhotoGridFragment f = new PhotoGridFragment();

        Bundle args = new Bundle();
        args.putString("com.prilanor.padgram.extra.VIEW_CHANNEL", channel);
        f.setArguments(args);

        return f;
    }

    /**
     * A single callback is shared by every like and unlike request from this grid.
     */
    private void createLikesCallback() {
        likesCallback = new PhotoLikesCallback(this, LikesFeed.class, getActivity());
    }

    /**
     * After syncing, the popular channel re-enables paging and takes the client's current popular
     * pagination; other channels keep the loader's own paging state.
     */
    final void reloadFeed() {
        dismiss();
        syncItemsFromLoader();
        finishRefresh();
        if (channel.equals(FeedType.POPULAR.getValue())) {
            dataLoader.setHasMore(true);
            dataLoader.setPagination(instagram.getPopularPagination());
        }
    }

    /**
     * The request direction follows the current flag before it flips. For example, a liked item
     * sends deleteUserLike and then becomes unliked. Only a new like counts as a significant event
     * for the rate prompt.
     */
    private void toggleLikeAt(int position) {
        if (position < items.size()) {
            MediaFeedData item = items.get(position);
            if (item.isUserHasLiked()) instagram.deleteUserLike(item.getId(), likesCallback);
            else {
                instagram.setUserLike(item.getId(), likesCallback);
                new RatePromptManager(getActivity()).onSignificantEvent(true);
            }
            item.setUserHasLiked(!item.isUserHasLiked());
            getAdapter().notifyDataSetChanged();
        }
    }

    void handleFeedError(Throwable e) {
        // The host's dismiss runs first, then the base class records the error, which is reported
        // only while attached.
        dismiss();
        onLoadError(e);
        if (hasActivity()) ErrorHandler.handleError(getActivity(), e);
    }

    @Override
    public void dismiss() {
        // Throws ClassCastException if the activity is not a DismissListener; does nothing when
        // detached.
        DismissListener host = (DismissListener) getActivity();
        if (host != null) host.dismiss();
    }

    @Override
    protected SingleTypeAdapter<MediaFeedData> createAdapter(List<MediaFeedData> items) {
        return new PhotoGridAdapter(getActivity(), getActivity().getLayoutInflater(), items.toArray(new MediaFeedData[items.size()]), viewType);
    }

    @Override
    protected PaginatedList<MediaFeedData> createLoader() {
        return new TypedFeedLoader(this, getActivity(), this);
    }

    @Override
    public void onDialogResult(int action, int result, Bundle extras) {
        // Action 4 is the login request raised by toggleLikeFromView; a missing position falls
        // back to 0.
        if (-1 == result && 4 == action) {
            Bundle e = extras.getBundle("extra_bundle");
            if (e != null) {
                int position = e.getInt("com.prilanor.padgram.extra.MEDIAFEED_POSITION", 0);
                toggleLikeAt(position);
            }
        }
    }

    /**
     * view must be the like ImageView. Its icon is swapped directly instead of through the
     * adapter, and an anonymous session only opens the login dialog, with the position kept in
     * extras.
     */
    public void toggleLikeFromView(View view, int position) {
        if (view == null) return;
        if (position < items.size()) {
            if (instagram.getAnonymous()) {
                Bundle extras = new Bundle();
                extras.putInt("com.prilanor.padgram.extra.MEDIAFEED_POSITION", position);
                LoginDialog.showLoginDialog((ResultListener) getActivity(), 4, getActivity().getString(R.string.login_instagram), "", extras);
            }
            else {
                ImageView likeIcon = (ImageView) view;
                MediaFeedData item = items.get(position);
                if (item.isUserHasLiked()) {
                    likeIcon.setImageResource(R.drawable.button_unlike);
                    instagram.deleteUserLike(item.getId(), likesCallback);
                } else {
                    likeIcon.setImageResource(R.drawable.button_like);
                    instagram.setUserLike(item.getId(), likesCallback);
                    new RatePromptManager(getActivity()).onSignificantEvent(true);
                }
                item.setUserHasLiked(!item.isUserHasLiked());
            }
        }
    }

    @Override
    public void onItemClicked(GridView gridView, View view, int position, long id) {
        MediaFeedListener host = (MediaFeedListener) getActivity();
        if (host != null) host.onMediaFeedLoaded(position, items);
    }

    @Override
    protected void loadFirstPage() {
    }

    @Override
    protected AsyncCallback<MediaFeed> createTask() {
        return new TypedFeedCallback(this, MediaFeed.class, dataLoader);
    }

    @Override
    public void onCollageClick(View view) {
        FragmentUtils.openJigsawAlbum(getActivity(), items);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.photo_content_grid;
    }

    @Override
    public void onAdClick(View view) {
        final FragmentActivity activity = getActivity();
        // instanceof already rejects null, so the extra null check changes nothing.
        if (activity != null && activity instanceof AdsCloseListener) {
            final AdsCloseListener listener = (AdsCloseListener) activity;
            listener.onAdsCloseButtonClicked(view);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        instagram = Instagram.getSharedInstagram(getActivity().getApplicationContext());
        createLikesCallback();

        setEmptyText(R.string.no_photos);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel = getArguments().getString("com.prilanor.padgram.extra.VIEW_CHANNEL");
        if (channel == null) {
            channel = FeedType.POPULAR.getValue();
        }
        // Popular, my feed and my likes use BASE; my photos uses PROFILE; any other channel falls
        // to CATEGORY.
        if (channel.equals(FeedType.POPULAR.getValue()) || channel.equals(FeedType.MY_FEED.getValue()) || channel.equals(FeedType.MY_LIKES.getValue())) {
            viewType = PageType.BASE.getValue();
        }
        else if (channel.equals(FeedType.MY_PHOTOS.getValue())) {
            viewType = PageType.PROFILE.getValue();
        }
        else viewType = PageType.CATEGORY.getValue();
    }

}
