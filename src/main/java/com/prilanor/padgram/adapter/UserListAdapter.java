/*
 * Adapts an array of User objects to list rows through the wishlist SingleTypeAdapter, which looks
 * up the child views listed by getChildViewIds and lets update reach them by index. bindUser loads
 * the avatar, sets the user name and full name, and gives each text its own typeface from the
 * app's assets.
 */
package com.prilanor.padgram.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.github.kevinsawicki.wishlist.TypefaceUtils;
import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.padgram.R;
import com.prilanor.padgram.util.ImageLoader;

public class UserListAdapter extends SingleTypeAdapter {
	private Context context;

	@Override
	protected void update(int position, Object item) {
		bindUser(position, (User) item);
	}

	public UserListAdapter(Context context, LayoutInflater inflater, User[] items, int resId) {
		super(inflater, resId);
		this.context = context;
		setItems(items);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are simply positions, so an id follows the slot and not the user in it.
		return position;
	}

	@Override
	protected int[] getChildViewIds() {
		// The order defines the indexes used in bindUser: 0 is the avatar, 1 the user name and 2
		// the full name.
		return new int[] { R.id.iv_avatar, R.id.tv_username, R.id.tv_fullname };
	}

	@Override
	protected View initialize(View view) {
		view = super.initialize(view);

		return view;
	}

	protected void bindUser(final int position, final User user) {
		ImageView imageView = imageView(0);
		// Shows avatar_placeholder until the image at profileUrl has loaded.
		ImageLoader.loadImage(context, user.profileUrl, imageView, R.drawable.avatar_placeholder, 0);

		setText(1, user.userName);
		setText(2, user.fullName);

		TextView userText = textView(1);
		TextView fullNameText = textView(2);
		// The user name uses the regular font file and the full name the light one, both loaded
		// from the assets fonts folder.
		TypefaceUtils.setTypeface("fonts/Aller_Rg.ttf", userText);
		TypefaceUtils.setTypeface("fonts/Aller_Lt.ttf", fullNameText);
	}
}
