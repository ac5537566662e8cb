/*
 * Shows a ranked list of users from a live Realm collection under an unlock header: row 0 is the
 * header, and row n (n ≥ 1) shows data item n-1 with rank n. For each rank, the current user's
 * unlock flags from UserHelper decide whether the row shows the real profile (bindUser) or a
 * masked placeholder (bindHiddenUser). The header button and hidden rows both call the
 * UnlockListener. Rank bands 1–3, 4–10, 11–20 and above set the row colours, dividerPaint draws
 * thick dividers at the band edges, and at most 200 users are listed.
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

public class SecretAdapter extends RealmRecyclerViewAdapter<RealmUser, RecyclerView.ViewHolder> implements FlexibleDividerDecoration.PaintProvider{
    private final Context context;
    private boolean isLocked=false;
    private boolean isExpanded=false;
    private boolean isSelected=false;
    /**
     * Called by the header button and by a tap on any hidden row; setUnlockListener has to be
     * called before either can be tapped.
     */
    private UnlockListener unlockListener;
    public void setUnlockListener(UnlockListener unlockListener) {
        this.unlockListener = unlockListener;
    }


    public SecretAdapter(Context context, OrderedRealmCollection<RealmUser> data) {
        // The true argument is the Realm adapter's auto-update flag, so the list redraws when the
        // Realm collection changes.
        super(context, data, true);
        this.context = context;
    }
    public interface UnlockListener {
        void onUnlock();
    }
    @Override
    public int getItemViewType(int position) {
        // Only position 0 is type 0, the header; every other position is type 1, a user row.
        return position==0?0:1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if(viewType==0){
            // inflater is inherited from the Realm adapter base class.
            View v = inflater.inflate(R.layout.secret_head, parent, false);
            holder = new HeadViewHolder(v);
        }else{
            View v = inflater.inflate(R.layout.who_view_item, parent, false);
            holder = new MyViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(position==0) {
            HeadViewHolder mHead = (HeadViewHolder) holder;
            mHead.UnlockHeadBtn.setText(R.string.unlock_button_secret_text);
            mHead.UnlockHeadBtn.setVisibility(View.VISIBLE);
            mHead.UnlockHeadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unlockListener.onUnlock();
                }
            });
            // Visibility is set back to VISIBLE above on every bind, then hidden here for users
            // who have unlocked the top 200.
            if(UserHelper.getCurrentUser().isAdmirerTop200) mHead.UnlockHeadBtn.setVisibility(View.GONE);
        }
        else {
            // Position n shows data item n-1 because the header takes position 0, so rank 1 is the
            // first item in the collection.
            final RealmUser user = getData().get(position-1);
            final MyViewHolder mHolder = (MyViewHolder) holder;

            /*用户类型是否全解锁*/
            if(UserHelper.getCurrentUser().isAdmirerTop200){
                // The checks run from the widest unlock to the narrowest, so the widest flag wins;
                // for example, with only isAdmirerTop10 set, rank 15 is hidden.
                bindUser(user, mHolder);
            }else if(UserHelper.getCurrentUser().isAdmirerTop20){
                //已解锁前20人
                if(position<=20){
                    bindUser(user, mHolder);
                }else{
                    bindHiddenUser(mHolder, position);
                }
            }else if(UserHelper.getCurrentUser().isAdmirerTop10){
                //已解锁前10人
                if(position<=10){
                    bindUser(user, mHolder);
                }else{
                    bindHiddenUser(mHolder, position);
                }
            }else{
                //普通用户只显示第4到第8名
                if(position>3&& position<9){
                    // Position 4 passes position>3 and position 8 passes position<9, so ranks 1–3
                    // and 9 onward are masked.
                    bindUser(user, mHolder);
                }else{
                    bindHiddenUser(mHolder,position);
                }
            }
            // Colour depends on rank, not on unlock state: rank 7 takes the top_10 branch whether
            // it is shown or hidden. Above rank 20, the rank and avatar border use top_200, but
            // the name uses text_dark_color.
            if(position<=3){
                applyRankColor(mHolder,context.getResources().getColor(R.color.top_3));
                mHolder.whoviewNameTv.setTextColor(context.getResources().getColor(R.color.top_3));
            }else if(position<=10){
                applyRankColor(mHolder,context.getResources().getColor(R.color.top_10));
                mHolder.whoviewNameTv.setTextColor(context.getResources().getColor(R.color.top_10));
            }else if(position<=20){
                applyRankColor(mHolder,context.getResources().getColor(R.color.top_20));
                mHolder.whoviewNameTv.setTextColor(context.getResources().getColor(R.color.top_20));
            }else {
                applyRankColor(mHolder,context.getResources().getColor(R.color.top_200));
                mHolder.whoviewNameTv.setTextColor(context.getResources().getColor(R.color.text_dark_color));
            }
            // The rank text is the adapter position itself, so it counts from 1.
            mHolder.rankTv.setText(""+position);
        }
    }

    /**
     * Gives the rank number and the circular avatar's border the same band colour.
     */
    public void applyRankColor(MyViewHolder holder,int mColor){
        holder.rankTv.setTextColor(mColor);
        holder.ivProfileWhoview.setBorderColor(mColor);
    }



    /**
     * Holds one ranked row; ButterKnife.bind fills the annotated fields from the matching layout
     * ids.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        @Bind(R.id.rank_Tv)
        TextView rankTv;
        @Bind(R.id.iv_profile_whoview)
        CircleImageView ivProfileWhoview;
        @Bind(R.id.whoview_name_Tv)
        TextView whoviewNameTv;
        @Bind(R.id.whoview_account_Tv)
        TextView whoviewAccountTv;
        @Bind(R.id.go_text_Tv)
        TextView goTextTv;
        @Bind(R.id.go_arrow_Iv)
        ImageView goArrowIv;
        @Bind(R.id.view_layout)
        LinearLayout viewLayout;
        @Bind(R.id.button_layout)
        RelativeLayout button;
        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Long presses are consumed, because onLongClick returns true, and trigger nothing
            // else.
            view.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }
    /**
     * 解锁头部ViewHolder
     */
    class HeadViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.Unlock_head_Btn)
        Button UnlockHeadBtn;
        public HeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    @Override
    public Paint dividerPaint(int position, RecyclerView parent) {
        // A new gray Paint is built on each call.
        Paint mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.default_gray));
        // Positions 3, 10, 20 and 200 are the last ranks of the top-3, top-10, top-20 and top-200
        // bands, so they get a stroke of 30; every other position gets 2.
        switch (position){
            case 3:
                mPaint.setStrokeWidth(30);
                break;
            case 10:
                mPaint.setStrokeWidth(30);
                break;
            case 20:
                mPaint.setStrokeWidth(30);
                break;
            case 200:
                mPaint.setStrokeWidth(30);
                break;
            default:
                mPaint.setStrokeWidth(2);
                break;
        }
        return mPaint;
    }

    @Override
    public int getItemCount() {
        // Caps the list at 200 user rows plus the header: 250 items gives 201, and 5 items gives
        // 6.
        return getData().size() >200?201:super.getItemCount()+1;
    }

    /**
     * Shows the real profile: username, full name, a Glide-loaded avatar and a white Detail label,
     * with a tap that opens DetailActivity with the user's id, username, like count and comment
     * count as extras. Holders are recycled, so this resets every view that bindHiddenUser
     * changes.
     */
    public void bindUser(final RealmUser user,final MyViewHolder mHolder){
        mHolder.whoviewNameTv.setText(user.getUsername());
        mHolder.whoviewAccountTv.setText("" + user.getFullname());
        Glide.with(context).load(user.getProfileUrl()).into( mHolder.ivProfileWhoview);
        mHolder.viewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("USER", user.getInstagramId());
                intent.putExtra("USERNAME", user.getUsername());
                intent.putExtra("LIKE", user.getLikeCount());
                intent.putExtra("COMMENT", user.getCommentCount());
                context.startActivity(intent);
            }
        });
        mHolder.button.setBackgroundResource(R.drawable.unlock_shape);
        mHolder.goTextTv.setText(context.getResources().getString(R.string.Detail));
        mHolder.goTextTv.setTextColor(context.getResources().getColor(R.color.white));
    }
    /**
     * Masks the row with a placeholder avatar, a hidden name and an Unlock label, and makes a tap
     * call the unlock listener instead of opening details. The account line names the tier that
     * would reveal the rank: up to 10 gets unlock10, 11–20 gets unlock20, and higher ranks get
     * unlock200. For example, rank 2 for a normal user shows unlock10.
     */
    public void bindHiddenUser(final MyViewHolder mHolder,final int position){
        mHolder.whoviewNameTv.setText(context.getResources().getString(R.string.Hiden));
        mHolder.button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.detail_btn));
        mHolder.goTextTv.setText(context.getResources().getString(R.string.Unlock));
        mHolder.goTextTv.setTextColor(context.getResources().getColor(R.color.press_color));
        mHolder.viewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockListener.onUnlock();
            }
        });
        // Replaces any avatar that bindUser left on this recycled holder.
        mHolder.ivProfileWhoview.setImageResource(R.mipmap.placeholder);
        if(position<=10){
            mHolder.whoviewAccountTv.setText(context.getResources().getString(R.string.unlock10));
        }else if(position<=20){
            mHolder.whoviewAccountTv.setText(context.getResources().getString(R.string.unlock20));
        }else{
            mHolder.whoviewAccountTv.setText(context.getResources().getString(R.string.unlock200));
        }
    }
}
