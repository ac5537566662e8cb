/*
 * Shows a grid of users with follow buttons and per-user counts, for the follower or following
 * list chosen by the view channel. The loader fetches user pages, and UserFeedCallback turns each
 * page into items with placeholder counts and relationship. Relationship and info can then be
 * requested per position; their callbacks update the item and, if its cell is on screen, the
 * cell's button or count text. Follow clicks made while anonymous wait until the login dialog
 * returns with request code 7.
 */
package com.prilanor.padgram.feed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.bridania.RatePromptManager;
import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.PaginatedList;
import com.prilanor.padgram.adapter.UserCareGridAdapter;
import com.prilanor.padgram.callback.AdsCloseListener;
import com.prilanor.padgram.callback.DismissListener;
import com.prilanor.padgram.callback.ResultListener;
import com.prilanor.padgram.callback.UserCareListener;
import com.prilanor.padgram.util.ErrorHandler;
import com.prilanor.padgram.util.NumberFormatter;
import com.prilanor.padgram.util.Enums.FollowType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.pritera.Instagram;
import org.pritera.entity.relationships.RelationshipData;
import org.pritera.entity.relationships.RelationshipFeed;
import com.prilanor.padgram.model.Counts2;
import org.pritera.entity.users.basicinfo.UserInfo;
import org.pritera.entity.users.feed.UserCareData;
import org.pritera.entity.users.feed.UserFeed;
import org.pritera.entity.users.feed.UserFeedData;
import org.pritera.exceptions.InstagramBadRequestException;
import org.pritera.model.Relationship;

