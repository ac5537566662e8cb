/*
 * Shows a grid of users found for a search query, with a follow button and counts in each cell.
 * UserSearchLoader runs the search, UserFeedCallback2 wraps each page into UserCareData items, and
 * reloadAll redraws the grid. loadRelationship and loadUserInfo send at most one request per
 * position. Their callbacks write each result into items and, when the cell is on screen, into the
 * view. Following from an anonymous session first goes through a login dialog, and the follow
 * resumes in onDialogResult.
 */
package com.prilanor.padgram.feed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.http.async.callback.AsyncCallback;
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
import com.bridania.RatePromptManager;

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

public class UserGridFragment2 extends BaseGridFragment<UserCareData> implements DismissListener {
	/**
	 * onCreate overwrites this from the arguments, so withQuery only lasts when it is called after
	 * onCreate.
	 */
	String query = "";

    /**
     * Null until onActivityCreated; the follow and load methods use it.
     */
    private Instagram instagram;

	/**
	 * The two maps act as sets of positions, stored as strings, whose relationship or info request
	 * has already been sent; the values are unused, and resetLoader clears both.
	 */
	Map<String, String> relationshipRequested;
    Map<String, String> infoRequested;
    /**
     * The button whose follow waits for login; onDialogResult hands it to toggleFollow and may
     * pass null if nothing was stored.
     */
    private Button pendingFollowButton = null;

    public static UserGridFragment2 newInstance(String query) {
        UserGridFragment2 fragment = new UserGridFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("com.prilanor.padgram.extra.VIEW_QUERY", query);

        fragment.setArguments(bundle);

        return fragment;
    }

	@Override
	protected int getLayoutResId() {
		return R.layout.user_content_grid;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		instagram = Instagram.getSharedInstagram(getActivity().getApplicationContext());
		setEmptyText(R.string.no_users);
	}

	@Override
	protected SingleTypeAdapter<UserCareData> createAdapter(
			final List<UserCareData> items) {
		UserCareGridAdapter adapter =  new UserCareGridAdapter(getActivity(),
				getActivity().getLayoutInflater(),
				items.toArray(new UserCareData[items.size()]) );
		adapter.setPosition(1);
		return adapter;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Requires arguments as set by newInstance; a missing key gives a null query, which
		// UserSearchLoader treats as empty.
		query = getArguments().getString("com.prilanor.padgram.extra.VIEW_QUERY");
		relationshipRequested = new HashMap<String, String>();
		infoRequested = new HashMap<String, String>();
	}

	public UserGridFragment2 withQuery(String query) {
		this.query = query;
		return this;
	}

	@Override
	protected void loadFirstPage() {
		;
	}

	@Override
	protected PaginatedList<UserCareData> createLoader() {
		// The fragment is passed as the loader's tag because UserFeedCallback2 reads it back with
		// list.getTag().
		return new UserSearchLoader(this, this.getActivity(), this);
	}

	@Override
	protected AsyncCallback<UserFeed> createTask() {
		// dataLoader becomes the callback's tag, so the callback reaches the paginated list and,
		// through it, this fragment.
		return new UserFeedCallback2(this, UserFeed.class, dataLoader);
	}

	public void refresh() {
		notifyDataChanged();
	}

	@Override
	public void resetLoader() {
		// Clearing the request maps lets every position fetch its relationship and counts again
		// for the new items.
		relationshipRequested.clear();
		infoRequested.clear();
		super.resetLoader();
	}

	final void handleError(Throwable e) {
		// dismiss goes to the host activity; the error then goes to the base class and, while
		// attached, to ErrorHandler.
		dismiss();
		onLoadError(e);
		if ( hasActivity() ) {
			ErrorHandler.handleError(getActivity(), e);
		}
	}

	final void reloadAll() {
		dismiss();
		syncItemsFromLoader();
		finishRefresh();
	}

	@Override
	public void onDialogResult(int requestCode, int resultCode, Bundle bundle) {
		// Only successful results count; request code 7 is the one onFollowClicked passes to the
		// login dialog.
		if (Activity.RESULT_OK != resultCode)
			return;

		switch (requestCode) {
			case 7: {
				// The position stored by onFollowClicked is read from the nested extra_bundle; if
				// that bundle is missing nothing happens, and a missing key falls back to position
				// 0.
				Bundle data = bundle.getBundle("extra_bundle");
				if (data == null)
					break;

				int position = data.getInt("com.prilanor.padgram.extra.MEDIAFEED_POSITION", 0);
				toggleFollow(pendingFollowButton, position);
			}
		}
	}

