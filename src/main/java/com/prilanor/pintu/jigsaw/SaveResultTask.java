/*
 * Exports the finished image on a worker thread, using the secondary controller in STYLE_THREE and
 * the main controller otherwise. Back on the UI thread, it clears the saving flag, dismisses the
 * wait dialog and hands the resulting Uri to onImagePicked.
 */
package com.prilanor.pintu.jigsaw;

import android.net.Uri;
import android.os.AsyncTask;

class SaveResultTask extends AsyncTask<Void, Void, Uri> {
    final JigsawActivity activity;

    SaveResultTask(JigsawActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Uri doInBackground(Void... params) {
        return activity.mode == JigsawStyle.STYLE_THREE ? activity.secondaryController.exportImage() : activity.controller.exportImage();
    }

    @Override
    protected void onPostExecute(Uri uri) {
        // The flag is cleared first, and the Uri is passed on exactly as the export returned it.
        activity.saving = false;
        activity.waitDialog.dismiss();
        activity.onImagePicked(uri);
    }
}