public class UserGridFragment extends BaseGridFragment<UserCareData> implements
		DismissListener {
	/**
	 * Position keys already requested, used as sets so each position's relationship or info is
	 * fetched at most once until resetLoader clears them; the values are unused.
	 */
	Map<String, String> relationLoading;
	Map<String, String> infoLoading;
	private Instagram instagram;
	/**
	 * Button clicked while anonymous, used again in onDialogResult once login succeeds.
	 */
	private Button pendingButton = null;
	
	int viewChannel;
	String mediaId;

	/**
	 * Called by UserFeedCallback after each page, so the activity's dismiss runs before the grid
	 * syncs from the loader and the refresh ends.
	 */
	final void reloadData() {
		dismiss();
		syncItemsFromLoader();
		finishRefresh();
	}

	public static UserGridFragment newInstance(String remotePhotoUri,
			int channel) {
		UserGridFragment frag = new UserGridFragment();
		Bundle args = new Bundle();
		// These keys are read back in onCreate.
		args.putString("com.prilanor.padgram.extra.MEDIAFEED_ID", remotePhotoUri);
		args.putInt("com.prilanor.padgram.extra.VIEW_CHANNEL", channel);
		frag.setArguments(args);
		return frag;
	}

	private void toggleFollow(Button button, int position) {

		if (position < items.size()) {
			UserCareData data = items.get(position);
			RelationshipData relationData = data.getRelationshipData();
			String userId = Long.toString(data.getUserFeedData().getId());
			Relationship relation = Relationship.FOLLOW;
			// The change is applied locally first: the outgoing status and the button text flip
			// before the request is sent.
			if (relationData.isFollowing()) {
				if (null != button)
					button.setText(R.string.relation_follow);
				relationData.setOutgoingStatus("none");
				relation = Relationship.UNFOLLOW;
			} else {
				if (null != button)
					button.setText(R.string.relation_following);
				relationData.setOutgoingStatus("follows");
				relation = Relationship.FOLLOW;

				// The rate prompt is told of the event only on a follow, not on an unfollow.
				new RatePromptManager(getActivity()).onSpreadEvent(true);
			}

			instagram.setUserRelationship(userId, relation,
					new RelationshipCallback(this, RelationshipFeed.class, this));
		}
	}

	private void updateFollowText(Button button, RelationshipData relationData) {
		switch (relationData.getSocialRelation()) {
		case FOLLOWNONE:
		case FOLLOWEDBY:
			button.setText(R.string.relation_follow);
			break;
		case FOLLOWMUTUAL:
		case FOLLOWING:
			button.setText(R.string.relation_following);
			break;
		}
	}

	void handleError(Throwable e) {
		dismiss();

		// onLoadError runs whether or not the fragment is attached; the error message is shown
		// only when an activity is present.
		onLoadError(e);
		if (hasActivity())
			ErrorHandler.handleError(getActivity(), e);
	}

	@Override
	public void dismiss() {
		// getActivity is null once detached, so the null check skips the call then.
		DismissListener listener = (DismissListener) getActivity();
		if (listener != null)
			listener.dismiss();
	}

	public void refresh() {
		notifyDataChanged();
	}

	@Override
	protected SingleTypeAdapter<UserCareData> createAdapter(
			List<UserCareData> items) {
		UserCareGridAdapter usergrid = new UserCareGridAdapter(getActivity(),
				getActivity().getLayoutInflater(),
				items.toArray(new UserCareData[items.size()]));
		usergrid.setPosition(viewChannel);
		return usergrid;
	}

	@Override
	protected PaginatedList<UserCareData> createLoader() {
		return new UserListLoader(this, getActivity(), this);
	}

	public UserGridFragment setMediaId(String mediaId) {
		this.mediaId = mediaId;
		return this;
	}

	@Override
	public void onDialogResult(int requestCode, int resultCode, Bundle data) {
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			// Request code 7 matches the login dialog opened in onFollowClicked; its bundle
			// carries the clicked position, which defaults to 0 if missing.
			case 7:
				data = data.getBundle("extra_bundle");
				if (data != null) {
					int position = data.getInt(
							"com.prilanor.padgram.extra.MEDIAFEED_POSITION", 0);
					toggleFollow(pendingButton, position);
				}
				break;
			}
		}
	}

	public void onCountsError(int position, Throwable e) {
		// Only an APINotAllowedError bad request marks the user; any other error leaves the -1
		// placeholder from buildUserCareList.
		if (position < items.size()
				&& e instanceof InstagramBadRequestException
				&& "APINotAllowedError".equalsIgnoreCase(((InstagramBadRequestException) e).getErrorType())) {
			// -2 marks a user whose details the API does not allow to read
			Counts2 co = new Counts2();
			co.setMedia(-2);
			co.setFollows(0);
			co.setFollowedBy(0);
			items.get(position).setCounts(co);

			try {
				// Null counts make updateCountsAt show the private-view text, and failures while
				// updating the cell are ignored.
				updateCountsAt(position, null);
			} catch (Exception ex) {

			}
		}
	}

	public void setRelationshipAt(int position, RelationshipData data) {
		if (null == data)
			return;
		if (position < items.size()) {
			items.get(position).setRelationshipData(data);
			// Only a following relationship updates the on-screen button; other results are stored
			// on the item but leave the button text as drawn.
			if (data.isFollowing()) {
				try {
					updateFollowButtonAt(position, data);
				} catch (Exception e) {
				}
			}
		}
	}

	public void setCountsAt(int position, Counts2 counts) {
		if (null == counts)
			return;
		if (position < items.size()) {
			items.get(position).setCounts(counts);
			try {
				updateCountsAt(position, counts);
			} catch (Exception e) {
			}
		}
	}

	public void onFollowClicked(View v, int position) {
		if (null != v && position < items.size()) {
			// When anonymous, the button and position are saved and login is asked for first;
			// onDialogResult then completes the toggle.
			if (instagram.getAnonymous()) {
				pendingButton = (Button) v;
				Bundle bundle = new Bundle();
				bundle.putInt("com.prilanor.padgram.extra.MEDIAFEED_POSITION", position);

				LoginDialog.showLoginDialog((ResultListener) getActivity(),
						7,
						getActivity()
								.getString(R.string.login_instagram), "",
						bundle);
			} else {
				toggleFollow((Button) v, position);
			}

		}
	}

	@Override
	public void onItemClicked(GridView g, View v, int position, long id) {
		UserCareListener listener = (UserCareListener) getActivity();
		if (listener != null)
			listener.onUserCareLoaded(position, items);
	}

	@Override
	protected void loadFirstPage() {

	}

	public void loadRelationship(int pos) {
		if (hasActivity() && pos < items.size()
				&& !relationLoading.containsKey(Integer.toString(pos))) {
			relationLoading.put(Integer.toString(pos), "");
			UserFeedData feed = items.get(pos).getUserFeedData();
			instagram.getUserRelationship(Long.toString(feed.getId()),
					new RelationshipDataCallback(this, RelationshipFeed.class,
							this, pos));
		}
	}

	@Override
	protected com.http.async.callback.AsyncCallback<UserFeed> createTask() {
		// The loader is the tag, so UserFeedCallback reaches the list and, through the list's tag,
		// this fragment.
		return new UserFeedCallback(this, UserFeed.class,
				dataLoader);
	}

	public void loadUserInfo(int pos) {
		if (hasActivity() && pos < items.size()
				&& !infoLoading.containsKey(Integer.toString(pos))) {
			infoLoading.put(Integer.toString(pos), "");
			UserFeedData feed = items.get(pos).getUserFeedData();
			instagram.getUserInfo(Long.toString(feed.getId()),
					new UserInfoCallback2(this, UserInfo.class, this, pos));
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.user_content_grid;
	}

	@Override
	public void onAdClick(View view) {
		Activity activity = getActivity();
		if (null != activity && activity instanceof AdsCloseListener)
			((AdsCloseListener) activity).onAdsCloseButtonClicked(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The shared client comes from the application context, and the follow, relationship and
		// info calls all use this field.
		instagram = Instagram.getSharedInstagram(getActivity()
				.getApplicationContext());
		setEmptyText(R.string.no_users);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle argBundle = getArguments();

		mediaId = argBundle.getString("com.prilanor.padgram.extra.MEDIAFEED_ID");
		viewChannel = argBundle.getInt("com.prilanor.padgram.extra.VIEW_CHANNEL");
		relationLoading = new HashMap<String, String>();
		infoLoading = new HashMap<String, String>();
	}

	@Override
	public void resetLoader() {
		// Clearing the marks before the reload lets every position fetch its relationship and info
		// again.
		relationLoading.clear();
		infoLoading.clear();
		super.resetLoader();
	}

	List<UserCareData> buildUserCareList(List<UserFeedData> userInfoList) {
		String defaultFollow = "loading";
		// The own following list is matched by channel FOLLOWING, a logged-in user and mediaId
		// equal to the user's id as decimal text, e.g. id 42 and mediaId "42"; its items start as
		// "follows" instead of "loading".
		if (FollowType.FOLLOWING.getValue() == viewChannel && !instagram.getAnonymous() &&  mediaId.contentEquals(Long.toString(instagram.getUser().getId())))
			defaultFollow = "follows";
		int size = userInfoList.size();
		List<UserCareData> list = new ArrayList<UserCareData>(size);
		for (int i = 0; i < size; i++) {
			UserCareData item = new UserCareData();
			item.setUserFeedData(userInfoList.get(i));
			// -1 marks counts that are not loaded yet
			Counts2 co = new Counts2();
			// The -1 media count is replaced when the info result for the position arrives, or
			// with -2 by onCountsError.
			co.setMedia(-1);
			co.setFollows(0);
			co.setFollowedBy(0);
			item.setCounts(co);
			RelationshipData relData = new RelationshipData();
			relData.setTargetUserPrivate(false);
			relData.setIncomingStatus("none");
			relData.setOutgoingStatus(defaultFollow);
			item.setRelationshipData(relData);

			list.add(item);
		}
		return list;
	}

	private void updateFollowButtonAt(int position, RelationshipData relData) {
		// Grid children exist only for visible cells, so the index is relative: position 12 with
		// first visible 9 gives child 3, and off-screen positions give null and are skipped.
		View v = gridView.getChildAt(position - gridView.getFirstVisiblePosition());

		if (v != null) {
			Button button = (Button) v.findViewById(R.id.btn_follow);
			if (button != null)
				updateFollowText(button, relData);
		}
	}

	private void updateCountsAt(int position, Counts2 counts) {
		View v = gridView.getChildAt(position - gridView.getFirstVisiblePosition());

		if (v != null) {
			TextView tv = (TextView) v.findViewById(R.id.tv_countinfo);
			if (tv != null) {
				// The format gets the media, followed-by and follows counts in that order.
				if (counts != null)
					tv.setText(String.format(
							getActivity().getResources().getString(
									R.string.user_counts),
							NumberFormatter.formatCount(counts.getMedia()),
							NumberFormatter.formatCount(counts
									.getFollowedBy()), NumberFormatter
									.formatCount(counts.getFollows())));
				else
					tv.setText(getActivity().getResources().getString(
							R.string.ie_photos_private_view));
			}
		}
	}
}
