/*
 * Shows the comments of one user, whose id comes from the hosting DetailActivity, read from the
 * current account's Realm. A header for the commenter carries a follow or following button.
 * onCreateView opens a Realm that stays open until onDestroyView and queries comments whose
 * ownerUserId matches. It fills the header from the first match and passes all matches to the list
 * adapter. When a match exists, a change listener on the following query redraws the button, but
 * only while the "loadData" preference is true. showFollowButton and showFollowingButton swap the
 * button's look and click action; a successful follow writes the new state to Realm and switches
 * to the following form.
 */
package com.prilanor.padgram.fragment.WhoView;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.prilanor.padgram.adapter.WhoView.DetailCommentAdapter;
import com.prilanor.padgram.ui.WhoView.DetailActivity;
import com.prilanor.padgram.util.DividerItemDecoration;
import com.prilanor.padgram.util.helpers.AlertUtils;
import com.prilanor.padgram.util.helpers.ErrorHandler;
import com.tornedex.instatracklib.model.RealmComment;
import com.tornedex.instatracklib.model.RealmUserFactory;
import com.tornedex.instatracklib.realm.RealmManager;
import com.tornedex.instatracklib.sync.UserQueries;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

public class DetailCommentFragment extends Fragment {

    @Bind(R.id.detail_comment_Rv)
    RecyclerView detailCommentRv;
    @Bind(R.id.iv_profile)
    CircleImageView ivProfile;
    @Bind(R.id.name_detail_Tv)
    TextView nameDetailTv;
    @Bind(R.id.account_detail_Tv)
    TextView accountDetailTv;
    @Bind(R.id.detail_Btn)
    Button detailBtn;
    @Bind(R.id.detail_profile)
    LinearLayout detail_profile;

