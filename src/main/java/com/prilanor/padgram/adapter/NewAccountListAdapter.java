/*
 * Lists accounts as RecyclerView rows, each with a picture, a user name and a check box whose
 * state depends on the mode. In selection mode every row shows an unchecked box. Otherwise only
 * the row whose userId equals selectedUserId shows a checked box, and every other row hides it.
 * Row clicks are reported to the listener together with the position and the current mode.
 */
package com.prilanor.padgram.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.prilanor.padgram.R;
import com.tornedex.getxapi.models.GxUserBrief;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NewAccountListAdapter extends RecyclerView.Adapter{


    private LayoutInflater inflater;
    private OnAccountClickListener listener;
    private Activity activity;
    private ArrayList<GxUserBrief> users;
    /**
     * Compared with each user's userId while binding. Setting it does not redraw the rows, so a
     * notify call is needed for the check mark to move.
     */
    private String selectedUserId;
    private boolean selectionMode;

    public void setSelectedUserId(String selectedUserId){
        this.selectedUserId = selectedUserId;
    }

    public void setSelectionMode(boolean selectionMode){
        this.selectionMode = selectionMode;
        // Redraws every row so the check boxes switch to the new mode at once.
        notifyDataSetChanged();
    }

    public NewAccountListAdapter(Activity activity, ArrayList<GxUserBrief> users){
        this.activity = activity;
        this.users = users;
        this.inflater = LayoutInflater.from(activity);
    }

    public void setListener(OnAccountClickListener listener){
        this.listener = listener;
    }

    public interface OnAccountClickListener {
        void onAccountClick(View view, int position, boolean selectionMode);
    }

    @Override
    public int getItemCount() {
        return users==null ? 0 : users.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAccountViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAccountView((AccountListViewHolder) holder, position);
    }

    public AccountListViewHolder createAccountViewHolder(
            ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_account_layout, parent, false);
        return new AccountListViewHolder(view);
    }

    public void bindAccountView(AccountListViewHolder viewHolder, final int position) {
        GxUserBrief user = users.get(position);
        // Glide ties the image load to the activity, so the load follows that activity's
        // lifecycle.
        Glide.with(activity).load(user.profilePicUrl).into(viewHolder.iv_profilpic);
        viewHolder.tv_username.setText(user.username);

        if(selectionMode){
            viewHolder.cb_flag.setVisibility(View.VISIBLE);
            // Each bound row is reset to unchecked, because a recycled holder may still carry an
            // earlier checked state.
            viewHolder.cb_flag.setChecked(false);

        }else if(TextUtils.equals(user.userId, selectedUserId)){
            viewHolder.cb_flag.setVisibility(View.VISIBLE);
            viewHolder.cb_flag.setChecked(true);
        }else {
            // INVISIBLE keeps the check box's space in the row layout instead of removing it.
            viewHolder.cb_flag.setVisibility(View.INVISIBLE);
        }

        // The position is captured at bind time, while selectionMode is read from the field at
        // click time, so a mode change made after binding is the one reported.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onAccountClick(view, position, selectionMode);
                }
            }
        });
    }


    class AccountListViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.iv_profile_pic)
        CircleImageView iv_profilpic;

        @Bind(R.id.tv_username)
        TextView tv_username;

        @Bind(R.id.cb_flag)
        CheckBox cb_flag;

        public AccountListViewHolder(View view){
            super(view);
            iv_profilpic = (CircleImageView) view.findViewById(R.id.iv_profile_pic);
            tv_username = (TextView) view.findViewById(R.id.tv_username);
            cb_flag = (CheckBox) view.findViewById(R.id.cb_flag);
        }
    }
}
