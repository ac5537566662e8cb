/*
 * Binds UserProfileData items into grid cells showing an avatar, a username, a full name, a count
 * line and a follow button. Avatar and follow-button clicks share one click listener, which reads
 * the item position stored as a view tag and forwards that item to the UserActionListener. Binding
 * also calls the listener's RangeListener methods, passing the page set by setPage (0 by default)
 * and the row position. onSizeChanged is called for a user who is not followed, and
 * onPositionChanged when the media count is -1.
 */
package com.prilanor.padgram.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.github.kevinsawicki.wishlist.TypefaceUtils;
import com.prilanor.instagramPrivateApi.Module.entity.RelationFriendship;
import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.padgram.R;
import com.prilanor.padgram.listener.RangeListener;
import com.prilanor.padgram.model.Counts2;
import com.prilanor.padgram.model.UserProfileData;
import com.prilanor.padgram.util.CountFormatter;
import com.prilanor.padgram.util.ImageLoader;
import com.prilanor.padgram.util.SocialUtils;

/**
 * Grid adapter showing users with their counts and a follow button.
 */
public class UserGridAdapter extends SingleTypeAdapter<UserProfileData> {

    /**
     * The inherited RangeListener methods are invoked during binding, not only on clicks.
     */
    public static interface UserActionListener extends RangeListener {
        void onAvatarClick(View v, UserProfileData data);

        void onFollowClick(View v, UserProfileData data);
    }

    private Context context;
    private UserActionListener listener;
    /**
     * Set in the constructor from whether SessionManager.getInstance() returned an instance. It
     * gates the onSizeChanged callback for users who are not followed.
     */
    private boolean apiReady = false;
    /**
     * Page number passed with the listener callbacks during binding. It stays 0 until setPage is
     * called.
     */
    private int page;

    public UserGridAdapter(Context context, UserActionListener listener,
                           LayoutInflater inflater, UserProfileData[] items) {
        super(inflater, R.layout.user_grid_item);
        this.listener = listener;
        setItems(items);
        this.context = context;
        this.page = 0;

        SessionManager session = SessionManager.getInstance();
        if (session != null) {
            apiReady = (session != null);
        }
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes if items are reordered.
        return position;
    }

    @Override
    protected int[] getChildViewIds() {
        // This order fixes the indexes used in bindItem: 0 avatar, 1 username, 2 full name, 3
        // count text, 4 follow button.
        return new int[]{
                R.id.iv_avatar,
                R.id.tv_username,
                R.id.tv_fullname,
                R.id.tv_countinfo,
                R.id.btn_follow
        };
    }

    @Override
    protected View initialize(View view) {
        return super.initialize(view);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // bindItem rewrites the position tag on every bind, so a recycled view reports its
            // current item rather than the one it first showed.
            Integer position = (Integer) v.getTag(R.id.item_position_key);
            UserProfileData data = (UserProfileData) getItem(position);
            switch (v.getId()) {
                case R.id.iv_avatar:
                    listener.onAvatarClick(v, data);
                    break;
                case R.id.btn_follow:
                    listener.onFollowClick(v, data);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void update(int position, UserProfileData item) {
        bindItem(position, item);
    }

    protected void bindItem(int position, UserProfileData data) {
        User user = data.getUser();
        Counts2 counts = data.getCounts();
        RelationFriendship friendship = data.getRelationship();

        ImageView iv = imageView(0);
        iv.setClickable(true);
        iv.setTag(R.id.item_position_key, position);
        // The previous bitmap is cleared first, so a recycled cell does not show another user's
        // avatar while the new one loads.
        iv.setImageBitmap(null);
        ImageLoader.loadImage(context, user.profileUrl, iv, R.drawable.avatar_placeholder, 0);
        iv.setOnClickListener(clickListener);

        TextView username = textView(1);
        TextView fullname = textView(2);
        setText(1, user.userName);
        setText(2, user.fullName);

        TextView stats = textView(3);

        Button btnFollow = (Button) view(4);
        // Besides setting the label, updateFollowButton may call the listener's onSizeChanged for
        // this position.
        this.updateFollowButton(position, btnFollow, friendship);
        btnFollow.setTag(R.id.item_position_key, position);
        btnFollow.setOnClickListener(clickListener);

        this.updateCountText(position, stats, counts);

        // Fonts are applied on every bind: regular weight for the username and light weight for
        // the other texts and the button.
        TypefaceUtils.setTypeface("fonts/Aller_Rg.ttf", username);
        TypefaceUtils.setTypeface("fonts/Aller_Lt.ttf", fullname, stats, btnFollow);
    }

    private void updateFollowButton(int position, Button followBtn, RelationFriendship relation) {
        // A relation that is not followed always shows Follow. This is also the only branch that
        // calls onSizeChanged, and only when apiReady is true.
        if (!relation.following) {
            followBtn.setText(R.string.relation_follow);
            if (this.apiReady) {
                this.listener.onSizeChanged(this.page, position);
            }
        } else {
            // For followed relations, the label depends on the combined social relation. Mutual or
            // following shows Following; followed-by or none shows Follow.
            switch (SocialUtils.toSocialRelation(relation)) {
                case FOLLOWMUTUAL:
                case FOLLOWING:
                    followBtn.setText(R.string.relation_following);
                    break;
                case FOLLOWEDBY:
                case FOLLOWNONE:
                    followBtn.setText(R.string.relation_follow);
                    break;
            }
        }
    }

    private void updateCountText(int position, TextView stats, Counts2 counts) {
        // Without a context nothing is written, and a recycled cell keeps its previous count text.
        if (this.context != null) {
            int mc = counts.getMedia();
            // -1: counts still missing, -2: private account
            if (mc == -1) {
                stats.setText("");
                // Only the -1 case calls onPositionChanged with the page and position. The -2 case
                // and real counts do not call the listener.
                this.listener.onPositionChanged(this.page, position);
            } else if (mc == -2) {
                stats.setText(context.getResources().getString(R.string.ie_photos_private_view));
            } else {
                // For example, media 12, followedBy 340 and follows 56 are each passed through
                // CountFormatter and then fill the three placeholders of user_counts in that
                // order.
                stats.setText(String.format(this.context.getResources().getString(R.string.user_counts),
                        CountFormatter.formatCount(counts.getMedia()),
                        CountFormatter.formatCount(counts.getFollowedBy()),
                        CountFormatter.formatCount(counts.getFollows())
                ));
            }
        }
    }
}
