/*
 * Binds User items into square avatar cells sized from AppConfig.avatarItemSize. A tapped avatar
 * is reported, with its position and user, to the hosting context as a UserSelectedListener.
 */
package com.prilanor.padgram.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.padgram.R;
import com.prilanor.padgram.listener.UserSelectedListener;
import com.prilanor.padgram.util.AppConfig;
import com.prilanor.padgram.util.ImageLoader;

public class LikerGridAdapter extends SingleTypeAdapter<User> {
    private Context context;

    public LikerGridAdapter(final Context context, final LayoutInflater inflater, final User[] likers) {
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
        // Forces a square cell of avatarItemSize on every bind, overriding the size set in the
        // layout.
        avatar.getLayoutParams().height = AppConfig.avatarItemSize;
        avatar.getLayoutParams().width = AppConfig.avatarItemSize;

        avatar.setTag(R.id.item_position_key, Integer.toString(position));
        // Clearing the bitmap before loading keeps a recycled cell from showing the previous liker
        // while the new picture loads.
        avatar.setImageBitmap(null);
		ImageLoader.loadImage(context, liker.profileUrl, avatar, R.drawable.avatar_placeholder, 0);
        // A new listener is made on each bind, capturing this row's position and user. The context
        // must implement UserSelectedListener, or the cast throws ClassCastException on tap.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ((UserSelectedListener) context).onUserSelected(position, liker);
            }
        });
	}
}
