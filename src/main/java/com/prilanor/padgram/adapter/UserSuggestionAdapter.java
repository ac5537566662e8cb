/*
 * Binds User entries into suggestion rows that show an avatar, the user name and the full name,
 * using the wishlist SingleTypeAdapter's indexed child views; the short constructor picks the
 * suggestion_user_item layout.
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

public class UserSuggestionAdapter extends SingleTypeAdapter {
    private Context context;

    @Override
    protected void update(int position, Object item) {
        bindItem(position, (User) item);
    }

    public UserSuggestionAdapter(Context context,LayoutInflater inflater, User[] data,int layoutId) {
        super(inflater, layoutId);
        setItems(data);
        this.context = context;
    }


    public UserSuggestionAdapter(Context context,LayoutInflater inflater, User[] data) {
        this(context,inflater,data, R.layout.suggestion_user_item);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift with the list.
        return position;
    }

    @Override
    protected int[] getChildViewIds() {
        // Index order is avatar 0, user name 1, full name 2, matching the lookups in bindItem.
        return new int[]{R.id.iv_avatar, R.id.tv_username, R.id.tv_fullname};
    }

    @Override
    protected View initialize(View view) {
        return super.initialize(view);
    }

    protected void bindItem(int position, User item) {
        ImageView iv_avatar = imageView(0);
        ImageLoader.loadImage(context, item.profileUrl, iv_avatar,R.drawable.avatar_placeholder_small,0);
        setText(1, item.userName);
        setText(2,item.fullName);
        TextView tv_username = textView(1);
        TextView tv_fullname = textView(2);
        // Typefaces are set on every bind: regular for the user name and light for the full name.
        TypefaceUtils.setTypeface("fonts/Aller_Rg.ttf",tv_username);
        TypefaceUtils.setTypeface("fonts/Aller_Lt.ttf",tv_fullname);

    }
}
