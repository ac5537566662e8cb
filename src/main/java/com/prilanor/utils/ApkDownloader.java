/*
 * Streams a file from an absolute URL into a local path and reports progress, failure or
 * completion through DownloadListener. download builds the request from a Retrofit instance
 * created on first use and runs it on the RxJava io scheduler. The subscriber's onNext passes the
 * response body to writeBody, which copies it to disk in 4096-byte chunks. No observeOn is
 * applied, so listener calls arrive on that io thread rather than the main thread, and the
 * stream's onCompleted reports nothing.
 */
package com.prilanor.utils;

import rx.Subscriber;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import com.foundation.util.io.IoUtils;

public class ApkDownloader {
    public interface DownloadListener{
        void onProgress(int progress);
        void onError2(String message);
        void onComplete(String apkPath);
    }

    interface DownloadService {
        @GET
        @Streaming
        rx.Observable<ResponseBody> downloadFile(@Url String fileUrl);
    }

    private static Retrofit retrofit;
    /**
     * Built once and reused, with the RxJava adapter so that downloadFile can return an
     * Observable.
     */
    private static Retrofit getRetrofit(){
        if(retrofit == null){
            retrofit = new Retrofit.Builder().client(OkHttpClients.client).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl("http://localhost").build();
        }
        return retrofit;
    }
    public static void download(final String url, final String path, final DownloadListener listener){
        getRetrofit().create(DownloadService.class).downloadFile(url).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures of the request itself, such as network errors, arrive here, and only
                // the throwable's message is passed on.
                listener.onError2(e.getMessage());
            }

            @Override
            public void onNext(Object responseBody) {
                writeBody((ResponseBody) responseBody);
            }

            public void writeBody(ResponseBody responseBody){
                long fileSizeDownloaded = 0;
                final long totalByte = responseBody.contentLength();
                int begin_process = 0;
                int now_process = 0;
                InputStream inputStream = responseBody.byteStream();
                byte[] fileReader = new byte[4096];
                FileOutputStream fos = null;
                // Missing parent folders are created. Opening the FileOutputStream then truncates
                // any existing file, so a leftover from an earlier attempt is overwritten.
                File file = new File(path);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        listener.onError2(e.getMessage());
                        // The input stream is closed before each early return so the response is
                        // released.
                        IoUtils.closeQuietly(inputStream);
                        return;
                    }
                }
                try {
                    fos = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    listener.onError2(e.getMessage());
                    IoUtils.closeQuietly(inputStream);
                    return;
                }
                try {
                    while(true){
                        int unit = inputStream.read(fileReader);
                        if(unit <= 0){
                            break;
                        }
                        fileSizeDownloaded += unit;
                        fos.write(fileReader, 0, unit);
                        // Only a gain of at least two points is reported. For 1,000,000 bytes,
                        // each 4096-byte chunk adds about 0.4 percent, so calls go out at 2, 4, 6
                        // and so on.
                        now_process = (int) (100 * fileSizeDownloaded / totalByte);
                        if(now_process - begin_process > 1){
                            begin_process = now_process;
                            listener.onProgress(begin_process);
                        }
                    }
                    // Sends 100 even when the last gain was too small to report. This happens
                    // before the size check, which can still report an error afterwards.
                    if(begin_process < 100){
                        listener.onProgress(100);
                    }
                    if(fileSizeDownloaded != totalByte && totalByte != -1){ // -1 表示不知道源文件的总大小
                        // Example: a declared length of 1000 with 900 bytes received sends
                        // onProgress(100), then this message, and onComplete is skipped.
                        listener.onError2(String.format("ContentLength: %d, receive length: %d", totalByte, fileSizeDownloaded));
                        return;
                    }
                    listener.onComplete(path);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError2(e.getMessage());
                } finally {
                    IoUtils.closeQuietly(fos);
                    IoUtils.closeQuietly(inputStream);
                }
            }

        });
    }
}
