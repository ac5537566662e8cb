/*
 * Binds MediaFeedData items to grid cells showing the photo, the owner's avatar, name or relative
 * time, comment and like counts, a like button and a video badge. Two ImageBuilder instances share
 * one ImageLoader: one for photos with a placeholder and an error image, one for avatars with only
 * a placeholder. The photo, avatar and like views all report clicks to the context, tagged with
 * the item position as a string. displayMode, compared against PageType values, decides which text
 * and count views are filled.
 */
package com.prilanor.padgram.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.lantemex.ImageLoader;
import com.h.display.ImageBuilder;
import com.prilanor.padgram.R;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.util.AppConfig;
import com.prilanor.padgram.util.Enums.PageType;
import com.prilanor.padgram.util.TimeFormatter;

import org.pritera.entity.users.feed.MediaFeedData;

public class PhotoGridAdapter extends SingleTypeAdapter {

	private Context context;
	private int displayMode;
	private ImageBuilder photoLoader;
	private ImageBuilder avatarLoader;
	private ImageLoader imageCache;

	public PhotoGridAdapter(Context context, LayoutInflater layoutinflater, MediaFeedData[] photos, int displayMode) {
		super(layoutinflater, R.layout.photo_grid_item);
		setItems(photos);
		this.context = context;
		this.displayMode = displayMode;

		// A single loader backs both builders, so the cancel calls in bindPhoto go through the
		// same loader that performs the loads.
		imageCache = PadgramApplication.getImageLoader(context);
		photoLoader = new ImageBuilder(context, imageCache);
		photoLoader.placeholder(R.drawable.photo_placeholder);
		photoLoader.error(R.drawable.photo_placeholder_error);
		avatarLoader = new ImageBuilder(context, imageCache);
		avatarLoader.placeholder(R.drawable.avatar_placeholder_small);
	}

	@Override
	protected int[] getChildViewIds() {
		// Index mapping used in bindPhoto: 0 photo, 1 avatar, 2 user name, 3 create time, 4 like
		// button, 5 counts container, 6 comment count, 7 like count, 8 video icon.
		return new int[] {

		R.id.iv_photo, R.id.iv_avatar, R.id.tv_user_name, R.id.tv_create_time, R.id.iv_like, R.id.ll_counts,
				R.id.tv_comment_count, R.id.tv_like_count, R.id.iv_video_icon };
	}

	@Override
	protected void update(int position, Object item) {
		bindPhoto(position, (MediaFeedData) item);
	}

	@Override
	protected View initialize(View view) {
		return super.initialize(view);
	}

	protected void bindPhoto(int position, MediaFeedData mediaFeedData) {
		/* [1] Photo */
		ImageView photoView = imageView(0);
		// Every photo cell is forced to the configured item height on each bind.
		photoView.getLayoutParams().height = AppConfig.photoItemSize;
		photoView.setClickable(true);
		// The position tag lets the shared click handler tell which item was tapped, since one
		// listener serves every cell.
		photoView.setTag(Integer.toString(position));

		// Cancelling before the new load clears any request still tied to this recycled view.
		imageCache.cancel(photoView);
		photoLoader.loadUrl(photoView, mediaFeedData.getImages().getLowResolution().getImageUrl());
		// The context must implement View.OnClickListener, otherwise this cast throws
		// ClassCastException.
		photoView.setOnClickListener((View.OnClickListener) context);

		/* [2] Avatar */
		ImageView avatarView = imageView(1);
		avatarView.setClickable(true);
		avatarView.setTag(Integer.toString(position));

		imageCache.cancel(avatarView);
		avatarLoader.loadUrl(avatarView, mediaFeedData.getUser().getProfilePictureUrl());
		avatarView.setOnClickListener((View.OnClickListener) context);

		// Only the type "video" shows the video icon; every other type hides it.
		if (mediaFeedData.getType().contentEquals("video")) {
			setGone(8, false);
		} else {
			setGone(8, true);
		}

		if (displayMode == PageType.BASE.getValue()) {
			setText(2, mediaFeedData.getUser().getUserName());
			// Created time is a string of seconds; parsing and multiplying by 1000 gives
			// milliseconds, e.g. "1400000000" becomes 1400000000000. A non-numeric string throws
			// NumberFormatException.
			setText(3, TimeFormatter.formatRelativeTime((Long.parseLong(mediaFeedData.getCreatedTime()) * 1000)));
		} else if (displayMode == PageType.CATEGORY.getValue()) {
			setText(2, mediaFeedData.getUser().getUserName());
			setGone(5, false);
			setText(6, Integer.toString(mediaFeedData.getComments().getCount()));
			setText(7, Integer.toString(mediaFeedData.getLikes().getCount()));
		} else if (displayMode == PageType.PROFILE.getValue()) {
			// Profile cells drop the avatar and reuse the name view for the relative time in a
			// lighter colour.
			avatarView.setVisibility(View.GONE);
			TextView tView = textView(2);
			tView.setTextColor(context.getResources().getColor(R.color.text_light));
			tView.setText(TimeFormatter.formatRelativeTime((Long.parseLong(mediaFeedData.getCreatedTime()) * 1000)));
			/* [4] comment count & like count icon */
			setGone(5, false);
			setText(6, Integer.toString(mediaFeedData.getComments().getCount()));
			setText(7, Integer.toString(mediaFeedData.getLikes().getCount()));
		} else {
			setText(2, mediaFeedData.getUser().getUserName());
			setText(3, TimeFormatter.formatRelativeTime((Long.parseLong(mediaFeedData.getCreatedTime()) * 1000)));
		}

		ImageView likeView = imageView(4);
		likeView.setClickable(true);
		likeView.setTag(Integer.toString(position));
		likeView.setOnClickListener((View.OnClickListener) context);
		// The like icon mirrors whether the current user has liked the item.
		if (mediaFeedData.isUserHasLiked()) {
			likeView.setImageResource(R.drawable.button_like);
		} else {
			likeView.setImageResource(R.drawable.button_unlike);
		}

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
