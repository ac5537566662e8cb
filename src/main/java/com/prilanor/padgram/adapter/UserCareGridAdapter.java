package com.prilanor.padgram.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.h.display.ImageBuilder;
import com.lantemex.ImageLoader;
import com.prilanor.padgram.R;
import com.prilanor.padgram.callback.SelectionListener;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.util.NumberFormatter;

import org.pritera.Instagram;
import org.pritera.entity.relationships.RelationshipData;
import com.prilanor.padgram.model.Counts2;
import org.pritera.entity.users.feed.UserCareData;
import org.pritera.entity.users.feed.UserFeedData;

/**
 * User grid cell of the v1 lists (search, followers, following): avatar, names, counts and a
 * follow button. The hosting context takes the clicks (View.OnClickListener, views tagged with
 * their position as a string) and loads what a row still lacks (SelectionListener:
 * onSelectionChanged for the relationship, onSelectionCleared for the counts, with the page set
 * by setPosition).
 */
public class UserCareGridAdapter extends SingleTypeAdapter<UserCareData> {

	private Context context;
	private int page;
	private boolean loggedIn;
	private ImageBuilder avatarLoader;
	private ImageLoader imageCache;

	public UserCareGridAdapter(Context context, LayoutInflater inflater, UserCareData[] users) {
		super(inflater, R.layout.user_grid_item);
		setItems(users);
		this.context = context;
		loggedIn = !Instagram.getSharedInstagram(context.getApplicationContext()).getAnonymous();
		imageCache = PadgramApplication.getImageLoader(context);
		avatarLoader = new ImageBuilder(context, imageCache);
		avatarLoader.placeholder(R.drawable.avatar_placeholder);
	}

	public void setPosition(int page) {
		this.page = page;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected int[] getChildViewIds() {
		// 0 avatar, 1 user name, 2 full name, 3 counts, 4 follow button
		return new int[] { R.id.iv_avatar, R.id.tv_username, R.id.tv_fullname, R.id.tv_countinfo, R.id.btn_follow };
	}

	@Override
	protected void update(int position, UserCareData item) {
		UserFeedData user = item.getUserFeedData();
		ImageView avatar = imageView(0);
		avatar.setClickable(true);
		avatar.setTag(Integer.toString(position));
		imageCache.cancel(avatar);
		avatarLoader.loadUrl(avatar, user.getProfilePictureUrl());
		avatar.setOnClickListener((View.OnClickListener) context);
		setText(1, user.getUserName());
		setText(2, user.getFullName());

		Button follow = (Button) view(4);
		follow.setTag(Integer.toString(position));
		follow.setOnClickListener((View.OnClickListener) context);
		RelationshipData relation = item.getRelationshipData();
		if (!relation.isFollowing()) {
			follow.setText(R.string.relation_follow);
			if (loggedIn)
				((SelectionListener) context).onSelectionChanged(page, position);
		} else {
			follow.setText(R.string.relation_following);
		}

		// -1: counts not loaded yet, -2: private account
		Counts2 counts = item.getCounts();
		if (counts.getMedia() == -1) {
			setText(3, "");
			((SelectionListener) context).onSelectionCleared(page, position);
		} else if (counts.getMedia() == -2) {
			setText(3, context.getString(R.string.ie_photos_private_view));
		} else {
			setText(3, String.format(context.getString(R.string.user_counts), NumberFormatter.formatCount(counts.getMedia()),
					NumberFormatter.formatCount(counts.getFollowedBy()), NumberFormatter.formatCount(counts.getFollows())));
		}
	}
}
