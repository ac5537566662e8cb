/*
 * Downloads an APK from a URL into the configured download directory, one transfer at a time, and
 * reports on a progress button and a file callback. Callers get the single instance, attach the
 * button with bindButton and a FileCallback with setCallback, then call download2. Both must be
 * set before progress or completion arrives, because the listener uses them directly. While the
 * downloading flag is set, further download2 calls do nothing; success or failure clears it.
 * watchDownload records a URL and name that each progress tick compares against.
 */
package com.prilanor.padgram.util;

import android.os.Handler;

import com.dd.processbutton.iml.ActionProcessButton;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class AdDownloader {

    /**
     * Static and set only by bindButton, so every progress update and the 416 case write to
     * whichever button was bound last.
     */
    private static ActionProcessButton button;
    private String pendingUrl;
    private String pendingName;
    private FileCallback callback;
    private int progress;
    private boolean downloading;
    private static AdDownloader instance = null;

    public static AdDownloader getInstance() {
        if (instance == null) {
            instance = new AdDownloader();
        }
        return instance;
    }

    private AdDownloader() {

    }

    public void setCallback(FileCallback callback) {
        this.callback = callback;
    }

    public void download2(final String adDownloadUrl, final String adName) {

        if (!downloading) {
            downloading = true;

            // Bound to the Looper of the thread calling download2; button changes are posted
            // through it instead of being made inside the listener.
            final Handler handler = new Handler();

            final File filePath = new File(AppConfig.APK_DOWNLOAD_DIR);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            Logger.logInfo("/p/ adDownloadUrl: " + adDownloadUrl);
            Logger.logInfo("/p/ filePath: " + filePath.getPath());
            // The saved name is the URL's last path segment with ".apk" replaced by "_" + adName +
            // ".apk". For example, a URL ending in /app.apk with adName promo is saved as
            // app_promo.apk.
            String urlNoPath = adDownloadUrl.split("/")[adDownloadUrl.split("/").length - 1];
            String fileDown = filePath.getPath() + "/" + urlNoPath.replace(".apk", "_" + adName + ".apk");
            FinalHttp fh = new FinalHttp();
            fh.download(adDownloadUrl, fileDown, true, new AjaxCallBack() {
                @Override
                public void onSuccess(Object t) {
                    notifyFileReady((File) t);
                    Logger.logInfo("/p/ onSuccess()");
                }

                public void notifyFileReady(File t) {
                    AdDownloader.this.downloading = false;
                    callback.onFileReady(t);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    AdDownloader.this.downloading = false;
                    Logger.logInfo("/p/ onFailure: " + strMsg);
                    Logger.logInfo("/p/ onFailure: " + errorNo);
                    Logger.logInfo("/p/ onFailure: " + t.getLocalizedMessage());
                    // 416: the file has already been fully downloaded
                    if (errorNo == 416) {
                        // An HTTP 416 (range not satisfiable) means the file is already complete,
                        // so the button is set to full and the callback gets the expected path
                        // without a new transfer. Other failure codes only reset the flag.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                button.setProgress(100);
                            }
                        });
                        callback.onFileReady(new File(fileDown));

                    }
                }

                @Override
                public void onStart() {
                    Logger.logInfo("/p/ onStart()");
                    downloading = true;
                }

                @Override
                public void onLoading(long count, long current) {
                    downloading = true;
                    // The percentage uses integer division, so 512 of 2048 bytes gives 25.
                    // Multiplying in long before the cast keeps current * 100 from overflowing for
                    // large files.
                    progress = (int) (current * 100 / count);
                    Logger.logInfo("/p/ current: " + current + ", count: " + count);
                    Logger.logInfo("/p/ progress: " + (int) (current * 100 / count));
                    // When this transfer matches the URL and name given to watchDownload, the
                    // current thread's interrupt flag is set on every progress tick.
                    if (adDownloadUrl.equals(pendingUrl) && adName.equals(pendingName)) {
                        Thread.currentThread().interrupt();
                    }
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            button.setProgress(progress);
                            button.setText("Downloading... (" + progress + "%)");
                        }
                    });
                }

            });
        }
    }

    public interface FileCallback {
        void onFileReady(File file);
    }

    public AdDownloader bindButton(ActionProcessButton btnDownload) {
        button = btnDownload;
        return this;
    }

    /**
     * Only stores the pair; it has an effect at the next progress tick of a running download2 with
     * the same URL and name.
     */
    public void watchDownload(String url, String name) {
        pendingUrl = url;
        pendingName = name;
    }
}
