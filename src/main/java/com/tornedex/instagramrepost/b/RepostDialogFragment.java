/*
 * Confirmation dialog that previews the media to repost with its caption and an optional ad
 * banner, and passes the repost tap to a listener. The factories store the caption and either a
 * bitmap or a Uri in the arguments bundle, and onCreateDialog reads them back. A bitmap is shown
 * directly, while a Uri is loaded by Glide. The listener is a plain field outside the arguments,
 * so only the factory or setListener sets it.
 */
package com.tornedex.instagramrepost.b;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tornedex.instagramrepost.AdConfig;
import com.tornedex.instagramrepost.R;
import com.tornedex.instagramrepost.c.RoundedCornersTransformation;

public class RepostDialogFragment extends DialogFragment {

    private static final String ARG_CAPTION = "ARG_CAPTION";
    private static final String ARG_THUMBNAIL = "ARG_THUMBNAIL";
    private static final String ARG_SOURCE_URI = "ARG_SOURCE_URI";
    /**
     * Kept only in memory, not in the arguments, so a fragment recreated by the system starts with
     * it null.
     */
    private RepostListener listener;

    /**
     * The public no-argument constructor is what the framework uses to recreate the fragment from
     * its arguments.
     */
    public RepostDialogFragment() {

    }

    public void setListener(RepostListener listener) {
        this.listener = listener;
    }

    /**
     * Bitmap form: the thumbnail is parcelled into the arguments and set on the image view as it
     * is.
     */
    public static RepostDialogFragment newInstance(String caption, Bitmap bitmap, RepostListener listener) {
        RepostDialogFragment fragment = new RepostDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CAPTION, caption);
        bundle.putParcelable(ARG_THUMBNAIL, bitmap);
        fragment.setArguments(bundle);
        fragment.setListener(listener);

        return fragment;
    }

    /**
     * Uri form: only the Uri is stored, and Glide loads the image from it when the dialog is
     * built.
     */
    public static RepostDialogFragment newInstance(String caption, Uri sourceUri, RepostListener listener) {
        RepostDialogFragment fragment = new RepostDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CAPTION, caption);
        bundle.putParcelable(ARG_SOURCE_URI, sourceUri);
        fragment.setArguments(bundle);
        fragment.setListener(listener);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String caption = bundle.getString(ARG_CAPTION);
        Bitmap thumbnail = bundle.getParcelable(ARG_THUMBNAIL);
        // Each factory sets only one of thumbnail and sourceUri, so the other key is absent and
        // reads back null.
        Uri sourceUri = bundle.getParcelable(ARG_SOURCE_URI);

        AlertDialog dialog = CompatAlertDialog.create(getActivity());
        View confirmView = getActivity().getLayoutInflater().inflate(R.layout.repost_confirm_view, null);

        bindAdBanner(confirmView);

        TextView captionContent = (TextView) confirmView.findViewById(R.id.tv_captionContent);
        ImageView thumbnailView = (ImageView) confirmView.findViewById(R.id.iv_thumbnail);
        Button repostButton = (Button) confirmView.findViewById(R.id.btn_repost);

        // A null or empty caption shows as empty text.
        captionContent.setText(TextUtils.isEmpty(caption) ? "" : caption);
        if (thumbnail != null) {
            thumbnailView.setImageBitmap(thumbnail);
        }

        // The load runs asynchronously and is tied to this fragment's lifecycle through
        // Glide.with(this).
        if (sourceUri != null) {
            Glide.with(this).load(sourceUri).into(thumbnailView);
        }

        repostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives this fragment and is the one that dismisses it.
                listener.onRepost(RepostDialogFragment.this);
            }
        });

        dialog.setView(confirmView);

        return dialog;
    }


    /**
     * 绑定广告模块
     */
    public void bindAdBanner(View confirmView){
        TextView app_des = (TextView) confirmView.findViewById(R.id.re_ad_appdes_Tv);
        TextView app_name = (TextView) confirmView.findViewById(R.id.re_ad_appname_Tv);
        LinearLayout appBanner = (LinearLayout) confirmView.findViewById(R.id.ll_adBanner);
        ImageView appIcon = (ImageView) confirmView.findViewById(R.id.re_ad_icon_Iv);


        // The banner appears only when an app name is set; the description, icon URL and link are
        // then used as given.
        if(TextUtils.isEmpty(AdConfig.appName)){
            appBanner.setVisibility(View.GONE);
        }else {
            appBanner.setVisibility(View.VISIBLE);
            app_name.setText(AdConfig.appName);
            app_des.setText(AdConfig.appDescription);

            // The icon is drawn with its corners rounded by 5 dp.
            Glide.with(getActivity()).
                    load(AdConfig.bannerUrl).
                    transform(new RoundedCornersTransformation(getActivity(), 5)).
                    into(appIcon);

            appBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens AdConfig.appUrl in whichever activity handles a view intent for
                    // it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.appUrl));
                    getActivity().startActivity(intent);
                }
            });
        }
    }

    /**
     * Implemented by the caller to act when the repost button is pressed.
     */
    public interface RepostListener {

        void onRepost(RepostDialogFragment dialogFragment);
    }

}
