/*
 * Shows a paged grid of the users who follow, or are followed by, the account whose id is passed
 * in, and lets the viewer follow or unfollow each of them. Pages are requested by the anonymous
 * PagedItemList, and the callback from createLoader turns each User into a UserProfileData with
 * placeholder counts and relationship before appending it. As the grid adapter reports positions,
 * loadFriendship and loadCounts fetch per-user data once per position, store it in the item and
 * patch the visible cell in place. A follow tap goes straight to the API when a session user
 * exists; otherwise a login dialog is shown and the follow resumes in onResult under request code
 * 7.
 */
package com.prilanor.padgram.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.prilanor.instagramPrivateApi.Module.entity.Error;
import com.prilanor.instagramPrivateApi.Module.entity.RelationFriendship;
import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFollow;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFollowers;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFriendship;
import com.prilanor.instagramPrivateApi.Module.response.ResponseUser;
import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.prilanor.instagramPrivateApi.network.ApiRequest;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.GridRowAdapter.GridLayoutConfig;
import com.prilanor.padgram.adapter.PagedItemList;
import com.prilanor.padgram.adapter.UserGridAdapter;
import com.prilanor.padgram.listener.CancelListener;
import com.prilanor.padgram.listener.ResultListener;
import com.prilanor.padgram.model.Counts2;
import com.prilanor.padgram.model.UserProfileData;
import com.prilanor.padgram.ui.UserProfileActivity;
import com.prilanor.padgram.util.AppConfig;
import com.prilanor.padgram.util.CountFormatter;
import com.prilanor.padgram.util.Enums.FollowType;
import com.prilanor.padgram.util.ErrorHandler;
import com.prilanor.padgram.util.Logger;
import com.prilanor.padgram.util.SocialUtils;
import com.prilanor.padgram.util.helpers.FollowUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserListFragment extends MediaListFragment<UserProfileData>
        implements UserGridAdapter.UserActionListener, CancelListener {
    /**
     * Set only in onFollowClick when no one is logged in, so that onResult can relabel the same
     * button after login; a later logged-out tap replaces it.
     */
    private Button pendingFollowButton = null;

    /**
     * Account whose list is shown; when it is null or empty, fetch sends no request and only
     * clears refreshing.
     */
    private String mediaFeedId;
    /**
     * Compared with FollowType values: FOLLOWER selects getFollowers and any other value selects
     * getFollowing; FOLLOWING also drives the outgoingReq placeholder in toListItems.
     */
    private int viewChannel;

    // Positions whose friendship / counts have already been requested
    Map<String, String> loadedFriendshipPositions;
    /**
     * Both maps are used as sets: the key is the position as a decimal string and the value is
     * always "".
     */
    Map<String, String> loadedCountPositions;
    /**
     * Assigned in onActivityCreated, so every API call and toListItems expect that step to have
     * run first.
     */
    private InstagramApi2 userApi;
    private SessionManager sessionManager;

    /**
     * The values go into the arguments bundle under the same keys that onCreate reads, so they
     * survive when the framework recreates the fragment.
     */
    public static UserListFragment newInstance(String id, int channel) {
        UserListFragment fragment = new UserListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("com.prilanor.padgram.extra.MEDIAFEED_ID", id);
        bundle.putInt("com.prilanor.padgram.extra.VIEW_CHANNEL", channel);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the fragment to have been built by newInstance; without arguments this bundle is
        // null and the next line fails.
        Bundle bundle = getArguments();
        mediaFeedId = bundle.getString("com.prilanor.padgram.extra.MEDIAFEED_ID");
        viewChannel = bundle.getInt("com.prilanor.padgram.extra.VIEW_CHANNEL");

        // Created here so that reload and the load methods can use them before any page arrives.
        loadedFriendshipPositions = new HashMap<String, String>();
        loadedCountPositions = new HashMap<String, String>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        userApi = InstagramApi2.getInstance();
        sessionManager = SessionManager.getInstance();

        setEmptyText(R.string.no_users);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Bundle data) {
        // Only RESULT_OK goes on; any other value drops the result, and the pending follow is
        // not resumed.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            // Login finished: resume the pending follow action
            case 7:
                // The position that onFollowClick put into its info bundle is read back from here,
                // and falls back to 0 when absent.
                Bundle extras = data.getBundle("extra_bundle");
                if (extras != null) {
                    int position = extras.getInt("com.prilanor.padgram.extra.MEDIAFEED_POSITION", 0);
                    // toggleFollow checks the position against the current item count, so if the
                    // list has shrunk since the tap, nothing happens.
                    toggleFollow(pendingFollowButton, position);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected SingleTypeAdapter<UserProfileData> createListAdapter(List<UserProfileData> items) {
        // The adapter receives an array built from the list at this moment, sized exactly to the
        // item count.
        UserGridAdapter adapter = new UserGridAdapter(getActivity(), this,
                getActivity().getLayoutInflater(), items.toArray(new UserProfileData[items.size()]));
        adapter.setPage(viewChannel);

        return adapter;
    }

    @Override
    public void reload() {
        // Clearing both maps before the reload means positions already seen get their friendship
        // and counts requested again for the new items; without it they would be skipped.
        loadedFriendshipPositions.clear();
        loadedCountPositions.clear();
        super.reload();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.user_content_list;
    }

    /**
     * No request is made here; the fetch override in createMediaAdapter is what calls the API.
     */
    @Override
    protected void loadInitial() {
    }

    private List<UserProfileData> toListItems(List<User> users) {
        // True only on the FOLLOWING channel while a user is logged in and the listed id equals
        // that user's id. For example, a session id "42", mediaFeedId "42" and the FOLLOWING
        // channel give true, so every item starts with outgoingReq set.
        boolean accounts = FollowType.FOLLOWING.getValue() == viewChannel
                && sessionManager.getCurrentUser() != null
                && mediaFeedId.contentEquals(sessionManager.getCurrentUserId());
        int size = users.size();

        List<UserProfileData> mediaFeeds = new ArrayList<UserProfileData>(size);
        for (int i = 0; i < size; i++) {
            UserProfileData feeditem = new UserProfileData();

            User user = users.get(i);
            feeditem.setUser(user);

            Counts2 counts = new Counts2();
            // Media -1 and zero follow counts are placeholders until loadCounts replaces the whole
            // Counts2 for this position.
            counts.setMedia(-1);
            counts.setFollows(0);
            counts.setFollowedBy(0);
            feeditem.setCounts(counts);

            RelationFriendship relation = new RelationFriendship();
            // Placeholder relationship; loadFriendship later swaps in a new object built from the
            // server reply.
            relation.isPrivate = false;
            relation.incomingReq = false;
            relation.outgoingReq = accounts ? true : false;
            feeditem.setRelationship(relation);

            mediaFeeds.add(feeditem);
        }

        return mediaFeeds;

    }

    @Override
    protected ApiCallback<ResponseFollowers> createLoader() {
        return new ApiCallback<ResponseFollowers>() {
            @Override
            public void onSuccess(ResponseFollowers response, ApiRequest request) {
                if (response != null) {
                    List<User> users = response.users;
                    if (users!=null) {
                        // fetch stores its load flag in loading: a refresh (false) empties the
                        // list before appending, while a load-more (true) appends to what is
                        // already there.
                        if(!mediaAdapter.isLoading()){
                            mediaAdapter.reset();
                        }
                        mediaAdapter.appendItems(toListItems(users));
                        // An empty page stops paging here, but bigList is set right after whenever
                        // the response is non-null, and that decides the final value.
                        if(users.size()==0){
                            mediaAdapter.setHasMore(false);
                        }
                        Logger.logInfo("=================== onSuccess, get user data : " + Integer.toString(users.size()));
                    }
                    // The cursor is kept as the adapter's nextMaxId and passed back as the paging
                    // argument in fetch().
                    String lastCursor = response.nextMaxId;
                    mediaAdapter.setNextMaxId(lastCursor);
                    mediaAdapter.setHasMore(response.bigList);

                }
                // Runs even when the response is null, so the host is still notified and the
                // refresh state is still cleared.
                updateAll();
                mediaAdapter.setRefreshing(false);
            }

            @Override
            public void onFailure(com.prilanor.instagramPrivateApi.Module.entity.Error e, ApiRequest request) {
                // showError also notifies the host and marks the load as failed before the
                // refreshing flag is cleared.
                showError(e);
                mediaAdapter.setRefreshing(false);
            }
        };
    }

    @Override
    protected PagedItemList<UserProfileData> createMediaAdapter() {
        return new PagedItemList<UserProfileData>(getActivity(), this) {
            @Override
            public void fetch(boolean load) {
                // Set before the request and cleared by whichever callback comes back; with an
                // empty id it is cleared at once, because no callback will arrive.
                refreshing = true;
                loading = load;
                if (TextUtils.isEmpty(mediaFeedId)) {
                    refreshing = false;
                } else {
                    if (FollowType.FOLLOWER.getValue() == viewChannel) {
                        // nextMaxId holds the cursor saved from the previous response, so each
                        // call asks for the page after the last one received.
                        api.getFollowers(mediaFeedId, nextMaxId, feedLoader);
                    } else {
                        api.getFollowing(mediaFeedId, nextMaxId, feedLoader);
                    }
                }
            }
        };
    }

    private void updateAll() {
        // Tells the host activity through CancelListener first, then syncs the items into the view
        // and reports that data loaded.
        onCancel();

        syncItems();
        onDataLoaded();
    }

    private void showError(Error e) {
        onCancel();

        onDataFailed();

        // Checked because the callback can arrive after the fragment has left its activity.
        if (hasActivity())
            ErrorHandler.showError(getActivity(), e);

    }

    /**
     * Changes only the field and not the arguments, so a recreated fragment goes back to the id
     * from newInstance; it returns this so calls can be chained.
     */
    public UserListFragment setMediaFeedId(String mediaFeedId) {
        this.mediaFeedId = mediaFeedId;

        return this;
    }

    @Override
    public void onCancel() {
        // The host activity must implement CancelListener or this cast throws; a null activity
        // while detached is skipped.
        CancelListener listener = ((CancelListener) getActivity());
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * The button label and outgoingReq change before the request is sent, while relation.following
     * changes only when onSuccess returns followData. A failure shows an error and leaves the new
     * label in place. For example, following true sets the label to Follow and sends unfollow.
     */
    private void toggleFollow(final Button button, final int position) {
        if (position < items.size()) {
            UserProfileData feedItem = items.get(position);
            final RelationFriendship relation = feedItem.getRelationship();
            final UserProfileData profile = feedItem;
            // The numeric user id is sent to the API as its decimal string.
            final String userId = Long.toString(feedItem.getUser().userId);

            ApiCallback<ResponseFollow> listener = new ApiCallback<ResponseFollow>() {
                @Override
                public void onSuccess(ResponseFollow response, ApiRequest request) {
                    RelationFriendship data = response.followData;
                    if (data != null) {
                        relation.following = data.following;

                        FollowUtils.setFollowState(data.following, profile.getUser());
                    }
                }

                @Override
                public void onFailure(Error e, ApiRequest request) {
                    ErrorHandler.showError(getActivity(), e);
                }
            };
            if (relation.following) {
                if (button != null) {
                    button.setText(R.string.relation_follow);
                }
                relation.outgoingReq = false;
                userApi.unfollow(userId, listener);
            } else {
                if (button != null) {
                    button.setText(R.string.relation_following);
                }
                relation.outgoingReq = true;
                userApi.follow(userId, listener);
            }
        }
    }

    public void loadFriendship(final int position) {
        // The position is marked before the request, so repeated size callbacks for one cell send
        // only one request; a failed request stays marked and is not retried until reload.
        if (!hasActivity() || position >= items.size() || loadedFriendshipPositions.containsKey(Integer.toString(position))) {
            return;
        }
        loadedFriendshipPositions.put(Integer.toString(position), "");

        UserProfileData feedItem = items.get(position);
        final User user = feedItem.getUser();

        ApiCallback<ResponseFriendship> l = new ApiCallback<ResponseFriendship>() {
            @Override
            public void onSuccess(ResponseFriendship responseFriendship, ApiRequest request) {
                if (responseFriendship != null) {
                    // Every friendship field is copied into a fresh RelationFriendship, which
                    // replaces the placeholder from toListItems.
                    RelationFriendship relation = new RelationFriendship();
                    relation.following = responseFriendship.following;
                    relation.outgoingReq = responseFriendship.outgoingReq;
                    relation.blocking = responseFriendship.blocking;
                    relation.followedBy = responseFriendship.followedBy;
                    relation.incomingReq = responseFriendship.incomingReq;
                    relation.isPrivate = responseFriendship.isPrivate;
                    if (relation != null) {
                        updateFriendship(position, relation);
                    } else {
                        updateFriendship(position, null);
                    }
                }
            }

            @Override
            public void onFailure(Error error, ApiRequest request) {
                // A null relation makes updateFriendship return at once, so the placeholder
                // relationship stays.
                updateFriendship(position, null);
            }
        };

        userApi.getFriendship(Long.toString(user.userId), l);
    }

    public void loadCounts(final int position) {
        if (!hasActivity() || position >= items.size() || loadedCountPositions.containsKey(Integer.toString(position))) {
            return;
        }
        // Same once-per-position rule as loadFriendship, using the separate counts map.
        loadedCountPositions.put(Integer.toString(position), "");

        UserProfileData feedItem = items.get(position);
        final User user = feedItem.getUser();

        ApiCallback<ResponseUser> l = new ApiCallback<ResponseUser>() {
            @Override
            public void onSuccess(ResponseUser responseUser, ApiRequest request) {
                if (responseUser != null) {
                    User tmpUser = responseUser.user;
                    if (tmpUser != null) {
                        // The counts are rebuilt from the full user record: following count,
                        // follower count and media count.
                        Counts2 counts = new Counts2();
                        counts.setFollows(tmpUser.followingCount);
                        counts.setFollowedBy(tmpUser.followerCount);
                        counts.setMedia(tmpUser.mediaCount);
                        updateCounts(position, counts);
                    } else {
                        updateCounts(position, null);
                    }
                }
            }

            @Override
            public void onFailure(Error error, ApiRequest request) {
                handleItemError(position, error);
            }
        };

        userApi.getUserInfo(Long.toString(user.userId), l);
    }
    /**
     * Refreshes the adapter without clearing the loaded-position maps, unlike reload.
     */
    public void reload2() {
        refreshAdapter();
    }

    public void updateFriendship(int position, RelationFriendship relationShip) {
        // The relationship is always stored, but the button is redrawn only when following is
        // true, so a not-following reply leaves the cell's current label.
        if (relationShip == null || position >= items.size()) {
            return;
        }

        UserProfileData profile = items.get(position);
        profile.setRelationship(relationShip);
        if (relationShip.following) {
            // Any exception from the view lookup is logged rather than thrown, so a missing cell
            // cannot break the callback.
            try{
                updateFollowButton(position, relationShip);

            }catch(Exception e){
                Logger.logInfo("e: "+e.getLocalizedMessage());
            }
        }
    }

    public void updateCounts(int position, Counts2 counts) {
        if (counts == null || position >= items.size()) {
            return;
        }

        UserProfileData profile = items.get(position);
        // Stored in the item first, so the value stays in the data even when the cell is off
        // screen.
        profile.setCounts(counts);
        try{
            updateCountsView(position, counts);
        }catch (Exception e){
            Logger.logInfo("e: "+e.getLocalizedMessage());
        }
    }

    public void handleItemError(int position, Error error) {
        if (position >= items.size()) {
            return;
        }


    }

    private void updateCountsView(int position, Counts2 counts) {
        // Converts an adapter position to an index among the visible children: position 10 with
        // first visible 8 gives child 2. An off-screen position finds no child, and nothing is
        // drawn.
        int first = listView.getFirstVisiblePosition();
        int index = position - first;
        View layout = listView.getChildAt(index);
        if (layout != null) {
            TextView textView = (TextView) layout.findViewById(R.id.tv_countinfo);
            if (textView != null) {
                if (counts != null) {
                    String formatStr = getActivity().getResources().getString(R.string.user_counts);
                    // The user_counts string takes three values in this order: media, followers,
                    // following, each shortened by CountFormatter.
                    String countsInfo = String.format(formatStr,
                            CountFormatter.formatCount(counts.getMedia()),
                            CountFormatter.formatCount(counts.getFollowedBy()),
                            CountFormatter.formatCount(counts.getFollows()));

                    textView.setText(countsInfo);
                } else {
                    String privateInfo = getActivity().getResources().getString(R.string.ie_photos_private_view);
                    textView.setText(privateInfo);
                }
            }
        }
    }

    private void updateFollowButton(int position, RelationFriendship relation) {
        int first = listView.getFirstVisiblePosition();
        int index = position - first;
        View layout = listView.getChildAt(index);

        if (layout != null) {
            Button button = (Button) layout.findViewById(R.id.btn_follow);
            if (button != null) {
                applyFollowState(button, relation);
            }
        }
    }
    /**
     * FOLLOWNONE and FOLLOWEDBY both show Follow because the viewer does not follow that user; a
     * relation outside the listed cases leaves the text unchanged.
     */
    private void applyFollowState(Button button, RelationFriendship relation) {
        switch (SocialUtils.toSocialRelation(relation)) {
            case FOLLOWNONE:
            case FOLLOWEDBY:
                button.setText(R.string.relation_follow);
                break;
            case FOLLOWING:
                button.setText(R.string.relation_following);
                break;
            case FOLLOWMUTUAL:
                button.setText(R.string.relation_following);
                break;
            default:
        }
    }

    @Override
    protected int getColumnCountRes() {
        return R.integer.user_num_cols;
    }

    @Override
    protected GridLayoutConfig getItemClickListener() {
        // Type 1 cells use the avatar width, with grid spacing on the right and bottom and no left
        // margin.
        GridLayoutConfig layoutConfig = new GridLayoutConfig();
        Resources resources = getActivity().getResources();
        layoutConfig.setType(1)
                .setRightMargin(resources.getDimensionPixelSize(R.dimen.grid_horizontal_spacing))
                .setBottomMargin(resources.getDimensionPixelSize(R.dimen.grid_vertical_spacing))
                .setWidth(AppConfig.avatarItemSize)
                .setLeftMargin(0);
        return layoutConfig;
    }
    @Override
    public void onAvatarClick(View v, UserProfileData data) {
        // Opens the profile screen for the tapped user.
        startActivity(UserProfileActivity.profileIntent(data.getUser()));
    }

    @Override
    public void onFollowClick(View v, final UserProfileData data) {
        // The adapter must have set an Integer position tag on the view; reading it comes before
        // the null check on v, so v is expected to be non-null.
        final int position = (int) v.getTag(R.id.item_position_key);
        if (v != null && position < items.size()) {
            if (sessionManager.getCurrentUser() == null) {
                // Not logged in: remember the button and ask for login first
                pendingFollowButton = (Button) v;

                Bundle info = new Bundle();
                info.putInt("com.prilanor.padgram.extra.MEDIAFEED_POSITION", position);
                // Request code 7 matches the case in onResult that resumes the follow after login.
                LoginDialogFragment.showLoginDialogWithArgs((ResultListener) getActivity(), 7,
                        getActivity().getString(R.string.login_instagram), "", info);
            } else {
                toggleFollow((Button) v, position);
            }
        }
    }

    @Override
    public void onSizeChanged(int page, int position) {
        // Each size report for a cell asks for its friendship; the map makes repeats return early.
        loadFriendship(position);
    }

    @Override
    public void onPositionChanged(int page, int position) {
        // Each position report asks for that user's counts, again once per position until reload.
        loadCounts(position);

    }
}
