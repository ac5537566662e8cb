// Stand-in for afinal's net.tsz.afinal.FinalHttp: downloads a URL to a file on a background thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

    private static final int LOADING_RATE_MS = 1000;

    /**
     * Saves url to the file target. With isResume, an existing file is continued with a Range
     * request; a server that answers 416 (nothing left to send) reports onFailure with 416. The
     * callbacks run on the main thread: onStart, onLoading about once a second and at the end, then
     * onSuccess with the file or onFailure.
     */
    public void download(final String url, final String target, final boolean isResume,
            final AjaxCallBack<File> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> fetch(url, target, isResume, callBack, main)).start();
    }

    private static void fetch(String url, String target, boolean isResume, AjaxCallBack<File> callBack,
            Handler main) {
        main.post(callBack::onStart);
        HttpURLConnection connection = null;
        try {
            File file = new File(target);
            long have = isResume && file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int status = connection.getResponseCode();
            if (status >= 300) {
                String reason = connection.getResponseMessage();
                IOException refused = new IOException("HTTP " + status + " " + reason);
                main.post(() -> callBack.onFailure(refused, status, reason));
                return;
            }
            boolean append = have > 0 && status == HttpURLConnection.HTTP_PARTIAL;
            long current = append ? have : 0;
            long count = connection.getContentLengthLong() + current;
            long lastReport = SystemClock.uptimeMillis();
            try (InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    if (SystemClock.uptimeMillis() - lastReport >= LOADING_RATE_MS) {
                        lastReport = SystemClock.uptimeMillis();
                        long loaded = current;
                        main.post(() -> callBack.onLoading(count, loaded));
                    }
                }
            }
            long loaded = current;
            main.post(() -> {
                callBack.onLoading(count, loaded);
                callBack.onSuccess(file);
            });
        } catch (IOException e) {
            main.post(() -> callBack.onFailure(e, 0, e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
