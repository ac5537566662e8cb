/*
 * Shows a Realm-backed ranked list of users under one header row: position 0 is the header with an
 * unlock button, and position n from 1 on shows the user at data index n-1 with rank n. Which rows
 * reveal their user and which show a hidden placeholder depends on the current user's unlock
 * flags, read through UserHelper on every bind. Hidden rows and the header button report taps
 * through OnUnlockListener, which must be set before such a tap. Revealed rows open the detail
 * screen, and the adapter also supplies divider paints that are thicker at the tier boundaries.
 */
package com.prilanor.padgram.adapter.WhoView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.prilanor.padgram.R;
import com.prilanor.padgram.ui.WhoView.DetailActivity;
import com.tornedex.getxuicomponent.helper.UserHelper;
import com.tornedex.instatracklib.model.RealmUser;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class WhoViewAdapter extends RealmRecyclerViewAdapter<RealmUser, RecyclerView.ViewHolder> implements FlexibleDividerDecoration.PaintProvider {
    private final Context context;
    private boolean showHeader = false;
    private boolean showFooter = false;
    private boolean expanded = false;
    private OnUnlockListener unlockListener;


    public WhoViewAdapter(Context context, OrderedRealmCollection<RealmUser> data) {
        // The true flag asks the Realm adapter to refresh the list automatically when the
        // collection changes.
        super(context, data, true);
        this.context = context;
    }

    public interface OnUnlockListener {
        void onUnlock();
    }
    public void setOnUnlockListener(OnUnlockListener listener) {
        unlockListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 every user row; the bind code relies on position 0 being
        // the only header.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == 0) {
            View v = inflater.inflate(R.layout.who_view_head, parent, false);
            vh = new HeadViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.who_view_item, parent, false);
            vh = new MyViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position == 0) {
            final HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            // Visibility is reset to VISIBLE on each bind so a reused header does not keep GONE;
            // it is hidden only when the top 200 level is unlocked.
            headViewHolder.UnlockHeadBtn.setVisibility(View.VISIBLE);
            headViewHolder.UnlockHeadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unlockListener.onUnlock();
                }
            });
            if (UserHelper.getCurrentUser().isWhoviewTop200) {
                headViewHolder.UnlockHeadBtn.setVisibility(View.GONE);
            }
        } else {
            // Positions are shifted by one for the header, so rank 5 reads data index 4.
            final RealmUser user = getData().get(position - 1);
            MyViewHolder itemViewHolder = (MyViewHolder) holder;
            // Levels are checked from widest to narrowest, so the widest flag wins; with only the
            // top 10 flag, rank 10 is shown and rank 11 is hidden.
            if (UserHelper.getCurrentUser().isWhoviewTop200) {
                bindUserItem(user, itemViewHolder);
            } else if (UserHelper.getCurrentUser().isWhoviewTop20) {
                if (position <= 20) {
                    bindUserItem(user, itemViewHolder);
                } else {
                    bindHiddenItem(itemViewHolder, position);
                }
            } else if (UserHelper.getCurrentUser().isWhoviewTop10) {
                if (position <= 10) {
                    bindUserItem(user, itemViewHolder);
                } else {
                    bindHiddenItem(itemViewHolder, position);
                }
            } else {
                // without any unlock only ranks 4 to 8 are shown
                if (position <= 3 || position >= 9) {
                    bindHiddenItem(itemViewHolder, position);
                } else {
                    bindUserItem(user, itemViewHolder);
                }
            }
            // Colors follow rank whether or not the row is hidden: ranks 1 to 3 top_3, 4 to 10
            // top_10, 11 to 20 top_20, higher ranks top_200 with dark name text.
            if (position <= 3) {
                //set image and text color
                setRankColor(itemViewHolder, context.getResources().getColor(R.color.top_3));
                itemViewHolder.whoviewNameTv.setTextColor(context.getResources().getColor(R.color.top_3));
            } else if (position <= 10) {
                //set image and text color
                setRankColor(itemViewHolder, context.getResources().getColor(R.color.top_10));
                itemViewHolder.whoviewNameTv.setTextColor(context.getResources().getColor(R.color.top_10));
            } else if (position <= 20) {
                //set image and text color
                setRankColor(itemViewHolder, context.getResources().getColor(R.color.top_20));
                itemViewHolder.whoviewNameTv.setTextColor(context.getResources().getColor(R.color.top_20));
            } else {
                //set image and text color
                setRankColor(itemViewHolder, context.getResources().getColor(R.color.top_200));
                itemViewHolder.whoviewNameTv.setTextColor(context.getResources().getColor(R.color.text_dark_color));
            }
            // The rank shown is the adapter position itself, e.g. position 7 shows "7".
            itemViewHolder.rankTv.setText("" + position);
        }
    }

    /**
     * The rank number and the circular avatar border share one color.
     */
    public void setRankColor(MyViewHolder holder, int color) {
        holder.rankTv.setTextColor(color);
        holder.ivProfileWhoview.setBorderColor(color);
    }

    @Override
    public Paint dividerPaint(int position, RecyclerView parent) {
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.default_gray));
        switch (position) {
            case 3:
                paint.setStrokeWidth(30f);
                break;
            case 10:
                paint.setStrokeWidth(30f);
                break;
            case 20:
                paint.setStrokeWidth(30f);
                break;
            case 200:
                paint.setStrokeWidth(30f);
                break;
            default:
                paint.setStrokeWidth(2f);
        }
        return paint;
    }

    @Override
    public int getItemCount() {
        // header plus at most 200 users
        if (getData().size() > 200) {
            // Caps the list at the header plus ranks 1 to 200; with 5 users the count is 6.
            return 201;
        }
        return super.getItemCount() + 1;
    }

    /**
     * Row holder for one ranked user; ButterKnife.bind fills its fields from the row view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        @Bind(R.id.rank_Tv) TextView rankTv;
        @Bind(R.id.iv_profile_whoview) CircleImageView ivProfileWhoview;
        @Bind(R.id.whoview_name_Tv) TextView whoviewNameTv;
        @Bind(R.id.whoview_account_Tv) TextView whoviewAccountTv;
        @Bind(R.id.go_text_Tv) TextView goTextTv;
        @Bind(R.id.go_arrow_Iv) ImageView goArrowIv;
        @Bind(R.id.view_layout) LinearLayout viewLayout;
        @Bind(R.id.button_layout) RelativeLayout button;

        public MyViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            v.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so it triggers no further handling.
            return true;
        }

    }

    class HeadViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.Unlock_head_Btn) Button UnlockHeadBtn;
        public HeadViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Sets the text, avatar, click handler and button style of a revealed row, overwriting what a
     * reused hidden row left behind.
     */
    public void bindUserItem(final RealmUser user, MyViewHolder holder) {
        holder.whoviewNameTv.setText(user.getUsername());
        // With a null full name, the concatenation shows the text "null".
        holder.whoviewAccountTv.setText("" + user.getFullname());
        Glide.with(context).
                load(user.getProfileUrl()).
                into(holder.ivProfileWhoview);
        // The listener captures this user, so the detail screen gets that row's id and like and
        // comment counts under the keys USER, LIKE and COMMENT.
        holder.viewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("USER", user.getInstagramId());
                intent.putExtra("LIKE", user.getLikeCount());
                intent.putExtra("COMMENT", user.getCommentCount());
                context.startActivity(intent);
            }
        });
        holder.button.setBackgroundResource(R.drawable.unlock_shape);
        holder.goTextTv.setText(context.getResources().getString(R.string.Detail));
        holder.goTextTv.setTextColor(context.getResources().getColor(R.color.white));
    }

    /**
     * Masks a row with the hidden name text, the placeholder avatar and an Unlock button whose tap
     * goes to the unlock listener.
     */
    public void bindHiddenItem(MyViewHolder holder, final int position) {
        holder.whoviewNameTv.setText(context.getResources().getString(R.string.Hiden));
        holder.button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.detail_btn));
        holder.goTextTv.setText(context.getResources().getString(R.string.Unlock));
        holder.goTextTv.setTextColor(context.getResources().getColor(R.color.press_color));
        holder.viewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockListener.onUnlock();
            }
        });
        holder.ivProfileWhoview.setImageResource(R.mipmap.placeholder);
        // The note names the tier that would reveal this rank: up to 10 gives unlock10, 11 to 20
        // unlock20, higher unlock200; rank 15 shows unlock20.
        if (position <= 10) {
            holder.whoviewAccountTv.setText(context.getResources().getString(R.string.unlock10));
        } else if (position <= 20) {
            holder.whoviewAccountTv.setText(context.getResources().getString(R.string.unlock20));
        } else {
            holder.whoviewAccountTv.setText(context.getResources().getString(R.string.unlock200));
        }
    }

}
