/*
 * Downloads one file and draws its progress as a ring with the percentage in the middle. fetchUrl
 * names the file from the current time and the URL's hash, then starts ApkDownloader. The
 * listener's progress and end callbacks are each posted to the main-thread handler, so progress,
 * completed and the broadcast all change on the main thread. onDraw reads progress on every
 * redraw; progress stays where it was when the task ends.
 */
package com.prilanor.padgram.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.prilanor.padgram.util.AppConfig;
import com.prilanor.utils.ApkDownloader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The progress wheel of one smart-download task: fetchUrl downloads the file into the photo
 * folder, or the video folder for id 20000, and the wheel shows the percentage. When the task
 * ends, successfully or not, it is completed and the "CompletedRequest" broadcast tells the
 * download screens.
 */
public class ProgressWheelNext extends View {

    /**
     * The id passed to fetchUrl that selects the "VID_" prefix, ".mp4" extension and video folder;
     * any other id gets the photo naming.
     */
    private static final int VIDEO_ID = 20000;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /** The wheel may sit in no window while it downloads, so results come back through this. */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Last percent reported by the downloader, 0 until the first report; onDraw turns it into the
     * arc's sweep.
     */
    private int progress;
    /**
     * Set by finish whether the download failed or succeeded, and never cleared.
     */
    private boolean completed;

    public ProgressWheelNext(Context context) {
        this(context, null);
    }

    public ProgressWheelNext(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp and scaled by density, so at density 2 the strokes are 6 px and the text
        // is 24 px.
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(3 * density);
        rimPaint.setColor(Color.LTGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(3 * density);
        barPaint.setColor(Color.rgb(0x3F, 0x7F, 0xBF));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public boolean isCompleted() {
        return completed;
    }

    public void fetchUrl(String url, int id) {
        boolean video = id == VIDEO_ID;
        // hashCode may be negative, so the remainder runs from -999 to 999; Math.abs applied after
        // the modulo keeps the suffix between 0 and 999.
        String name = (video ? "VID_" : "IMG_") + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
                + "_" + Math.abs(url.hashCode() % 1000) + (video ? ".mp4" : ".jpg");
        String path = new File(video ? AppConfig.videoDownloadPath : AppConfig.photoDownloadPath, name).getPath();
        ApkDownloader.download(url, path, new ApkDownloader.DownloadListener() {
            @Override
            public void onProgress(final int percent) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress = percent;
                        invalidate();
                    }
                });
            }

            @Override
            public void onError2(String message) {
                // A failed download is completed like a finished one, so the download screens hear
                // of it the same way.
                finish();
            }

            @Override
            public void onComplete(String filePath) {
                finish();
            }
        });
    }

    private void finish() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // completed is set before the broadcast, so a receiver that asks isCompleted
                // already sees true.
                completed = true;
                invalidate();
                Intent intent = new Intent("CompletedRequest");
                intent.putExtra("OnCompletedRequest", true);
                getContext().sendBroadcast(intent);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the stroke width keeps the whole stroke inside the view's bounds.
        float inset = rimPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // Starts at the top (-90 degrees) and sweeps clockwise; 25 percent gives 25 * 360 / 100 =
        // 90 degrees.
        canvas.drawArc(bounds, -90, progress * 360 / 100f, false, barPaint);
        // ascent is negative, so subtracting ascent and descent and halving puts the text's middle
        // at the view's vertical centre.
        canvas.drawText(progress + "%", getWidth() / 2f,
                (getHeight() - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
    }
}
