/*
 * Shows the likes of one user, whose id comes from the hosting DetailActivity, read from the
 * current account's Realm. A header for the first like's owner carries a follow or following
 * button. onCreateView opens a Realm kept until onDestroyView and hands every matching like to the
 * list adapter. When a match exists, a listener on the following query redraws the button while
 * the "loadData" preference is true. showFollowButton and showFollowingButton swap the button's
 * look and click action; a successful follow stores the new flag in Realm and switches to the
 * following form.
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
import com.prilanor.padgram.adapter.WhoView.DetailLikeAdapter;
import com.prilanor.padgram.ui.WhoView.DetailActivity;
import com.prilanor.padgram.util.DividerItemDecoration;
import com.prilanor.padgram.util.helpers.AlertUtils;
import com.prilanor.padgram.util.helpers.ErrorHandler;
import com.tornedex.instatracklib.model.RealmLike;
import com.tornedex.instatracklib.model.RealmUserFactory;
import com.tornedex.instatracklib.realm.RealmManager;
import com.tornedex.instatracklib.sync.UserQueries;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

public class DetailLikeFragment extends Fragment {

    @Bind(R.id.iv_profile)
    CircleImageView ivProfile;
    @Bind(R.id.name_detail_Tv)
    TextView nameDetailTv;
    @Bind(R.id.account_detail_Tv)
    TextView accountDetailTv;
    @Bind(R.id.detail_Btn)
    Button detailBtn;
    @Bind(R.id.detail_like_Rv)
    RecyclerView detailLikeRv;
    @Bind(R.id.detail_profile)
    LinearLayout detail_profile;


    private InstagramApi2 instagramApi;
    private SharedPreferences prefs;
    /**
     * Set only when a like was found; otherwise it stays null, and onDestroyView skips listener
     * removal.
     */
    private RealmResults likeResults;
    /**
     * First matching like; its owner fills the header and is the target of the follow and unfollow
     * actions.
     */
    private RealmLike like;
    /**
     * Opened in onCreateView and closed in onDestroyView; both the like results and the following
     * query belong to this instance.
     */
    private Realm realm;
    private RealmChangeListener<RealmResults> likeListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_like, container, false);
        ButterKnife.bind(this, view);

        // Casting requires DetailActivity as the host; any other activity throws
        // ClassCastException.
        String userId = ((DetailActivity)getActivity()).getDetailUser();
        // Mode 0 is MODE_PRIVATE; the "loadData" flag in these preferences gates the change
        // listener.
        prefs = getActivity().getSharedPreferences("DATA", 0);

        realm = RealmManager.open(SessionManager.getInstance().getCurrentUserId());
        // Unlike the comment screen, this matches on the end of the like id, not on an owner
        // field: any like whose id ends with "_" + userId (media pk, "_", liker id) is included.
        // The first match supplies the header user.
        RealmResults findMyLike= realm.where(RealmLike.class).endsWith("id","_" + userId).findAll();
        instagramApi = InstagramApi2.getInstance();



        // With no matching like, the header is hidden, no listener is registered and like stays
        // null; the adapter still receives the empty results.
        if( findMyLike.size() == 0){

            detail_profile.setVisibility(View.GONE);
        }else {
            like = (RealmLike) findMyLike.get(0);

            Glide.with(this).load(like.getOwnerUser().getProfileUrl()).into(ivProfile);
            nameDetailTv.setText(like.getOwnerUser().getUsername());
            accountDetailTv.setText(like.getOwnerUser().getFullname());

            // The initial button form follows the stored following flag of the like's owner.
            if (like.getOwnerUser().isFollowing()) {
                showFollowingButton(like);
            } else {
                showFollowButton(like);
            }


            // refresh the button state whenever the following list changes after data has loaded
            likeResults = UserQueries.findFollowing(realm);
            likeListener = new RealmChangeListener<RealmResults>() {
                @Override
                public void onChange(RealmResults results) {
                    handleChange(results);
                }

                public void handleChange(RealmResults results) {
                    // Triggered by changes to the following query, yet it decides from like's
                    // owner, not from the passed results; nothing happens while "loadData" is
                    // false or missing.
                    if (prefs.getBoolean("loadData", false)) {
                        Log.d("aaa", "Detail realm change");

                        if (like.getOwnerUser().isFollowing()) {
                            showFollowingButton(like);
                        } else {
                            showFollowButton(like);
                        }
                    }
                }
            };
            likeResults.addChangeListener(likeListener);
        }



        Log.d("aaa", "ream path"+realm.getPath());
        detailLikeRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        detailLikeRv.setHasFixedSize(true);
        detailLikeRv.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        // The adapter receives every like matched by the id-suffix query, not only the first one
        // used for the header.
        detailLikeRv.setAdapter(new DetailLikeAdapter(getActivity(), findMyLike));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed and the Realm closed before unbinding; after unbind, detailBtn
        // is null for any callback that arrives later.
        if (likeResults != null) {
            likeResults.removeChangeListener(likeListener);
            likeResults = null;
        }
        realm.close();
        ButterKnife.unbind(this);
    }

    public void showFollowButton(final RealmLike realmLike) {

        // The null check lets a follow callback or Realm notification that arrives after
        // onDestroyView return without touching the view.
        if(detailBtn!=null) {
            detailBtn.setText(R.string.Follow);

            detailBtn.setTextColor(getResources().getColor(R.color.press_color));
            detailBtn.setBackgroundResource(R.drawable.detail_btn);

            detailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both callbacks dismiss this progress dialog, so it never outlives the
                    // request.
                    final SweetAlertDialog progressDialog = AlertUtils.showProgress(getActivity(), "");
                    instagramApi.follow(realmLike.getOwnerUser().getInstagramId(), new ApiCallback<ResponseFollow>() {

                        @Override
                        public void onSuccess(ResponseFollow result, ApiRequest request) {

                            progressDialog.dismiss();
                            Log.d("aaa", "Follow success" + result.toString());

                            //update user in dB
                            Realm realm = RealmManager.open(SessionManager.getInstance().getCurrentUserId());
                            // A separate Realm instance is opened for this single write and closed
                            // right after, leaving the fragment's own instance untouched.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Marks the stored user as followed; this is the flag the
                                    // header and the listener read.
                                    RealmUserFactory.findUserById(realm, realmLike.getOwnerUser().getInstagramId()).setFollowing(true);
                                }
                            });
                            realm.close();

                            // Switches to the following form at once, since the listener only
                            // redraws when "loadData" is true.
                            showFollowingButton(realmLike);

                        }

                        @Override
                        public void onFailure(Error error, ApiRequest request) {

                            progressDialog.dismiss();
                            Log.d("aaa", "Follow Fail" + error.message);
                            // The button keeps its follow form after a failure, so tapping it
                            // sends the request again.
                            ErrorHandler.handleError(getActivity(), error.message);
                        }
                    });



                }
            });

        }


    }

    /**
     * This form writes nothing to Realm; its click opens UnfollowFragment for the like's owner,
     * tagged "unfollow".
     */
    public void showFollowingButton(final RealmLike realmLike) {

        if(detailBtn != null) {
            detailBtn.setText(R.string.Following);

            detailBtn.setTextColor(getResources().getColor(R.color.white));
            detailBtn.setBackgroundResource(R.drawable.following_shape);

            detailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    UnfollowFragment.newInstance(realmLike.getOwnerUser()).show(getFragmentManager(), "unfollow");

                }
            });
        }

    }


}
