/*
 * Lists Realm users for one account. Each row shows the user's profile picture, username, the
 * account name and a follow-state button. For a user not yet followed, the button shows a progress
 * dialog and calls followUser on the shared InstagramApi2 client. On success it marks the user as
 * followed inside a Realm transaction on the current session user's Realm. On failure it passes
 * the error message to ErrorHandler. For a followed user, the button hands the user to the
 * UnfollowListener, which must be set before such a tap because it is called without a null check.
 */
package com.prilanor.padgram.adapter.WhoView;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.prilanor.instagramPrivateApi.Module.entity.Error;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFollow;
import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.prilanor.instagramPrivateApi.network.ApiRequest;
import com.prilanor.padgram.R;
import com.prilanor.padgram.util.helpers.AlertUtils;
import com.prilanor.padgram.util.helpers.ErrorHandler;
import com.tornedex.instatracklib.model.RealmUser;
import com.tornedex.instatracklib.model.RealmUserFactory;
import com.tornedex.instatracklib.realm.RealmManager;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

public class RelationAdapter extends RealmRecyclerViewAdapter<RealmUser, RelationAdapter.MyViewHolder> {
    private final Activity activity;
    private String accountName;
    private InstagramApi2 apiClient;
    private UnfollowListener unfollowListener;

    public interface UnfollowListener {
        public void onUnfollow(RealmUser user);
    }

    public void setUnfollowListener(UnfollowListener unfollowListener) {
        this.unfollowListener = unfollowListener;
    }

    public RelationAdapter(Activity activity, OrderedRealmCollection<RealmUser> realmUsers, String accountName) {
        // true enables auto-update, so changes to realmUsers reach the list without manual notify
        // calls.
        super(activity, realmUsers, true);
        this.activity = activity;
        this.accountName = accountName;
        // The adapter keeps the InstagramApi2 singleton for all follow requests.
        apiClient = InstagramApi2.getInstance();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindRelation(holder, position);
    }

    public MyViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.relation_item, parent, false);
        return new MyViewHolder(v);
    }

    public void bindRelation(MyViewHolder holder, final int position) {
        // user is final so the click listeners below can capture it and use it when the button is
        // tapped.
        final RealmUser user = getData().get(position);
        Glide.with(activity).load(user.getProfileUrl()).into(holder.ivProfileRelation);
        holder.relationNameTv.setText(user.getUsername());
        // The account name is padded with one space on each side.
        holder.relationAccountTv.setText(" " + accountName + " ");

        // The button's text, color, background and listener are all set in both branches, so a
        // reused row shows no leftovers from its earlier user.
        if(!user.isFollowing()) {
            holder.relationArrowIv.setText(R.string.Follow);
            holder.relationArrowIv.setTextColor(activity.getResources().getColor(R.color.press_color));
            holder.relationArrowIv.setBackgroundResource(R.drawable.detail_btn);
            holder.relationArrowIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("aaa", "Follow pressed");
                    // The progress dialog has empty text and stays open until either callback
                    // dismisses it.
                    final SweetAlertDialog dialog = AlertUtils.showProgress(activity, "");
                    apiClient.followUser(user.getInstagramId(), new ApiCallback<ResponseFollow>() {
                        @Override
                        public void onSuccess(ResponseFollow response, ApiRequest apiRequest) {
                            Log.d("aaa", "Follow success" + response.toString());
                            dialog.dismiss();

                            // mark the user as followed in the local store
                            Realm realm = RealmManager.getRealm(SessionManager.getInstance().getCurrentUserId());
                            // Changes to Realm objects must happen inside a transaction.
                            // executeTransaction commits the change on success and rolls it back
                            // if execute throws.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // The user is fetched again by Instagram id from the Realm
                                    // passed to the transaction, and the following flag is set on
                                    // that copy.
                                    RealmUserFactory.findUserById(realm, user.getInstagramId()).setFollowing(true);
                                }
                            });
                        }

                        @Override
                        public void onFailure(Error error, ApiRequest apiRequest) {
                            // The dialog is closed before the error is shown, so the two do not
                            // overlap.
                            dialog.dismiss();
                            Log.d("aaa", "Follow Fail" + error.message);
                            ErrorHandler.handleError(activity, error.message);
                        }
                    });
                }
            });
        } else {
            holder.relationArrowIv.setText(R.string.Following);
            holder.relationArrowIv.setTextColor(activity.getResources().getColor(R.color.white));
            holder.relationArrowIv.setBackgroundResource(R.drawable.following_shape);
            holder.relationArrowIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("aaa", "unFollow pressed");
                    // Unfollowing is left to the listener, and this adapter makes no API call for
                    // it.
                    unfollowListener.onUnfollow(user);
                }
            });
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        @Bind(R.id.iv_profile_relation)
        CircleImageView ivProfileRelation;
        @Bind(R.id.relation_name_Tv)
        TextView relationNameTv;
        @Bind(R.id.relation_account_Tv)
        TextView relationAccountTv;
        @Bind(R.id.relation_arrow_Iv)
        Button relationArrowIv;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true marks long presses on the row as handled.
            return true;
        }
    }
}
