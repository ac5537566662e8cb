/*
 * Shows the likers of one media item as a list in a dialog. The static show helpers open it and
 * put the text, the count and the media id into the arguments. The loader's fetch requests the
 * likers for that id. On success the loader's items are replaced by the returned users and hasMore
 * is cleared, and the private loadMore then syncs items and updates the adapter. A failure updates
 * the footer and shows the error while the fragment is attached; a tap on a row passes the
 * position and its user to the hosting activity.
 */
package com.prilanor.padgram.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.prilanor.instagramPrivateApi.Module.entity.Error;
import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.instagramPrivateApi.Module.response.ResponseLikes;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.prilanor.instagramPrivateApi.network.ApiRequest;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.PagedItemList;
import com.prilanor.padgram.adapter.UserListAdapter;
import com.prilanor.padgram.listener.ResultListener;
import com.prilanor.padgram.listener.UserSelectedListener;
import com.prilanor.padgram.util.ErrorHandler;
import com.prilanor.padgram.util.Logger;

import java.util.List;

/**
 * Media liker list fragment
 */
public final class LikerListFragment extends AbstractFeedFragment<User> {
    private String mediaId;

    /**
     * Convenience form that passes an empty description and subtitle.
     */
    public static void showLikers(final ResultListener listener, final int likerCount,
                                  String mediaId) {
        showLikersDialog(listener, mediaId, likerCount, "", "");
    }

    public static void showLikersDialog(final ResultListener listener, String mediaId,
                                        final int likerCount, final String description, final String subtitle) {
        Bundle arg = createArguments(description, subtitle, likerCount);
        arg.putString("com.prilanor.padgram.extra.MEDIAFEED_ID", mediaId);
        show(listener, new LikerListFragment(), arg, "account_dialog");
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments hold no media id, mediaId is null and fetch sends no request.
        mediaId = getArguments().getString("com.prilanor.padgram.extra.MEDIAFEED_ID");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end are reported as a pair under the same name, around resume and
        // pause.
        com.umeng.analytics.MobclickAgent.onPageStart("LikerFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("LikerFragment");
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(R.string.no_likers);
    }

    @Override
    protected int getFooterLayout() {
        return R.string.like_load;
    }

    @Override
    protected boolean shouldLoadOnStart() {
        return true;
    }

    @Override
    protected SingleTypeAdapter<User> buildAdapter(List<User> items) {
        return new UserListAdapter(getActivity(), getActivity().getLayoutInflater(),
                items.toArray(new User[items.size()]),
                R.layout.liker_list_item);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.liker_content_list;
    }

    /**
     * Nothing is preloaded here; since shouldLoadOnStart returns true, the data comes from the
     * first fetch.
     */
    @Override
    protected void initLoader() {

    }

    @Override
    protected ApiCallback<ResponseLikes> createHandler() {
        return new ApiCallback<ResponseLikes>() {

            @Override
            public void onSuccess(final ResponseLikes likes, ApiRequest request) {
                // A null response or a null user list still reaches loadMore, so the view is
                // redrawn with whatever items the loader already had.
                if (likes != null) {
                    final List<User> list = likes.users;
                    if (list != null) {
                        loader.reset();
                        loader.appendItems(list);
                        Logger.logInfo("=================== onSuccess, get user data : "
                                + Integer.toString(list.size()));
                    }
                    loader.setPagination(null);
                    loader.setHasMore(false);
                }
                // Calls the private loadMore below, which only syncs and redraws; it does not
                // request another page.
                LikerListFragment.this.loadMore();
                loader.setRefreshing(false);
            }

            @Override
            public void onFailure(final Error error, ApiRequest request) {
                onRequestError(error);
                loader.setRefreshing(false);
            }
        };
    }

    @Override
    protected PagedItemList<User> createLoader() {

        return new PagedItemList<User>(getActivity(), this) {
            @Override
            public void fetch(boolean loadMore) {
                // refreshing is set before the id check, so an empty id clears it at once and
                // sends nothing.
                refreshing = true;
                loading = loadMore;
                if (TextUtils.isEmpty(mediaId)) {
                    refreshing = false;
                } else {
                    api.getMediaLikers(mediaId, loaderHandler);
                }
            }
        };
    }

    private void loadMore() {
        // items must point at the loader's list before updateAdapter runs, or the adapter would
        // not see the new users.
        syncItems();
        updateAdapter();
    }

    private void onRequestError(Error error) {
        // The footer is updated before the error is shown, and the update happens even when the
        // fragment is no longer attached.
        updateFooter();
        if (isAttached()) {
            ErrorHandler.showError(getActivity(), error);
        }
    }

    @Override
    public void onItemClicked(ListView listView, View v, int position, long id) {
        // The cast throws if the activity does not implement UserSelectedListener; the null check
        // only covers a detached fragment.
        UserSelectedListener activity = (UserSelectedListener) getActivity();
        if (activity != null) {
            activity.onUserSelected(position, items.get(position));
        }
    }
}
