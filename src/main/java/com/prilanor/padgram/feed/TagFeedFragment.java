/*
 * Shows recent media for viewQuery as a photo grid. TagFeedLoader requests the pages and
 * TagFeedCallback fills the list, then calls onFeedLoaded or onLoadError3. The loader's tag is
 * this fragment and the callback's tag is the loader, which is how the callback finds both. A like
 * tap updates the item at once and sends the change through a likes callback built in
 * onActivityCreated. Anonymous users are sent to a login dialog, and its result replays the tap.
 */
package com.prilanor.padgram.feed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.http.async.callback.AsyncCallback;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.PaginatedList;
import com.prilanor.padgram.adapter.PhotoGridAdapter;
import com.prilanor.padgram.callback.AdsCloseListener;
import com.prilanor.padgram.callback.DismissListener;
import com.prilanor.padgram.callback.MediaFeedListener;
import com.prilanor.padgram.callback.ResultListener;
import com.prilanor.padgram.util.ErrorHandler;
import com.prilanor.padgram.util.Enums.PageType;
import com.prilanor.padgram.util.FragmentUtils;
import com.bridania.RatePromptManager;

import java.util.List;

import org.pritera.Instagram;
import org.pritera.entity.likes.LikesFeed;
import org.pritera.entity.tags.TagMediaFeed;
import org.pritera.entity.users.feed.MediaFeedData;

public class TagFeedFragment extends BaseGridFragment<MediaFeedData> implements
        DismissListener {

    /**
     * This field is package-visible for TagFeedLoader. onCreate replaces the default with the
     * argument, and an empty or null value makes the loader skip requests.
     */
    String viewQuery = "";
    private Instagram instagram;
    private AsyncCallback<LikesFeed> likesCallback;

    /**
     * onCreate reads this argument back, so the fragment needs arguments and should be created
     * here.
     */
    public static TagFeedFragment newInstance(String viewQuery) {
        TagFeedFragment fragment = new TagFeedFragment();
        Bundle args = new Bundle();
        args.putString("com.prilanor.padgram.extra.VIEW_QUERY", viewQuery);
        fragment.setArguments(args);
        return fragment;
    }

    public TagFeedFragment setViewQuery(String q) {
        viewQuery = q;
        return this;
    }

    //////////////////////////////////////////
    // Loader methods for feed callback: start

    @Override
    protected void loadFirstPage() {
    }

    @Override
    protected AsyncCallback<TagMediaFeed> createTask() {
        // Passing the loader as the tag is how TagFeedCallback reaches the list.
        return new TagFeedCallback(this, TagMediaFeed.class, dataLoader);
    }

    @Override
    protected PaginatedList<MediaFeedData> createLoader() {
        // This fragment as the loader's tag is what TagFeedCallback casts back to TagFeedFragment.
        return new TagFeedLoader(this, getActivity(), this);
    }

    @Override
    protected SingleTypeAdapter<MediaFeedData> createAdapter(
            List<MediaFeedData> items) {
        // Uses the same grid adapter as the profile feed but with the CATEGORY page type.
        return new PhotoGridAdapter(getActivity(), getActivity()
                .getLayoutInflater(),
                items.toArray(new MediaFeedData[items.size()]),
                PageType.CATEGORY.getValue());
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

        // The likes callback is created here, so like taps need the activity to exist first.
        instagram = Instagram.getSharedInstagram(getActivity().getApplicationContext());
        initLikesCallback();

        setEmptyText(R.string.no_photos);
    }

    private void initLikesCallback() {
        likesCallback = new TagLikesCallback(this, LikesFeed.class, getActivity());
    }

    /**
     * Unlike the media feed, no location scan follows the sync.
     */
    final void onFeedLoaded() {
        dismiss();
        syncItemsFromLoader();
        finishRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        viewQuery = args.getString("com.prilanor.padgram.extra.VIEW_QUERY");
    }

    @Override
    public void dismiss() {
        // The host must implement DismissListener; when the fragment is detached, the dismiss is
        // skipped.
        DismissListener dismissListener = (DismissListener) getActivity();
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
    }

    public void onLikeClicked(View view, int position) {
        // Taps at or past the current item count are ignored. Anonymous users get the login dialog
        // with request code 4 and the tapped position.
        if (view != null && position < items.size()) {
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
            // The image and the request follow the state before the tap, and the flag flips
            // afterward, so the item shows the new state before the server answers.
            if (feed.isUserHasLiked()) {
                btnLikes.setImageResource(R.drawable.button_unlike);
                instagram.deleteUserLike(feed.getId(), likesCallback);
            } else {
                btnLikes.setImageResource(R.drawable.button_like);
                instagram.setUserLike(feed.getId(), likesCallback);
                RatePromptManager ratePromptManager = new RatePromptManager(getActivity());
                ratePromptManager.onSignificantEvent(true);
            }
            feed.setUserHasLiked(feed.isUserHasLiked() ? false : true);
        }
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // Only an OK result for code 4 replays the tap, and the position is 0 when it is absent
        // from "extra_bundle".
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
     * With no view at hand, the whole grid is redrawn through the adapter after the flag flips.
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
        // The host must implement MediaFeedListener, which receives the position and the full item
        // list.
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
        if (activity != null && activity instanceof AdsCloseListener) {
            ((AdsCloseListener)activity).onAdsCloseButtonClicked(view);
        }
    }

    /**
     * Called by TagFeedCallback.onFailure; the error is shown only while the fragment is attached.
     */
    void onLoadError3(Throwable exception) {
        dismiss();
        onLoadError(exception);
        if (hasActivity()) {
            ErrorHandler.handleError(getActivity(), exception);
        }
    }
}