	private void updateFollowButton(Button button, RelationshipData data) {
		// Only the four listed relations change the label; any other value leaves the text as it
		// is.
		switch (data.getSocialRelation()) {
			case FOLLOWNONE:
			case FOLLOWEDBY:
				button.setText(R.string.relation_follow);
				break;

			case FOLLOWING:
			case FOLLOWMUTUAL:
				button.setText(R.string.relation_following);
				break;

			default:
				break;
		}
	}

	public void markCountsUnavailable(int position, Throwable e) {
		if (position >= items.size())
			return;

		boolean unavailable = false;

		// Only a bad request whose error type is APINotAllowedError, ignoring case, marks the
		// counts; any other error returns without a change.
		if (e instanceof InstagramBadRequestException) {
			InstagramBadRequestException e2 = (InstagramBadRequestException) e;
			if ("APINotAllowedError".equalsIgnoreCase(e2.getErrorType()))
				unavailable = true;
		}

		if (unavailable == false)
			return;
		Counts2 counts = new Counts2();
		// The media count of -2 sets these items apart from the -1 that toUserCareData assigns.
		counts.setMedia(-2);
		counts.setFollows(0);
		counts.setFollowedBy(0);
		items.get(position).setCounts(counts);
		try {
			// With null counts the visible cell shows the private-view string; an exception from
			// the view update is swallowed and the stored counts stay.
			updateCountsAt( position, null );
		} catch (Exception ee) {
		}
	}

	public void onFollowClicked(View view, int position) {
		if (view == null)
			return;

		if (position >= items.size())
			return;

		// An anonymous session keeps the button and position and opens the login dialog with
		// request code 7, so onDialogResult can resume the follow.
		if ( instagram.getAnonymous() ) {
			pendingFollowButton = (Button)view;
			Bundle data = new Bundle();
			data.putInt( "com.prilanor.padgram.extra.MEDIAFEED_POSITION", position );
			LoginDialog.showLoginDialog((ResultListener)getActivity(), 7, getActivity().getString(R.string.login_instagram), "", data );
		} else {
			toggleFollow((Button)view, position);
		}
	}

	private void toggleFollow(Button btn, int position) {
		if (position >= items.size())
			return;

        // relationData must be non-null; toUserCareData gives one to each item it builds.
        UserCareData data = items.get(position);
		RelationshipData relationData = data.getRelationshipData();
        String id = Long.toString(data.getUserFeedData().getId());
        Relationship type;
		// The label and local status change before the request is sent. For example, when
		// isFollowing is true the label becomes follow, the status becomes none, and UNFOLLOW goes
		// to FollowCallback; only a follow counts as a rate-prompt event.
		if (relationData.isFollowing()) {
            if ( btn != null ) {
                btn.setText(R.string.relation_follow);
            }
			relationData.setOutgoingStatus("none");
            type = Relationship.UNFOLLOW;
		} else {
            if ( btn != null ) {
                btn.setText(R.string.relation_following);
            }
			relationData.setOutgoingStatus("follows");
            type = Relationship.FOLLOW;

            RatePromptManager rateManager = new RatePromptManager(getActivity());
            rateManager.onSpreadEvent(true);
        }

		instagram.setUserRelationship(id, type, new FollowCallback(this, RelationshipFeed.class, this));
	}

	private void updateFollowButtonAt(int position, RelationshipData relation) {

		// Grid children exist only for visible rows, so the child index is position minus the
		// first visible position: position 12 with first visible 9 gives child 3, and an
		// off-screen position yields no view.
		View view = gridView.getChildAt(position
				- gridView.getFirstVisiblePosition());
		if (view != null) {
			Button btnFollow = (Button) view.findViewById(R.id.btn_follow);
			if (btnFollow != null) {
				updateFollowButton(btnFollow, relation);
			}
		}
	}

	public void setRelationship(int position, RelationshipData relation) {
		// A null relation, as sent by UserRelationshipCallback on failure, leaves the stored
		// relationship unchanged.
		if (relation == null || position >= items.size())
			return;

		items.get(position).setRelationshipData(relation);
		
		// The visible button is redrawn only when the new relation is following; otherwise the
		// cell keeps its current label.
		if ( relation.isFollowing() ) {
			try {
				updateFollowButtonAt(position, relation);
			} catch (Exception ee) {
			}
		}
	}

