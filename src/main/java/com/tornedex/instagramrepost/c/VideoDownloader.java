/*
 * Downloads a video URL into a local file and makes a thumbnail from it. downloadVideo starts the
 * HTTP request. On a successful response, saveStream copies the body to the save path in 8 KB
 * chunks on a new thread, then calls the listener's onSuccess or onError from that thread. A
 * failed response reports onError from the HTTP callback thread. createThumbnail is a separate
 * step that the caller runs on the saved path.
 */
package com.tornedex.instagramrepost.c;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;

public class VideoDownloader {

    interface DownloadListener {

        public void onSuccess(String filePath);

        public void onError();
    }


    public static Call downloadVideo(String videoUrl, final String path, final DownloadListener listener) {
        // No listener means no request and a null Call.
        if (listener == null) {
            return null;
        }

        HttpDownloader.DownloadCallback callback = new HttpDownloader.DownloadCallback() {
            @Override
            public void onSuccess(InputStream inputStream, String savePath) {
                // The response stream is copied off OkHttp's callback thread, on a thread that
                // saveStream starts.
                saveStream(inputStream, savePath, listener);
            }

            @Override
            public void onError() {
                listener.onError();
            }
        };

        return HttpDownloader.download(videoUrl, path, callback);
    }


    public static void saveStream(final InputStream inputStream, final String savePath, DownloadListener listener) {
        // A null stream returns without calling the listener.
        if (inputStream == null) {
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                BufferedInputStream bufferedInputStream = null;
                BufferedOutputStream bufferedOutputStream = null;
                try {
                    // Opening the output stream truncates any earlier content at that path.
                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(new File(savePath)));
                    bufferedInputStream = new BufferedInputStream(inputStream);
                    byte data[] = new byte[1024 * 8];

                    int count = 0;

                    // read returns -1 at end of stream; each pass writes only the bytes actually
                    // read, such as 3000 of the 8192 in a short final chunk.
                    while ((count = bufferedInputStream.read(data, 0, data.length)) != -1) {
                        bufferedOutputStream.write(data, 0, count);
                    }

                    // Flushing before onSuccess pushes the buffered bytes to the file before the
                    // listener reads it.
                    bufferedOutputStream.flush();

                    listener.onSuccess(savePath);
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onError();
                } finally {
                    try {
                        // Closing the buffered input also closes the response body stream it
                        // wraps.
                        if (bufferedInputStream != null) {
                            bufferedInputStream.close();
                        }

                        if (bufferedOutputStream != null) {
                            bufferedOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        thread.start();
    }

    public static Bitmap createThumbnail(String filePath){
        // MICRO_KIND requests the small thumbnail size; the result may be null if no frame can be
        // decoded.
        return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MICRO_KIND);
    }

}
