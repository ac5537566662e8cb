/*
 * Builds a board of the selected photos stacked in a vertical scroll view and turns touch
 * callbacks into board edits. Setup runs in a fixed order: find the views, swap which layout is
 * visible, measure each photo at the board width, add a JigsawView sized to hold them, then
 * prepare its bitmaps in a background task behind a loading dialog. Only after that task succeeds
 * is a PieceTouchListener attached; it calls back into onTouchDown, onDragOver and
 * onTouchReleased. Dragging near the top or bottom quarter of the screen scrolls the view through
 * a Timer whose ticks go to a Handler.
 */
package com.prilanor.pintu.jigsaw;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.prilanor.pintu.dailog.LoadingDialog;
import com.prilanor.pintu.photogeeker.ResourceIds;
import com.prilanor.image.ExifHelper;
import com.prilanor.image.PurgeableOptions;
import com.prilanor.image.ScreenUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class JigsawController {

    private RelativeLayout innerView;
    private JointScrollView scrollView;

    private int[] pieceHeights;
    private JigsawView boardView;
    private int totalHeight = 0;

    private boolean autoScrolling = false;
    private Timer scrollTimer;
    private int scrollSpeed = 20;
    private AlertDialog loadingDialog = null;
    private JigsawActivity activity;

    public JigsawController(JigsawActivity activity) {
        this.activity = activity;
        // The array is sized from the selected URI count before initialize fills it.
        pieceHeights = new int[SelectedPhotos.getInstance().getUris(this.activity).size()];
        initialize();
    }


    private void initialize() {
        // Views must be found before addPieceView adds the board to innerView. Heights must exist
        // before the board is built from them.
        bindScrollViews();
        showJointScroll();
        computePieceHeights();
        addPieceView();
        startGeneration();
    }

    private void bindScrollViews() {
        scrollView = (JointScrollView) activity.findViewById(ResourceIds.IdRes.jointScrollView);
        innerView = (RelativeLayout) activity.findViewById(ResourceIds.IdRes.jointInnerView);
    }


    private void showJointScroll() {
        activity.findViewById(ResourceIds.IdRes.mainLayout).setVisibility(
                View.GONE);
        activity.findViewById(ResourceIds.IdRes.jointScrollView).setVisibility(
                View.VISIBLE);
    }

    /**
     * Each photo is scaled to the board width minus one border on each side, and totalHeight sums
     * the results.
     */
    private void computePieceHeights() {
        int count = SelectedPhotos.getInstance().getUriCount(activity);
        for (int i = 0; i < count; i++) {
            // get scaled height of every image
            pieceHeights[i] = computeScaledHeight(activity,
                    SelectedPhotos.getInstance().getUriAt(activity, i), JigsawActivity.contentWidth
                            - (int) activity.getResources().getDimension(
                            ResourceIds.DimenIds.jigsaw_border) * 2);
            totalHeight += pieceHeights[i];
        }
    }

    private void addPieceView() {
        boardView = new JigsawView(activity, SelectedPhotos.getInstance().getUris(activity), pieceHeights,
                totalHeight);
        // Board height is the photo heights plus two outer borders and one inner border between
        // each pair. Example: heights 400, 300 and 500 with outer 10 and inner 5 give 1200 + 20 +
        // 10 = 1230.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                JigsawActivity.contentWidth, totalHeight + JigsawView.borderWidth * 2 + (SelectedPhotos.getInstance().getUriCount(activity) - 1)
                * JigsawView.innerBorderWidth);
        rlp.leftMargin = activity.getResources().getDimensionPixelSize(
                ResourceIds.DimenIds.imageViewMargin);
        rlp.rightMargin = activity.getResources().getDimensionPixelSize(
                ResourceIds.DimenIds.imageViewMargin);
        innerView.addView(boardView, rlp);
    }

    private void bindTouchListener() {
        // One object handles both touch and long-click events, since a long press is what starts a
        // drag.
        PieceTouchListener p = new PieceTouchListener(this);
        boardView.setOnTouchListener(p);
        boardView.setOnLongClickListener(p);

    }

    private int computeScaledHeight(Context context, Uri uri, int width) {
        // get height,regulate height depends on width
        BitmapFactory.Options op = new BitmapFactory.Options();
        if (Build.VERSION.SDK_INT > 3) {
            op = new PurgeableOptions(op);
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, op);
            int degree = ExifHelper.getRotationDegree(context, uri);
            // Any rotation other than 0 or 180 swaps width and height. Example: a 4000×3000 photo
            // at width 1000 gives 750 unrotated and 1333 when rotated 90.
            if (degree != 0 && degree != 180) {
                float multiple = width * 1.0f / op.outHeight;
                return (int) (op.outWidth * multiple);
            } else {
                float multiple = width * 1.0f / op.outWidth;
                return (int) (op.outHeight * multiple);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when the stream can't be opened; 100 is used as the height.
        return 100;
    }

    public void releasePieces() {
        this.innerView.removeAllViews();
        this.boardView.release();
        this.boardView = null;
    }


    /**
     * Passes the touched index to the board and cancels any running auto-scroll timer.
     */
    public void onTouchDown(int index) {
        boardView.onIndexChanged(index);
        if (scrollTimer != null)
            scrollTimer.cancel();

    }

    public void onDragOver(int draggedIndex, int targetIndex) {

        boardView.showSelection(draggedIndex, targetIndex);
        // While a piece is dragged, the scroll view must not intercept the moves, or it would
        // scroll instead.
        if (draggedIndex != -1) {
            scrollView.disableInterception();
        }

    }


    public void onTouchReleased() {
        scrollView.enableInterception();
        stopTimer();
        // A committed swap changes the board, so its bitmaps are regenerated behind the dialog.
        if (boardView.commitSwap()) {
            startGeneration();
        } else {
            boardView.invalidate();
        }

    }

    public int findPieceAt(float x, float y) {
        return boardView.pieceAt(x, y);
    }

    /**
     * Timer ticks arrive on a background thread. This Handler runs each scroll step on the thread
     * whose looper it was created with.
     */
    final Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    scrollByStep();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    private void scrollByStep() {
        scrollView.scrollBy(0, scrollSpeed);
    }

    public void autoScrollForY(float y) {
        // In the bottom quarter the speed rises from 0 to 20 toward the edge. In the top quarter
        // it is negative, from 0 down to -20. Example with screen height 2000: y 1900 gives 16,
        // and y 100 gives -16.
        if (y > ScreenUtil.getScreenHeight(activity) * 3 / 4) {
            scrollSpeed = (int) (((y - ScreenUtil.getScreenHeight(activity) * 3 / 4) / (float) ((float) ScreenUtil
                    .getScreenHeight(activity) / 4)) * 20);
            startTimer();
        } else if (y < ScreenUtil.getScreenHeight(activity) / 4) {
            scrollSpeed = (int) (((y * 4 - ScreenUtil.getScreenHeight(activity)) / ScreenUtil
                    .getScreenHeight(activity)) * 20);
            startTimer();
        } else {
            stopTimer();
        }
    }

    private void startTimer() {
        // The guard keeps a single timer. A new speed takes effect on its next 10 ms tick, because
        // scrollByStep reads the field each time.
        if (scrollTimer == null && !autoScrolling) {
            scrollTimer = new Timer();
            TimerTask t = new TimerTask() {

                @Override
                public void run() {
                    Message m = new Message();
                    m.what = 1;
                    scrollHandler.sendMessage(m);
                }
            };
            autoScrolling = true;
            scrollTimer.schedule(t, 10, 10);
        }
    }

    private void stopTimer() {
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
        autoScrolling = false;
    }

    public void deletePiece(int index) {
        // A true result means the board changed and must be regenerated.
        if (boardView.setStyle(index)) {
            startGeneration();
        }
    }

    public Uri getCurrentUri() {
        return boardView.saveImage();
    }

    private void enterEditMode() {
        bindTouchListener();
        boardView.invalidate();
        activity.onImageReady();
    }

    private void startGeneration() {
        // The dialog can't be cancelled, so the user waits for the task to finish.
        loadingDialog = LoadingDialog.createLoadingDialog(activity, ResourceIds.StringIds.photo_genetate_wait);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        new GenerateTask().execute();
    }

    class GenerateTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // Runs off the UI thread. A result of 1 signals a load error, which onPostExecute
            // handles on the UI thread.
            return boardView.prepareBitmap();
        }

        @Override
        protected void onPostExecute(Integer result) {
            loadingDialog.cancel();
            if (result == 1) {
                activity.onLoadError();
            } else {
                enterEditMode();
            }
        }
    }
}
