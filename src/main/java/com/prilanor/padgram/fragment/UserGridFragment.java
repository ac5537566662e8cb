/*
 * Shows a grid of users: search results when a query is set, otherwise suggested users gathered
 * from every suggestion group. Either response is turned into items with placeholder counts and an
 * all-false relationship. Follower counts and follow state are then fetched one item at a time
 * when the adapter reports a position. Two maps keyed by position make sure each fetch is issued
 * at most once until reload. Follow clicks toggle the relationship right away when a session user
 * exists. Otherwise they open a login dialog with request code 7, and onResult replays the toggle
 * for the saved button and position.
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
import com.prilanor.instagramPrivateApi.Module.entity.RecommendedUser;
import com.prilanor.instagramPrivateApi.Module.entity.RelationFriendship;
import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.instagramPrivateApi.Module.entity.UserGroup;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFollow;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFriendship;
import com.prilanor.instagramPrivateApi.Module.response.ResponseSearchUser;
import com.prilanor.instagramPrivateApi.Module.response.ResponseUser;
import com.prilanor.instagramPrivateApi.Module.response.ResponseUserGroups;
import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.prilanor.instagramPrivateApi.network.ApiRequest;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.GridRowAdapter;
import com.prilanor.padgram.adapter.PagedItemList;
import com.prilanor.padgram.adapter.UserGridAdapter;
import com.prilanor.padgram.listener.CancelListener;
import com.prilanor.padgram.listener.ResultListener;
import com.prilanor.padgram.model.Counts2;
import com.prilanor.padgram.model.UserProfileData;
import com.prilanor.padgram.ui.UserProfileActivity;
import com.prilanor.padgram.util.CountFormatter;
import com.prilanor.padgram.util.ErrorHandler;
import com.prilanor.padgram.util.Logger;
import com.prilanor.padgram.util.SocialUtils;
import com.prilanor.padgram.util.helpers.FollowUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserGridFragment extends
		MediaListFragment<UserProfileData> implements
		UserGridAdapter.UserActionListener, CancelListener {
	private InstagramApi2 apiClient;
	private String viewQuery = "";
	/**
	 * Button clicked while logged out, kept so onResult can update its label after login.
	 */
	private Button pendingButton = null;;
	private SessionManager session;

	public static UserGridFragment newInstance(String viewQuery) {
		UserGridFragment frag = new UserGridFragment();
		Bundle args = new Bundle();
		// Read back in onCreate, so the query survives fragment re-creation.
		args.putString("com.prilanor.padgram.extra.VIEW_QUERY", viewQuery);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overwrites any value passed to setViewQuery before onCreate.
		viewQuery = getArguments().getString(
				"com.prilanor.padgram.extra.VIEW_QUERY");
		// Created here, before any position can be requested, and cleared on reload.
		friendshipLoaded = new HashMap<String, String>();
		countsLoaded = new HashMap<String, String>();
	}

	private void finishLoading() {
		// Tells the host activity to stop its progress state before the items are synced and
		// marked loaded.
		onCancel();
		syncItems();
		onDataLoaded();
	}

	private void showError(Error error) {
		onCancel();
		onDataFailed();
		// The callback can arrive after the fragment has left its activity, and the error dialog
		// needs one.
		if (hasActivity()) {
			ErrorHandler.showError(getActivity(), error);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		apiClient = InstagramApi2.getInstance();
		session = SessionManager.getInstance();
		setEmptyText(R.string.no_users);
	}

	@Override
	public void onResult(int requestCode, int resultCode, Bundle args) {
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			// Request code 7 is the one passed to the login dialog in onFollowClick; the position
			// travels inside the nested "extra_bundle" and defaults to 0.
			case 7:
				args = args.getBundle("extra_bundle");
				if (args != null) {
					toggleFollow(pendingButton, args.getInt(
							"com.prilanor.padgram.extra.MEDIAFEED_POSITION", 0));
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected SingleTypeAdapter<UserProfileData> createListAdapter(
			List<UserProfileData> items) {
		final UserGridAdapter adapter = new UserGridAdapter(getActivity(),
				this, getActivity().getLayoutInflater(),
				items.toArray(new UserProfileData[items.size()]));
		// The grid adapter starts at page 1.
		adapter.setPage(1);
		return adapter;
	}

	@Override
	public void reload() {
		// Positions are reused by new results, so the loaded markers must be cleared or the new
		// users would never get counts or follow state.
		friendshipLoaded.clear();
		countsLoaded.clear();
		super.reload();
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.user_content_list;
	}

	@Override
	protected void loadInitial() {
	}

	/**
	 * Counts start at media -1 and zero followers and follows; the relationship starts with all
	 * flags false. The real values arrive later through loadCounts and loadFriendship.
	 */
	private List<UserProfileData> toListItems(List<User> users) {
		int size = users.size();
		List<UserProfileData> items = new ArrayList<UserProfileData>(size);
		for (int i = 0; i < size; i++) {
			UserProfileData item = new UserProfileData();
			item.setUser(users.get(i));
			Counts2 count = new Counts2();
			count.setMedia(-1);
			count.setFollows(0);
			count.setFollowedBy(0);
			item.setCounts(count);
			RelationFriendship shp = new RelationFriendship();
			shp.isPrivate = false;
			shp.incomingReq = false;
			shp.outgoingReq = false;
			item.setRelationship(shp);
			items.add(item);
		}
		return items;
	}

	@Override
	protected ApiCallback<ResponseSearchUser> createLoader() {
		return new ApiCallback<ResponseSearchUser>() {
			@Override
			public void onSuccess(ResponseSearchUser response,
					ApiRequest request) {
				if (response != null) {
					List<User> users = response.items;
					if (users != null) {
						// A fresh load replaces the existing items; while loading more, they are
						// appended instead.
						if (!mediaAdapter.isLoading()) {
							mediaAdapter.reset();
						}
						mediaAdapter.appendItems(toListItems(users));
						if (users.size() == 0) {
							mediaAdapter.setHasMore(false);
						}
						Logger.logInfo("=================== onSuccess, get user data : "
								+ Integer.toString(users.size()));
					}
					// Any non-null response turns paging off, so search shows a single page.
					mediaAdapter.setHasMore(false);
				}
				// Runs for a null response too, so the loading state always ends.
				finishLoading();
				mediaAdapter.setRefreshing(false);
			}

			@Override
			public void onFailure(Error error, ApiRequest request) {
				showError(error);
				mediaAdapter.setRefreshing(false);
			}

		};
	}

	private ApiCallback<ResponseUserGroups> suggestionsCallback() {
		return new ApiCallback<ResponseUserGroups>() {
			@Override
			public void onSuccess(ResponseUserGroups response,
								  ApiRequest request) {
				if (response != null) {
					List<User> userList = new ArrayList<User>();
					// Users from every group are flattened into one list, in group order.
					for (UserGroup userGroup : response.groups) {
						if (userGroup.items != null) {
							for (RecommendedUser recommendedUser: userGroup.items) {
								userList.add(recommendedUser.user);
							}

						}
					}

					if (userList != null) {
						if (!mediaAdapter.isLoading()) {
							mediaAdapter.reset();
						}
						mediaAdapter.appendItems(toListItems(userList));
						if (userList.size() == 0) {
							mediaAdapter.setHasMore(false);
						}
						Logger.logInfo("=================== onSuccess, get user data : "
								+ Integer.toString(userList.size()));
					}
					// As with search, suggestions are never paged.
					mediaAdapter.setHasMore(false);
				}
				finishLoading();
				mediaAdapter.setRefreshing(false);
			}

			@Override
			public void onFailure(Error error, ApiRequest request) {
				showError(error);
				mediaAdapter.setRefreshing(false);
			}

		};
	}

	@Override
	protected PagedItemList<UserProfileData> createMediaAdapter() {
		return new PagedItemList<UserProfileData>(getActivity(), this) {
			@Override
			public void fetch(boolean loading) {
				refreshing = true;
				this.loading = loading;
				// without a query, suggested users are shown instead of search results
				if (TextUtils.isEmpty(viewQuery)) {
					api.getSuggestedUsers(suggestionsCallback());
					refreshing = false;
				} else {
					api.searchUsers(viewQuery, feedLoader);
				}
			}
		};
	}

	/**
	 * Returns this for chaining; the value is used by the next fetch.
	 */
	public UserGridFragment setViewQuery(String viewQuery) {
		this.viewQuery = viewQuery;
		return this;
	}

	@Override
	public void onCancel() {
		// The host activity must implement CancelListener, or this cast throws.
		final CancelListener activity = (CancelListener) getActivity();
		if (activity != null)
			activity.onCancel();
	}

	private ApiCallback<ResponseFollow> createFollowHandler(
			final UserProfileData data, final RelationFriendship relationship) {
		return new ApiCallback<ResponseFollow>() {
			@Override
			public void onSuccess(ResponseFollow response, ApiRequest request) {
				// Only the following flag is copied back, both into the item's relationship and
				// into the shared follow state for that user.
				RelationFriendship relation = response.followData;
				if (relation != null) {
					relationship.following = relation.following;
					FollowUtils.setFollowState(
							Boolean.valueOf(relation.following), data.getUser());
				}
			}

			@Override
			public void onFailure(Error error, ApiRequest request) {
				ErrorHandler.showError(getActivity(), error);
			}

		};
	}

	private void toggleFollow(Button button, int position) {
		// Positions past the list end are ignored; a negative position would make items.get throw.
		if (position < items.size()) {
			UserProfileData data = items.get(position);
			RelationFriendship relationship = data.getRelationship();
			String userId = Long.toString(data.getUser().userId);
			ApiCallback<ResponseFollow> callback = createFollowHandler(data, relationship);
			// The label is switched before the request completes. For example, a followed user
			// shows "follow" at once and is then unfollowed, with outgoingReq cleared.
			if (relationship.following) {
				if (button != null)
					button.setText(R.string.relation_follow);

				relationship.outgoingReq = false;
				apiClient.unfollow(userId, callback);
			} else {
				if (button != null)
					button.setText(R.string.relation_following);
				relationship.outgoingReq = true;
				apiClient.follow(userId, callback);
			}
		}
		return;
	}

	public void updateFriendship(int position, RelationFriendship relationship) {
		if (relationship != null) {
			if (position < items.size()) {
				items.get(position).setRelationship(relationship);
				// The item keeps any relationship it is given, but the visible button is restyled
				// only when the user is followed.
				if (relationship.following) {
					try {
						bindFollowButton(position, relationship);
					} catch (Exception e) {
						// A binding failure is logged instead of thrown, since the row may be
						// recycled or gone.
						Logger.logInfo("e: " + e.getLocalizedMessage());
					}

				}
			}
		}
	}

	public void updateCounts(int position, Counts2 counts) {
		if (counts != null) {

			if (position < items.size()) {

				items.get(position).setCounts(counts);
				try {
					bindCounts(position, counts);
				} catch (Exception e) {
					Logger.logInfo("e: " + e.getLocalizedMessage());
				}

			}
		}
	}

	private ApiCallback<ResponseFriendship> friendshipLoader(final int position) {
		return new ApiCallback<ResponseFriendship>() {
			@Override
			public void onSuccess(ResponseFriendship response,
								  ApiRequest request) {
				if (response != null) {
					// The response's flags are copied into a new relationship object; on failure
					// null is passed, and updateFriendship ignores it.
					RelationFriendship friendship = new RelationFriendship();
					friendship.following = response.following;
					friendship.incomingReq = response.incomingReq;
					friendship.outgoingReq = response.outgoingReq;
					friendship.isPrivate = response.isPrivate;
					friendship.followedBy = response.followedBy;
					friendship.blocking = response.blocking;

					if (friendship != null)
						updateFriendship(position, friendship);
					else
						updateFriendship(position, (RelationFriendship) null);

				}
			}

			@Override
			public void onFailure(Error error, ApiRequest request) {
				updateFriendship(position, (RelationFriendship) null);
			}

		};
	}

	public void onItemLoadFailed(int index, Error e) {
		if (index >= items.size())
			return;
	}

	public void loadFriendship(int position) {
		if (hasActivity()) {
			if (position < items.size()) {
				// The position is marked before the request goes out, so repeated scroll callbacks
				// send it once. A failed request keeps its mark, so it is not retried until
				// reload.
				if (!friendshipLoaded.containsKey(Integer.toString(position))) {
					friendshipLoaded.put(Integer.toString(position), "");
					User user = items.get(position).getUser();
					String userId = Long.toString(user.userId);
					apiClient.getFriendship(userId, friendshipLoader(position));
				}
			}
		}
	}

	public void loadCounts(int position) {
		if (hasActivity()) {
			if (position < items.size()) {
				// Same once-per-position guard as loadFriendship, using its own map.
				if (!countsLoaded.containsKey(Integer.toString(position))) {
					countsLoaded.put(Integer.toString(position), "");
					User user = items.get(position).getUser();
					String userId = Long.toString(user.userId);
					apiClient.getUserInfo(userId, countsLoader(position));
				}
			}
		}
	}

	public void reload3() {
		refreshAdapter();
	}

	private ApiCallback<ResponseUser> countsLoader(final int position) {
		return new ApiCallback<ResponseUser>() {
			@Override
			public void onSuccess(ResponseUser response, ApiRequest request) {
				if (response != null) {
					User userProfile = response.user;
					if (userProfile != null) {
						// Media, follower and following counts replace the placeholder values set
						// in toListItems.
						Counts2 countsData = new Counts2();
						countsData.setMedia(userProfile.mediaCount);
						countsData.setFollowedBy(userProfile.followerCount);
						countsData.setFollows(userProfile.followingCount);

						updateCounts(position, countsData);
					} else
						updateCounts(position, (Counts2) null);

				}
			}

			@Override
			public void onFailure(Error error, ApiRequest request) {
				// A failed lookup leaves the placeholder counts on the item.
				onItemLoadFailed(position, error);
			}

		};
	}

	/**
	 * Only key presence matters; the stored value is always an empty string.
	 */
	Map<String, String> friendshipLoaded;

	Map<String, String> countsLoaded;

	private void bindCounts(int position, Counts2 counts) {
		// Child views exist only for visible rows, so the index is relative to the first visible
		// position: position 12 with first visible 10 reads child 2. Off-screen items get a null
		// view and only their data is updated.
		View list = listView.getChildAt(position
				- listView.getFirstVisiblePosition());
		if (list != null) {
			TextView countsInfo = (TextView) list
					.findViewById(R.id.tv_countinfo);
			if (countsInfo != null) {
				if (counts != null) {
					// The string resource is formatted with media, followers and follows, in that
					// order, each passed through CountFormatter.
					countsInfo
							.setText(String.format(getActivity()
									.getResources().getString(
											R.string.user_counts), CountFormatter
									.formatCount(counts.getMedia()),
									CountFormatter.formatCount(counts.getFollowedBy()), CountFormatter.formatCount(counts.getFollows())));
				} else {
					countsInfo.setText(getActivity().getResources().getString(
							R.string.ie_photos_private_view));
				}

			}
		}
	}
	/**
	 * Finds the row the same way as bindCounts and restyles its button if the row is on screen.
	 */
	private void bindFollowButton(int position, RelationFriendship relationship) {
		View list = listView.getChildAt(position - listView.getFirstVisiblePosition());
		if (list != null) {
			Button followBtn = (Button)list.findViewById(R.id.btn_follow);
			if (followBtn != null) {
				styleFollowButton(followBtn, relationship);
			}
		}

	}
	private void styleFollowButton(Button followBtn, RelationFriendship relationship) {
		// Follow state maps to the label: users who are not followed, including those who only
		// follow back, show "follow"; followed and mutual users show "following".
		switch (SocialUtils.toSocialRelation(relationship)) {
			case FOLLOWNONE:
			case FOLLOWEDBY:
				followBtn.setText(R.string.relation_follow);
				break;
			case FOLLOWING:
			case FOLLOWMUTUAL:
				followBtn.setText(R.string.relation_following);
				break;
		}
	}

	@Override
	protected int getColumnCountRes() {
		return R.integer.user_num_cols;
	}

	@Override
	protected GridRowAdapter.GridLayoutConfig getItemClickListener() {
		GridRowAdapter.GridLayoutConfig layoutConfig = new GridRowAdapter.GridLayoutConfig();
		Resources resources = getActivity().getResources();
		// Layout type 2, with grid spacing as right and bottom margins and no left margin.
		layoutConfig.setType(2)
				.setRightMargin(resources.getDimensionPixelSize(R.dimen.grid_horizontal_spacing))
				.setBottomMargin(resources.getDimensionPixelSize(R.dimen.grid_vertical_spacing))
				.setLeftMargin(0);
		return layoutConfig;
	}

	@Override
	public void onAvatarClick(View root, UserProfileData data) {
		startActivity(UserProfileActivity.profileIntent(data.getUser()));
	}

	@Override
	public void onFollowClick(View root, UserProfileData data) {
		// A missing stored user for the current id is treated as logged out.
		if (this.session.loadUser(this.session.getCurrentUserId()) == null) {
			// remember the button so the follow can be completed after login
			this.pendingButton = (Button) root;
			Bundle args = new Bundle();
			args.putInt(
					"com.prilanor.padgram.extra.MEDIAFEED_POSITION",
					((Integer) root
							.getTag(R.id.item_position_key)).intValue());
			// Request code 7 is matched in onResult, which completes the follow after login.
			LoginDialogFragment
					.showLoginDialogWithArgs(
							(ResultListener) getActivity(),
							7,
							getActivity()
									.getString(
											R.string.login_instagram),
							"", args);
		} else {
			toggleFollow((Button) root, ((Integer) root
					.getTag(R.id.item_position_key)).intValue());
		}
	}

	@Override
	public void onSizeChanged(int page, int position) {
		// The adapter reports positions here, and each one triggers a lazy follow-state fetch.
		loadFriendship(position);
	}

	@Override
	public void onPositionChanged(int page, int position) {
		// Each reported position triggers a lazy counts fetch.
		loadCounts(position);
	}
}