    private InstagramApi2 instagramApi;
    private SharedPreferences prefs;
    /**
     * Set only when a comment was found; it stays null otherwise, which is why onDestroyView
     * checks it before removing the listener.
     */
    private RealmResults results;
    /**
     * First comment found for the user; its owner fills the header and is the target of the follow
     * and unfollow actions.
     */
    private RealmComment realmComment;
    /**
     * Opened in onCreateView and closed in onDestroyView; the comment results handed to the
     * adapter and the following query both come from this instance.
     */
    private Realm realm;
    /**
     * Kept in a field so the same listener instance can be removed in onDestroyView.
     */
    private RealmChangeListener<RealmResults> resultsListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_comment, container, false);
        ButterKnife.bind(this, view);

        // The cast requires the fragment to be hosted by DetailActivity; any other host throws
        // ClassCastException here.
        String userId = ((DetailActivity)getActivity()).getDetailUser();
        // Mode 0 is MODE_PRIVATE; the "loadData" flag read from these preferences decides whether
        // the change listener acts.
        prefs = getActivity().getSharedPreferences("DATA", 0);
        instagramApi = InstagramApi2.getInstance();

        // The Realm is chosen by the logged-in account's id, so each account reads its own stored
        // comments and users.
        realm = RealmManager.open(SessionManager.getInstance().getCurrentUserId());
        RealmResults findMyComment= realm.where(RealmComment.class).equalTo("ownerUserId",userId).findAll();

        // With no comment by this user, the header is hidden and no listener is registered, so
        // realmComment and results stay null; the list still receives the empty results.
        if( findMyComment.size() == 0){
            detail_profile.setVisibility(View.GONE);
        }else{
            realmComment = (RealmComment) findMyComment.get(0);
            Glide.with(this).load(realmComment.getOwnerUser().getProfileUrl()).into(ivProfile);
            nameDetailTv.setText(realmComment.getOwnerUser().getUsername());
            accountDetailTv.setText(realmComment.getOwnerUser().getFullname());
            // The initial button form comes from the following flag stored on the comment's owner.
            if(realmComment.getOwnerUser().isFollowing()){
                showFollowingButton(realmComment);
            }else{
                showFollowButton(realmComment);
            }

            // refresh the button state whenever the following list changes after data has loaded
            results = UserQueries.findFollowing(realm);
            resultsListener = new RealmChangeListener<RealmResults>() {
                @Override
                public void onChange(RealmResults results) {
                    handleChange(results);
                }

                public void handleChange(RealmResults results) {
                    // The listener fires on changes to the following query but reads the flag from
                    // realmComment's owner, not from the results; it does nothing while "loadData"
                    // is false, which is also the value when the key is absent.
                    if (prefs.getBoolean("loadData", false) ) {
                        Log.d("aaa", "Detail realm change");

                        if(realmComment.getOwnerUser().isFollowing()){
                            showFollowingButton(realmComment);
                        }else{
                            showFollowButton(realmComment);
                        }
                    }
                }
            };
            results.addChangeListener(resultsListener);

        }

        Log.d("aaa", "ream path"+realm.getPath());
        detailCommentRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        detailCommentRv.setHasFixedSize(true);
        detailCommentRv.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        // The adapter gets the same comment results whose first element filled the header.
        detailCommentRv.setAdapter(new DetailCommentAdapter(getActivity(), findMyComment));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding first nulls detailBtn, so a follow callback or Realm notification arriving
        // later skips the button update in showFollowButton or showFollowingButton.
        ButterKnife.unbind(this);
        if (results != null) {
            // The listener is removed before the Realm is closed, so no notification reaches this
            // fragment after its view is gone.
            results.removeChangeListener(resultsListener);
            results = null;
        }
        realm.close();
    }

    public void showFollowButton(final RealmComment realmComment) {

        // detailBtn is null after unbind; this check lets late network callbacks and Realm
        // notifications return without touching a destroyed view.
        if(detailBtn!=null) {
            detailBtn.setText(R.string.Follow);
            detailBtn.setTextColor(getResources().getColor(R.color.press_color));
            detailBtn.setBackgroundResource(R.drawable.detail_btn);

            detailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The progress dialog stays up until either the success or the failure
                    // callback dismisses it.
                    final SweetAlertDialog progressDialog = AlertUtils.showProgress(getActivity(), "");
                    // The follow request uses the owner's Instagram id; the result arrives later
                    // through the callback.
                    instagramApi.follow(realmComment.getOwnerUser().getInstagramId(), new ApiCallback<ResponseFollow>() {
                        @Override
                        public void onSuccess(ResponseFollow result, ApiRequest request) {

                            progressDialog.dismiss();
                            Log.d("aaa", "Follow success" + result.toString());

                            //update user in dB
                            Realm realm = RealmManager.open(SessionManager.getInstance().getCurrentUserId());
                            // The write uses its own Realm instance, opened and closed around this
                            // one transaction, rather than the fragment's field.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Sets the stored user's following flag to true, the same flag
                                    // onCreateView and the listener read to pick the button form.
                                    RealmUserFactory.findUserById(realm, realmComment.getOwnerUser().getInstagramId()).setFollowing(true);
                                }
                            });
                            realm.close();

                            // The button switches at once instead of waiting for the listener,
                            // which acts only when "loadData" is true.
                            showFollowingButton(realmComment);

                        }
                        @Override
                        public void onFailure(Error error, ApiRequest request) {
                            progressDialog.dismiss();
                            Log.d("aaa", "Follow Fail" + error.message);
                            // On failure the button keeps its follow form and click action, so the
                            // user can tap again to retry.
                            ErrorHandler.handleError(getActivity(), error.message);

                        }


                    });



                }
            });
        }




    }

    /**
     * The following form does not change Realm itself; its click opens UnfollowFragment for the
     * owner user under the tag "unfollow".
     */
    public void showFollowingButton(final RealmComment realmComment) {

        if(detailBtn != null) {
            detailBtn.setText(R.string.Following);
            detailBtn.setTextColor(getResources().getColor(R.color.white));
            detailBtn.setBackgroundResource(R.drawable.following_shape);

            detailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    UnfollowFragment.newInstance(realmComment.getOwnerUser()).show(getFragmentManager(), "unfollow");

                }
            });
        }

    }

}
