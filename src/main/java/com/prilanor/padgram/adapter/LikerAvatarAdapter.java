/*
 * Binds User items into liker_grid_item cells that show only the avatar, with the small
 * placeholder while the picture loads. Unlike LikerGridAdapter, it sets no click handling and
 * leaves the cell size to the layout.
 */
package com.prilanor.padgram.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.padgram.R;
import com.prilanor.padgram.util.ImageLoader;

public class LikerAvatarAdapter extends SingleTypeAdapter<User> {
    private Context context;

    public LikerAvatarAdapter(final Context context, final LayoutInflater inflater, final User[] likers) {
        super(inflater, R.layout.liker_grid_item);
        setItems(likers);
        this.context = context;
    }

    @Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	protected int[] getChildViewIds() {
		return new int[] { R.id.iv_avatar };
	}


    @Override
    protected View initialize(final View view) {
        return super.initialize(view);
    }

    @Override
    protected void update(int position, User item) {
        bindUser(position, item);
    }

    protected void bindUser(final int position, final User liker) {
		// user portrait:
		final ImageView avatar = imageView(0);

        // The position is tagged as a String. The bitmap is cleared first so a recycled cell does
        // not keep the previous liker's picture.
        avatar.setTag(R.id.item_position_key, Integer.toString(position));
        avatar.setImageBitmap(null);

        ImageLoader.loadImage(context, liker.profileUrl, avatar, R.drawable.avatar_placeholder_small, 0);
	}
}