	public void setCounts2(int position, Counts2 counts) {
		if (counts == null || position >= items.size())
			return;

		items.get(position).setCounts(counts);
		try {
			updateCountsAt(position, counts);
		} catch (Exception ee) {
		}
	}

	private void updateCountsAt(int position, Counts2 counts) {
		View view = gridView.getChildAt(position
				- gridView.getFirstVisiblePosition());
		if (view != null) {
			TextView text =(TextView) view.findViewById(R.id.tv_countinfo);
			if (text != null) {
				if ( counts != null ) {
					// Fills user_counts with the media, followed-by and follows counts, in that
					// order, each formatted by NumberFormatter.formatCount.
					text.setText(String.format( getActivity().getResources().getString(R.string.user_counts),
						NumberFormatter.formatCount(counts.getMedia()),
						NumberFormatter.formatCount(counts.getFollowedBy()),
						NumberFormatter.formatCount(counts.getFollows())			
						));									
				} else {
					text.setText(getActivity().getResources().getString(R.string.ie_photos_private_view));		
				}
			}
		}
	}

	/**
	 * Forwards the dismiss request to the host activity.
	 */
	@Override
	public void dismiss() {
		// The host activity must implement DismissListener; a detached fragment does nothing.
		DismissListener listener = (DismissListener)getActivity();
		if (listener != null) {
			listener.dismiss();
		}
	}

    @Override
    public void onItemClicked(GridView gridView, View view, int position, long id) {
        // The host must implement UserCareListener, which receives the whole item list together
        // with the clicked position.
        UserCareListener listener = (UserCareListener)getActivity();
        if (listener != null) {
            listener.onUserCareLoaded(position, items);
        }
    }

    @Override
    public void onAdClick(View v) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof AdsCloseListener) {
            ((AdsCloseListener)activity).onAdsCloseButtonClicked(v);
        }
    }

    public void loadRelationship(int position) {
		if ( !hasActivity() )
			return;

		if (position >= items.size())
			return;
		// The position is marked before the request goes out. A second loadRelationship(4)
		// therefore returns here while the first request is pending, and also after it fails,
		// until resetLoader clears the map.
		if (relationshipRequested.containsKey(Integer.toString(position)) )
			return;

		relationshipRequested.put(Integer.toString(position), "");

        final UserFeedData data = items.get(position).getUserFeedData();
        instagram.getUserRelationship(Long.toString(data.getId()), new UserRelationshipCallback(this, RelationshipFeed.class, this, position));
	}

    public void loadUserInfo(int position) {
        if ( !hasActivity() )
            return;

        if (position >= items.size())
            return;
        // Uses the same one-request-per-position guard, kept in infoRequested; the response goes
        // to UserCountsCallback for this position.
        if (infoRequested.containsKey(Integer.toString(position)) )
            return;

        infoRequested.put(Integer.toString(position), "");

        final UserFeedData data = items.get(position).getUserFeedData();
        instagram.getUserInfo(Long.toString(data.getId()), new UserCountsCallback(this, UserInfo.class, this, position));
    }


    /**
     * Converter
     * @param userList
     * @return UserCareData wrapped list
     */
	List<UserCareData> toUserCareData( List<UserFeedData> userList ) {
		// One item per user, in the same order, each starting with a media count of -1, zero
		// follows and followers, and a relationship that is not private, with incoming status none
		// and outgoing status loading.
		int size = userList.size();
		List<UserCareData> wrapped = new ArrayList<UserCareData>(size);

		for (int i = 0; i < size; i++) {
			UserCareData careData = new UserCareData();
			careData.setUserFeedData(userList.get(i));
			Counts2 counts = new Counts2();
			counts.setMedia(-1);
			counts.setFollows(0);
			counts.setFollowedBy(0);
			careData.setCounts(counts);

            RelationshipData relationshipData = new RelationshipData();
            relationshipData.setTargetUserPrivate(false);
            relationshipData.setIncomingStatus("none");
            relationshipData.setOutgoingStatus("loading");
            careData.setRelationshipData(relationshipData);

            wrapped.add(careData);
		}

        return wrapped;
	}
}
