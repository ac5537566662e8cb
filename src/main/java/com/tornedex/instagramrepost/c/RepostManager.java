/*
 * Drives a repost from a remote media URL. It shows the loading dialog and downloads the media in
 * the background, then opens the confirmation dialog. On confirm, it copies the caption to the
 * clipboard and shares the file. Videos go through VideoDownloader to a fixed file on external
 * storage and are previewed by a thumbnail. Pictures are fetched into Glide's cache and previewed
 * from their file Uri. The loading dialog's dismiss listener cancels the download or unsubscribes
 * the fetch, and the paused flag keeps the confirmation dialog from appearing while the host is in
 * the background. A static callback is told after each confirmed share.
 */
package com.tornedex.instagramrepost.c;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.tornedex.instagramrepost.R;
import com.tornedex.instagramrepost.a.ClipboardHelper;
import com.tornedex.instagramrepost.b.LoadingDialogFragment;
import com.tornedex.instagramrepost.b.RepostDialogFragment;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;

/**
 * repost manager
 */
public class RepostManager {

    /**
     * A single global listener: setCallback replaces it, and each confirmed repost notifies
     * whichever listener is set.
     */
    public static RepostCallback callback;

    private static String getTempVideoPath(Context context) {
        // Every video download writes to this same file at the root of external storage, replacing
        // the previous content.
        File file = new File(Environment.getExternalStorageDirectory(), "temp_video.mp4");

        return file.getAbsolutePath();
    }

    /**
     * Returns false and shows a toast when the file is absent, so no dialog is opened for it.
     */
    private static boolean checkFileReady(Context context, String path){
        File file = new File(path);
        if(!file.exists()){
            String content = context.getString(R.string.msg_load_image_not_complete);
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();

            return false;
        }

        return true;
    }

