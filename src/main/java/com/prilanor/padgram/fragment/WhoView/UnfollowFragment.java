/*
 * Shows a borderless dialog with a given user's name and profile picture and a button that
 * unfollows that user. Pressing the button closes the dialog and shows a progress dialog while the
 * Instagram API call runs. On success the user is marked as not followed in the current account's
 * Realm data, and an optional refresh listener is called. On failure the error message goes to
 * ErrorHandler.
 */
package com.prilanor.padgram.fragment.WhoView;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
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
import com.tornedex.instatracklib.realm.RealmHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

public class UnfollowFragment extends DialogFragment {

    @Bind(R.id.unfollow_title_Tv)
    TextView unfollowTitleTv;
    @Bind(R.id.iv_profile_unfollow)
    CircleImageView ivProfileUnfollow;
    @Bind(R.id.unfollow_name_Tv)
    TextView unfollowNameTv;
    @Bind(R.id.go_text_Tv)
    TextView goTextTv;
    @Bind(R.id.button_unfollow_layout)
    RelativeLayout buttonUnfollowLayout;


    /**
     * Taken from the shared InstagramApi2 instance, and only when a user was supplied.
     */
    private InstagramApi2 api;
    /**
     * Held only in a field, not in the arguments Bundle, so a fragment rebuilt by the system has
     * it null and shows an empty dialog.
     */
    private RealmUser user;

    public interface  RefreshListener {
        void refresh();
    }

    /**
     * Set to null by newInstance; the success path calls refresh only when it is non-null.
     */
    private RefreshListener refreshListener;

    public static UnfollowFragment newInstance(RealmUser user){
        UnfollowFragment fragment = new UnfollowFragment();
        fragment.user = user;
        fragment.refreshListener = null;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = getActivity().getLayoutInflater().inflate(R.layout.unfollow_fragment,null);
        // Binds the five @Bind fields to views in the inflated layout; onDestroyView unbinds them.
        ButterKnife.bind(this,view);

        // Without a user the dialog is still shown, but the name, picture and button listener are
        // all left unset.
        if(user!=null) {

            api = InstagramApi2.getInstance();
            unfollowNameTv.setText(user.getUsername());

            // Glide loads the profile URL into the round image asynchronously, tied to the
            // activity's lifecycle.
            Glide.with(getActivity()).load(user.getProfileUrl()).into(ivProfileUnfollow);

            buttonUnfollowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity is captured before dismiss so the failure callback still has a
                    // context for ErrorHandler after this dialog has gone.
                    final FragmentActivity activity = getActivity();
                    UnfollowFragment.this.dismiss();

                    // The progress dialog has an empty message and outlives this fragment; each of
                    // the two callbacks below closes it.
                    final SweetAlertDialog progressDialog = AlertUtils.showProgress(getActivity(),"");
                    // The unfollow request uses the user's Instagram id, and its result arrives in
                    // the callback below.
                    api.unfollow(user.getInstagramId(), new ApiCallback<ResponseFollow>() {
                        @Override
                        public void onSuccess(ResponseFollow result, ApiRequest apiRequest) {
                            Log.d("aaa","unFollow success" + result.toString());
                            // The progress dialog closes first; then the local flag is changed and
                            // the listener is called.
                            progressDialog.dismiss();
                            // mark the user as no longer followed in the local database
                            RealmHelper.getRealm(SessionManager.getInstance().getCurrentUserId()).executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // The Realm is opened for the logged-in account's id, so only
                                    // that account's copy of the user is changed, looked up by the
                                    // same id sent to the API.
                                    RealmUserFactory.findUserById(realm, user.getInstagramId()).setFollowing(false);
                                }
                            });

                            if(refreshListener !=null) {
                                Log.d("aaa","refreshListener refresh");
                                refreshListener.refresh();
                            }
                        }

                        @Override
                        public void onFailure(Error error, ApiRequest apiRequest) {
                            // On failure the local data and the listener are left alone; only the
                            // progress dialog closes and the message is shown.
                            progressDialog.dismiss();
                            Log.d("aaa","Follow Fail" + error.message);
                            ErrorHandler.handleError(activity,error.message);
                        }
                    });
                }
            });
        }

        Dialog dialog = new Dialog(getActivity());
        // Requested before setContentView; the transparent window background lets the layout's own
        // shape show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);

        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateDialog.
        ButterKnife.unbind(this);
    }
}
