/*
 * Writes a bitmap as a JPEG into a folder on external storage on a background thread, asks the
 * media scanner to index it, and then, on the main thread, reports success to the user once. The
 * result of the write decides the follow-up: on success a toast, an ad event if ads apply and an
 * analytics event, then the fragment's downloadFinished flag is set; on failure nothing more
 * happens.
 */
package com.prilanor.padgram.feed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.prilanor.analytics.tracking.Analytics;
import com.prilanor.iap.util.PurchaseState;
import com.prilanor.padgram.R;
import com.prilanor.padgram.ui.PhotoDetailActivity;
import com.prilanor.padgram.util.AdManager;
import com.startapp.android.publish.StartAppAd;
import com.prilanor.padgram.util.AppConfig;
import com.prilanor.padgram.util.Toasts;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

class PhotoSaveTask extends AsyncTask<Bitmap, Void, Boolean> {
    final PhotoDetailPhoneFragment fragment;

    PhotoSaveTask(final PhotoDetailPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(final Bitmap... params) {
        // Only the first bitmap passed to execute is saved.
        final Bitmap bitmap = params[0];
        final String saveDir = Environment.getExternalStorageDirectory() + "/Padgram/";
        final String state = Environment.getExternalStorageState();

        // Without mounted external storage nothing is written and false is returned.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Toasts.showShortRes(fragment.getActivity(), R.string.toast_sdcard_missing);
            return false;
        } else {
            final File dir = new File(saveDir);
            if (!dir.exists()) {
                // mkdir creates only the last folder level, under the external storage root.
                dir.mkdir();
            }

            @SuppressLint("SimpleDateFormat")
			final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
            // The name is IMG_, a timestamp in yyyyMMdd_HHmmss form, an underscore, a random
            // number from 0 to 999 and .jpg, so two saves in the same second will most often
            // differ.
            String fileName = "IMG_" + formatter.format(new Date()) + "_" + new Random().nextInt(1000) + ".jpg";
            try {
                final File imageFile = new File(saveDir + fileName);
                final BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(imageFile));
                try {
                    // Quality 100 is the highest JPEG quality, so the copy keeps as much detail as
                    // the format allows.
                    bitmap.compress(CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    // Closing in finally releases the file even if compress or flush throws.
                    out.close();
                }
                // The scanner broadcast makes the new file show in the gallery; it is skipped when
                // the fragment has no activity.
                if (fragment.hasActivity()) { // notify to gallery the new picture
                    fragment.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + saveDir + fileName)));
                }
            } catch (final IOException e) {
                // Any write error gives false, so no success message is shown.
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        onSaveResult(result);
    }

    /**
     * Runs on the main thread with the result from doInBackground.
     */
    protected void onSaveResult(final Boolean result) {

        if (result) {
            // The message, ad and analytics run only once, for the first success while the
            // fragment still has an activity.
            if (fragment.hasActivity() && !fragment.downloadFinished) {
                Toasts.showShortRes(fragment.getActivity(), R.string.toast_download_finish);
                // An ad event is counted only when ads are not bought off, ads are on in the
                // config, and the host is the photo detail activity.
                if(!PurchaseState.removeAdsPurchased && AppConfig.showAds && fragment.getActivity() instanceof PhotoDetailActivity){
                    PhotoDetailActivity activity = (PhotoDetailActivity) fragment.getActivity();
                    AdManager adManager = new AdManager(activity,new StartAppAd(activity));
                    adManager.onSignificantEvent(true);
                }
                Analytics.logEvent("share_photo","type","download");
            }

            // Set on any success, even with no activity, so later loads and saves skip this step.
            fragment.downloadFinished = true;
        }

        super.onPostExecute(result);
    }
}