    /**
     * repost video from url
     */
    public static void repostFromUrl(final Activity activity, final FragmentManager fragmentManager, String videoUrl, final String caption) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        // The download starts before the loading dialog is shown so that the dismiss listener can
        // capture the Call; the Call is non-null here because a listener is always passed.
        final Call call = VideoDownloader.downloadVideo(videoUrl, getTempVideoPath(activity), new VideoDownloader.DownloadListener() {
            @Override
            public void onSuccess(final String filePath) {
                // The thumbnail is made on the thread that saved the file; the rest is posted to the
                // UI thread. The loading dialog closes first, and the preview is shown only if the
                // host was not paused in the meantime.
                // A micro thumbnail of the saved video serves as the preview.
                final Bitmap bitmap = VideoDownloader.createThumbnail(filePath);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogFragment.dismissLoading();
                        if(!LoadingDialogFragment.paused) {
                            repostBitmap(activity, fragmentManager, bitmap, filePath, caption);
                        }
                    }
                });
            }

            @Override
            public void onError() {
                // Runs on a background thread; the toast is posted to the UI thread and skipped if
                // the activity is null or finishing.
                LoadingDialogFragment.dismissLoading();
                if (activity == null || activity.isFinishing()== true) {
                    return;
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, R.string.msg_load_image_failure, Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

        // Any dismissal of the loading dialog, whether by the user or by dismissLoading, cancels
        // the call if it is not already canceled.
        LoadingDialogFragment.show(fragmentManager, new LoadingDialogFragment.DismissListener() {
            @Override
            public void onDismissed() {
                if (call != null && call.isCanceled() == false) {
                    call.cancel();
                }
            }
        });
    }

    /**
     * repost picture downloaded through Glide
     */
    public static void repostFromGlide(final Activity activity, final FragmentManager fragmentManager, final String pictureUrl, final String caption) {
        if (TextUtils.isEmpty(pictureUrl)) {
            return;
        }

        // Glide's downloadOnly(...).get() blocks, so the fetch runs on the io scheduler and its
        // result is observed on the main thread.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    // Blocks until Glide holds the picture in its disk cache, then yields that
                    // cached file.
                    File file = (File) Glide.with(activity).load(pictureUrl).
                            downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    subscriber.onNext(file);
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                               @Override
                               public void call(File file) {
                                   LoadingDialogFragment.dismissLoading();
                                   // If the host paused during the load, the result is dropped
                                   // instead of shown.
                                   if(!LoadingDialogFragment.paused) {
                                       Uri uri = Uri.fromFile(file);
                                       // true marks the file for the image/jpeg share path.
                                       checkAndRepostUri(true, uri, activity, fragmentManager, caption);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LoadingDialogFragment.dismissLoading();
                                if (activity == null || activity.isFinishing() == true) {
                                    return;
                                }

                                Toast.makeText(activity, R.string.msg_load_image_failure, Toast.LENGTH_SHORT).show();
                            }
                        });

        // Dismissing the dialog unsubscribes, so a late result or error is no longer delivered.
        LoadingDialogFragment.show(fragmentManager, new LoadingDialogFragment.DismissListener() {
            @Override
            public void onDismissed() {
                if(subscription != null && subscription.isUnsubscribed() == false){
                    subscription.unsubscribe();
                }
            }
        });
    }


    /**
     * repost the file at filePath, previewed by the given bitmap
     */
    public static void repostBitmap(Activity activity, FragmentManager fragmentManager, Bitmap pictureBitmap, String filePath, String caption) {
        // Always shares as a video (isImage is false); the downloaded video reaches this point
        // with its thumbnail.
        checkAndRepostBitmap(false, pictureBitmap, activity, fragmentManager, filePath, caption);
    }


    /**
     * Shows nothing when the file is missing or the activity is finishing.
     */
    private static void checkAndRepostBitmap(boolean isImage, Bitmap bitmap, Activity activity, FragmentManager fragmentManager, String filePath, String caption){
        if(!checkFileReady(activity, filePath)){
            return;
        }

        if(activity.isFinishing()){
            return;
        }
        showBitmapDialog(isImage, bitmap, activity, fragmentManager, filePath, caption);
    }

    private static void checkAndRepostUri(boolean isImage, Uri uri, Activity activity, FragmentManager fragmentManager, String caption){
        // For a file Uri, getPath gives the local path that the existence check needs.
        if(uri != null && !checkFileReady(activity, uri.getPath())){

            return;
        }

        if(activity.isFinishing()){

            return;
        }
        showUriDialog(isImage, uri, activity, fragmentManager, caption);
    }

    private static void showBitmapDialog(boolean isImage, Bitmap pictureBitmap, Activity activity, FragmentManager fragmentManager, String filePath, String caption){
        RepostDialogFragment fragment = createBitmapDialog(isImage, pictureBitmap, activity, filePath, caption);
        fragment.show(fragmentManager, "RepostDialog");
    }

    private static void showUriDialog(boolean isImage, Uri uri, Activity activity, FragmentManager fragmentManager, String caption){
        RepostDialogFragment fragment = createUriDialog(isImage, uri, activity, caption);
        fragment.show(fragmentManager, "RepostDialog");
    }

    private static RepostDialogFragment createBitmapDialog(boolean isImage, Bitmap pictureBitmap, Activity activity, String filePath, String caption){
        // The listener captures the file path and the media kind, so the share sends the saved
        // file, not the preview bitmap.
        RepostDialogFragment.RepostListener listener = createRepostListener(isImage, activity, filePath, caption);

        return RepostDialogFragment.newInstance(caption, pictureBitmap, listener);
    }

    private static RepostDialogFragment createUriDialog(boolean isImage, Uri uri, Activity activity, String caption){
        // The path taken from the file Uri is the one that is shared later.
        RepostDialogFragment.RepostListener listener = createRepostListener(isImage, activity, uri.getPath(), caption);

        return RepostDialogFragment.newInstance(caption, uri, listener);
    }

    private static RepostDialogFragment.RepostListener createRepostListener(final boolean isImage, final Activity activity,
                                                                            final String filePath, final String caption) {
        return new RepostDialogFragment.RepostListener() {
            @Override
            public void onRepost(final RepostDialogFragment dialogFragment) {
                // The confirmation dialog closes before the share activity is started.
                dialogFragment.dismiss();
                postRepost(activity, caption, isImage, filePath);
                // Runs as soon as the share intent has been sent, or right after the toast when no
                // matching app is found, not when the share finishes.
                if (callback != null) {
                    callback.onRepostDone();
                }
            }
        };
    }

    public static void setCallback(RepostCallback callback1) {
        callback = callback1;
    }



    private static void postRepost(Activity activity, String caption, boolean isImage, String filePath){
        // The caption is copied to the clipboard as well as placed in the intent's text extra, so
        // the user can paste it.
        ClipboardHelper.getInstance(activity.getApplicationContext()).copy(caption);
        if(isImage) {
            IntentSharer.shareImage(activity, Uri.fromFile(new File(filePath)), caption);
        }else {
            IntentSharer.shareVideo(activity, Uri.fromFile(new File(filePath)), caption);
        }

    }

    /**
     * Lets the host react once a repost has been handed off to the sharing app.
     */
    public interface RepostCallback {
        public void onRepostDone();
    }
}
