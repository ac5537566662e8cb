/*
 * Shows an update message with one button, whose click either opens a URL in another app or
 * installs a local APK file, depending on openInBrowser. newInstance stores url, openInBrowser and
 * infoText both in the public fields and in the fragment arguments. onCreateDialog inflates the
 * layout and calls bindViews, which refills any null field from the arguments and then sets the
 * text and the click listener. DealDialogFragment reuses bindViews with its own layout.
 */
package com.prilanor.utils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.foundation.util.app.PackageInfoUtils;
import com.prilanor.resources.ResourceIds.Id;
import com.prilanor.resources.ResourceIds.Layout;

import java.io.File;

public class UpdateDialogFragment extends DialogFragment {
    public Button updateButton;
    public TextView infoView;
    /**
     * A web address when openInBrowser is true, or an APK file path when it is false.
     */
    public String url;
    public Boolean openInBrowser;
    public String infoText;

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public void setOpenInBrowser(Boolean openInBrowser) {
        this.openInBrowser = openInBrowser;
    }

    /**
     * The arguments copy matters because the system recreates a fragment with its no-argument
     * constructor after a configuration change or process restart. That leaves the fields null,
     * while the arguments survive.
     */
    public static UpdateDialogFragment newInstance(String url,Boolean openInBrowser,String infoText) {

        UpdateDialogFragment basicPop = new UpdateDialogFragment();

        basicPop.setOpenInBrowser(openInBrowser);
        basicPop.setUrl(url);
        basicPop.setInfoText(infoText);

        Bundle args = new Bundle();
        args.putString("url", url);
        args.putSerializable("openInBrowser", openInBrowser);
        args.putString("infoText", infoText);
        basicPop.setArguments(args);

        return basicPop;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        View root = getActivity().getLayoutInflater().inflate(Layout.update_fragment, null);
        bindViews(root);

        // No title bar and a transparent window background, so only the inflated layout shows.
        Dialog dlg = new Dialog(getActivity());
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.setContentView(root);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        return dlg;
    }

    protected void bindViews(View root){
        Bundle args = getArguments();
        if (args != null) {
            // Values set through the setters take priority; the arguments are only a fallback.
            if (url == null) url = args.getString("url");
            if (openInBrowser == null) openInBrowser = (Boolean) args.getSerializable("openInBrowser");
            if (infoText == null) infoText = args.getString("infoText");
        }
        updateButton = (Button)root.findViewById(Id.update_btn);
        infoView = (TextView)root.findViewById(Id.info_tv);

        if(infoText!=null)
            infoView.setText(infoText);
        // With a null url the button gets no listener and does nothing when tapped.
        if (url!=null){
            if(openInBrowser){
                updateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                        dismiss();
                    }
                });
            }else{
                updateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posting to the main looper runs the install after the current click has
                        // been handled, and the dialog is dismissed right after the install call.
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                PackageInfoUtils.installApk(getActivity().getApplicationContext(),new File(url));
                                dismiss();
                            }
                        });
                    }
                });
            }
        }
    }
}
