/*
 * Shows a two-row list dialog of photo sources and reports the tapped row to its host through the
 * base dialog's result path. showMediaDialog builds the arguments with title, message and request
 * code and shows the fragment. onCreateDialog inflates a layout holding a list, fills it with
 * icon-and-label options and makes the dialog its own click listener. onItemClick records the
 * position in the arguments, reports RESULT_OK and dismisses.
 */
package com.prilanor.padgram.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.DescribedImageAdapter;
import com.prilanor.padgram.callback.ResultListener;

/**
 * Where a photo to post comes from: row 0 the gallery, row 1 the camera. The chosen row goes back
 * to the host as MEDIAFEED_POSITION with RESULT_OK.
 */
public class MediaDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    public static void showMediaDialog(ResultListener callback, int requestCode, String title, String message) {
        show(callback, new MediaDialog(), createArguments(title, message, requestCode), "media_dialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        AlertDialog dialog = createDialog();
        // Inflated with a null parent because the view becomes the AlertDialog's content through
        // setView instead of joining a container.
        View content = activity.getLayoutInflater().inflate(R.layout.account_view, null);
        ListView listView = (ListView) content.findViewById(android.R.id.list);
        MediaOption[] options = new MediaOption[] {
                new MediaOption(R.drawable.menu_accessory_photos, activity.getString(R.string.local_gallery)),
                new MediaOption(R.drawable.menu_accessory_camera, activity.getString(R.string.media_camera)) };
        listView.setAdapter(new DescribedImageAdapter(activity, activity.getLayoutInflater(), options, R.layout.media_option_item));
        listView.setOnItemClickListener(this);
        dialog.setView(content);
        return dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position goes into the fragment's own arguments Bundle before notifyResult runs, so
        // it is already set when the result is reported; a later tap would overwrite it.
        getArguments().putInt("com.prilanor.padgram.extra.MEDIAFEED_POSITION", position);
        notifyResult(Activity.RESULT_OK);
        dismiss();
    }
}
