/*
 * Builds a borderless dialog from the golden_follow layout whose wired control, the golden_btn
 * button, closes it. onCreateDialog inflates the view and sets the click listener, then creates a
 * title-less dialog with a transparent window so only the layout's own drawing shows.
 */
package com.prilanor.padgram.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.prilanor.padgram.R;

public class GoldenFollowDialog extends DialogFragment {

    private Button goldenButton;

    public static GoldenFollowDialog newInstance() {
        return new GoldenFollowDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.golden_follow, null);

        goldenButton = (Button) view.findViewById(R.id.golden_btn);
        goldenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // Without a transparent background, the dialog window's default background would be drawn
        // behind the inflated layout.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(view);

        return dialog;
    }
}
