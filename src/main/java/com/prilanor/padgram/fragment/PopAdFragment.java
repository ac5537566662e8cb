package com.prilanor.padgram.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prilanor.padgram.R;
import com.prilanor.padgram.util.AdTaskPicker;
import com.tornedex.getxapi.models.GxTask;

/**
 * The ad that pops up every n-th action (AdEventCounter): one of the GetX app tasks whose app is
 * not installed, with its icon, name and description; a tap opens its link. With no such task it
 * closes at once.
 */
public class PopAdFragment extends DialogFragment {

    private GxTask task;

    public static PopAdFragment newInstance() {
        return new PopAdFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        task = AdTaskPicker.pickRandomAd(getActivity());
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (task != null) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_ad_top_banner, null);
            ((TextView) view.findViewById(R.id.ad_appname_Tv)).setText(task.appName);
            ((TextView) view.findViewById(R.id.ad_appdes_Tv)).setText(task.appDesc);
            Glide.with(getActivity()).load(task.appIcon).into((ImageView) view.findViewById(R.id.ad_icon_Iv));
            view.findViewById(R.id.rl_adBanner).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(task.appClick)));
                    dismiss();
                }
            });
            dialog.setContentView(view);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (task == null) {
            dismiss();
        }
    }
}
