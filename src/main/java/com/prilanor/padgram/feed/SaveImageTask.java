/*
 * Saves a bitmap as a JPEG in the Padgram folder of external storage on a background thread, then
 * reports back on the main thread. doInBackground delegates to saveInBackground, and onPostExecute
 * to onSaved; the Boolean result carries success between them. A successful save marks the
 * fragment as downloaded, which stops further saves from downloadImage and StandardImageCallback.
 */
package com.prilanor.padgram.feed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.prilanor.iap.util.PurchaseState;
import com.prilanor.padgram.R;
import com.prilanor.padgram.ui.PhotoDetailActivity;
import com.prilanor.padgram.util.AdManager;
import com.startapp.android.publish.StartAppAd;
import com.prilanor.padgram.util.AppConfig;
import com.prilanor.padgram.util.Toasts;
import com.prilanor.analytics.tracking.Analytics;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {
    final PhotoDetailFragment fragment;

    SaveImageTask(PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    protected Boolean saveInBackground(final Bitmap... bitmaps) {
        // Only the first bitmap is used; saveBitmap always passes exactly one.
        final Bitmap photo = bitmaps[0];
        boolean success = true;

        final String shareDir = Environment.getExternalStorageDirectory()
                + "/Padgram/";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File dir = new File(shareDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
            // The name is IMG_, a yyyyMMdd_HHmmss timestamp, an underscore, a random number from 0
            // to 999, and .jpg. Saves within the same second differ only by that number.
            final String fileName = "IMG_"
                    + new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date()) + "_"
                    + new Random().nextInt(1000) + ".jpg";
            try {
                final File file = new File(shareDir + fileName);
                final BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(file));
                try {
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                } finally {
                    bos.close();
                }

                // add file to the content resolver, so that it shows up in the
                // Gallery
                if (fragment.hasActivity()) {
                    // The scan broadcast needs the activity, so it is skipped when the fragment
                    // has none; the file stays on disk but is not announced.
                    fragment.getActivity()
                            .sendBroadcast(
                                    new Intent(
                                            "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                            Uri.parse("file://" + shareDir
                                                    + fileName)));
                }
            } catch (IOException e) {
                // A write failure returns false, so onSaved shows nothing and downloaded stays
                // false.
                return false;
            }
        } else {
            Toasts.showShortRes(fragment.getActivity(), R.string.toast_sdcard_missing);
            success = false;
        }

        return success;
    }

    protected void onSaved(Boolean success) {
        // downloaded is set even without an activity; the toast, the ad event and the analytics
        // event each need one.
        if (success) {
            fragment.downloaded = true;
            if (fragment.hasActivity()) {
                Toasts.showShortRes(fragment.getActivity(),
                        R.string.toast_download_finish);
                // The ad event fires only when the remove-ads purchase is absent,
                // AppConfig.isAmazon is off, and the host is PhotoDetailActivity. A new AdManager
                // is built for each save.
                if (!PurchaseState.removeAdsPurchased && !AppConfig.isAmazon) {
                    if (fragment.getActivity() instanceof PhotoDetailActivity) {
                        PhotoDetailActivity activity = (PhotoDetailActivity) fragment
                                .getActivity();
                        AdManager adManager = new AdManager(activity,
                                new StartAppAd(activity));
                        adManager.onSignificantEvent(true);
                    }
                }
                Analytics.logEvent("share_photo", "type", "download");
            }
        }
        super.onPostExecute(success);
    }

    @Override
    protected Boolean doInBackground(final Bitmap... bitmaps) {
        return saveInBackground(bitmaps);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        onSaved(success);
    }
}
