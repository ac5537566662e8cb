/*
 * Shows the users who liked one media item as a grid. It starts from a liker list passed in
 * through the arguments and can fetch the full list by media id through the API. newInstance packs
 * the likers and the id into the arguments, onCreate reads them back, and loadInitial seeds the
 * loader with the passed-in list. A successful request resets the loader, adds all returned users
 * at once and marks that nothing more remains, so likers are not fetched page by page.
 */
package com.prilanor.padgram.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.prilanor.instagramPrivateApi.Module.entity.Error;
import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.instagramPrivateApi.Module.response.ResponseLikes;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.prilanor.instagramPrivateApi.network.ApiRequest;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.GridRowAdapter.GridLayoutConfig;
import com.prilanor.padgram.adapter.LikerGridAdapter;
import com.prilanor.padgram.adapter.PagedItemList;
import com.prilanor.padgram.util.ErrorHandler;
import com.prilanor.padgram.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Media liker grid fragment
 */
public final class LikerGridFragment extends MediaListFragment<User> {

    /**
     * Likers passed in at creation. The list may be null, in which case likerCount is 0.
     */
    private ArrayList<User> likers;
    private int likerCount;
    private String mediaId;

    /**
     * The list travels as a Serializable inside the arguments, so onCreate can read it back after
     * recreation too.
     */
    public static LikerGridFragment newInstance(String mediaId, ArrayList<User> likers) {
        LikerGridFragment fragment = new LikerGridFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA", likers);
        bundle.putString("com.prilanor.padgram.extra.MEDIAFEED_ID", mediaId);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        likers = (ArrayList<User>) bundle.getSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA");
        mediaId = bundle.getString("com.prilanor.padgram.extra.MEDIAFEED_ID");

        likerCount = likers == null ? 0 : likers.size();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(R.string.no_likers);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected SingleTypeAdapter<User> createListAdapter(List<User> items) {
        return new LikerGridAdapter(getActivity(), getActivity().getLayoutInflater(),
                items.toArray(new User[items.size()]));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.liker_content_list;
    }

    @Override
    protected int getVerticalPadding() {
        return getResources().getDimensionPixelOffset(
                R.dimen.avatar_grid_spacing);
    }

    @Override
    protected void loadInitial() {
        // Twelve or fewer likers are taken as the complete list. Example: 12 likers turn off
        // further loading, while 13 leave hasMore as the loader already had it.
        if (likerCount <= 12) {
            mediaAdapter.setHasMore(false);
        }
        // The passed-in likers are shown first, and syncItems then points items at the loader's
        // list.
        mediaAdapter.setItems(likers);
        syncItems();
    }

    @Override
    protected ApiCallback<ResponseLikes> createLoader() {
        return new ApiCallback<ResponseLikes>() {

            @Override
            public void onSuccess(final ResponseLikes likes, ApiRequest request) {
                // The items are replaced, not appended: the loader is reset before the users are
                // added. Pagination is then cleared and hasMore set to false, so no further page
                // is requested.
                if (likes != null) {
                    final List<User> list = likes.users;
                    if (list != null) {
                        mediaAdapter.reset();
                        mediaAdapter.appendItems(list);
                        Logger.logInfo("=================== onSuccess, get user data : "
                                + Integer.toString(list.size()));
                    }
                    mediaAdapter.setPagination(null);
                    mediaAdapter.setHasMore(false);
                }
                onRequestSuccess();
                mediaAdapter.setRefreshing(false);
            }

            @Override
            public void onFailure(final Error error, ApiRequest request) {
                onRequestError(error);
                mediaAdapter.setRefreshing(false);
            }
        };
    }

    @Override
    protected PagedItemList<User> createMediaAdapter() {

        return new PagedItemList<User>(getActivity(), this) {
            @Override
            public void fetch(boolean loadMore) {
                // refreshing is set before the id check. With no media id it is cleared again at
                // once and no request is sent; loading records whether this call was a load-more.
                refreshing = true;
                loading = loadMore;
                if(TextUtils.isEmpty(mediaId)) {
                    refreshing = false;
                }  else {
                    api.getMediaLikers(mediaId, feedLoader);
                }
            }
        };
    }

    private void onRequestSuccess() {
        syncItems();
        onDataLoaded();
    }

    private void onRequestError(Error error) {
        // The failure path runs even when the fragment is detached; the error is shown only while
        // an activity exists.
        onDataFailed();

        if (hasActivity()) {
            ErrorHandler.showError(getActivity(), error);
        }
    }

    @Override
    protected int getColumnCountRes() {
        return R.integer.liker_num_cols;
    }

    @Override
    protected GridLayoutConfig getItemClickListener() {
        GridLayoutConfig config = new GridLayoutConfig();
        Resources r = getActivity().getResources();
        config.setType(2).setRightMargin(
                r.getDimensionPixelSize(R.dimen.avatar_grid_spacing))
                .setBottomMargin(r.getDimensionPixelSize(R.dimen.avatar_grid_spacing)).setLeftMargin(0);
        return config;
    }

    public void updateFooter() {
        // Example: with 3 items the footer is removed from the list. With 4 or more, a further
        // load starts only if the loader still reports more.
        if (mediaAdapter.getCount() < 4) {
            listView.removeFooterView(footerView);
        } else {
            if (mediaAdapter.isHasMore()) {
                loadMore();
            }
        }
    }
}
