/*
 * Variant of UpdateDialogFragment that inflates the deal_fragment layout but reuses the parent's
 * bindViews for restoring fields and wiring the button. UpdateDialogs shows it for the "iap" type.
 */
package com.prilanor.utils;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.prilanor.resources.ResourceIds.Layout;

public class DealDialogFragment extends UpdateDialogFragment {


    /**
     * Values go into both the fields and the arguments, as in UpdateDialogFragment.newInstance, so
     * bindViews can refill the fields after the system recreates the fragment.
     */
    public static DealDialogFragment newInstance2(String url,Boolean openInBrowser,String infoText) {

        DealDialogFragment deal = new DealDialogFragment();

        deal.setOpenInBrowser(openInBrowser);
        deal.setUrl(url);
        deal.setInfoText(infoText);

        Bundle args = new Bundle();
        args.putString("url", url);
        args.putSerializable("openInBrowser", openInBrowser);
        args.putString("infoText", infoText);
        deal.setArguments(args);

        return deal;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // The layout must contain views with the ids update_btn and info_tv, because bindViews
        // looks them up.
        View root = getActivity().getLayoutInflater().inflate(Layout.deal_fragment, null);
        super.bindViews(root);

        Dialog dlg = new Dialog(getActivity());
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.setContentView(root);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        return dlg;
    }
}
