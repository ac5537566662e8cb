/*
 * Builds and runs a photo-collage board. It picks a template array for the number of selected
 * photos and decodes each photo into a piece bitmap on a background task. It then lays out a
 * centered container holding a framed background and one PieceView per photo. A JigsawStyle
 * strategy supplies the model, piece matrices, listeners, hit testing and final drawing, and the
 * board passes translate, drag, drop and edit gestures to the model and views. Loading, editing
 * and export all share scale, pieceBitmaps, pieceViews and previewBitmap. Export redraws
 * everything into a new bitmap at a scale that fits in memory and saves it.
 */
package com.prilanor.pintu.jigsaw;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilanor.pintu.dailog.LoadingDialog;
import com.prilanor.pintu.photogeeker.ResourceIds.IdRes;
import com.prilanor.pintu.photogeeker.ResourceIds.StringIds;
import com.prilanor.pintu.photogeeker.StorageUtil;
import com.prilanor.image.EventLogger;
import com.prilanor.image.FlipMode;
import com.prilanor.image.ImageUtils;
import com.prilanor.exceptions.RequestException;

public class JigsawBoard {
    public final float maxScale = 1.5f;
    /**
     * Floor for both the decode scale and the export scale: once either is 0.2 or lower, loading
     * reports failure and export returns null.
     */
    public final float minScale = 0.2f;
    /**
     * Compression quality passed to ImageUtils.saveBitmap on export.
     */
    public final int saveQuality = 80;
    /**
     * Multiplier on the model's image size used when decoding photos; generateBitmaps lowers it
     * after a failed decode or allocation, and export caps its own scale at 1.2 times this value.
     */
    public float scale = 1.5f;
    private JigsawLayout model;
    private JigsawActivity activity;
    private RelativeLayout innerLayout;
    private ImageView backgroundView;
    private PieceView[] pieceViews;
    private Bitmap[] pieceBitmaps;
    private Bitmap previewBitmap;
    private JigsawStyle layoutStrategy;
    /**
     * Index of the piece currently highlighted as a drop target, or -1 when there is none.
     */
    private int mouseOverIndex = -1;
    /**
     * Index of the background frame shown by loadBackground; reset to 0 when the strategy changes.
     */
    private int templateIndex = 0;
    private AlertDialog waitDialog = null;
    /**
     * Index of the piece in edit mode, or -1; the replace methods index pieceBitmaps with it
     * directly, so enterEditMode must have set it first.
     */
    private int editIndex = -1;

    public JigsawBoard(JigsawActivity activity, TouchMode mode) {
        this.activity = activity;
        // Template layout is the default, so any mode other than SCALE ends up with
        // TemplateJigsawLayout.
        layoutStrategy = new TemplateJigsawLayout(this.activity);
        if (mode == TouchMode.SCALE) {
            layoutStrategy = new FreeJigsawLayout(this.activity);
        } else if (mode == TouchMode.DRAG) {
            layoutStrategy = new TemplateJigsawLayout(this.activity);
        }
        initLayout();
    }

    private void initLayout() {
        // Order matters: loadTemplate creates the model before the background task starts, because
        // decoding sizes each photo from model.imageWidth and imageHeight.
        bindViews();
        showMainLayout();
        loadTemplate(0);
        showWaitDialog();
    }

    private void bindViews() {
        innerLayout = (RelativeLayout) activity.findViewById(IdRes.mainLayoutInner);
        backgroundView = new ImageView(activity);
        backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private void showMainLayout() {
        activity.findViewById(IdRes.mainLayout).setVisibility(View.VISIBLE);
        activity.findViewById(IdRes.jointScrollView).setVisibility(View.GONE);
    }

    private void loadTemplate(int offset) {
        // getPieceCount yields a typed-array resource id. Its entry at photo count minus 2 is the
        // base template array, so two photos read entry 0 and three read entry 1. Adding offset
        // picks a neighbouring int array, which the new model turns into piece geometry for the
        // content area.
        int pieceCount = layoutStrategy.getPieceCount();
        Resources res = activity.getResources();
        TypedArray picsArray = res.obtainTypedArray(pieceCount);
        int resId = picsArray.getResourceId(SelectedPhotos.getInstance().getUriCount(activity) - 2, 0) + offset;
        picsArray.recycle();
        int[] values = res.getIntArray(resId);

        setModel(layoutStrategy.getLayout());
        getModel().setup(activity, values, JigsawActivity.contentWidth, JigsawActivity.contentHeight);
    }

    private void showWaitDialog() {
        waitDialog = LoadingDialog.createLoadingDialog(activity, StringIds.photo_genetate_wait);
        // Not cancelable, so the user cannot act while LoadBitmapsTask decodes; its onPostExecute
        // cancels the dialog.
        waitDialog.setCancelable(false);
        waitDialog.show();
        LoadBitmapsTask task = new LoadBitmapsTask();
        task.execute();
    }

    /**
     * Returns 0 once every photo has decoded and the memory check has passed, or 1 once scale has
     * fallen to minScale. Example: repeated failed decodes take scale 1.5, 1.0, 0.5, 0.0, and at
     * 0.0 the check returns 1 before decoding again.
     */
    private int generateBitmaps() {
        boolean loadSuccess = false;
        boolean hasOOM = false;
        System.gc();
        int count = SelectedPhotos.getInstance().getUriCount(activity);
        pieceBitmaps = new Bitmap[count];
        // Decode all pieces; on a failed decode or out of memory, lower the scale and start over.
        while (!loadSuccess) {
            hasOOM = false;
            for (int i = 0; i < count; i++) {
                Bitmap bmp;
                System.gc();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                if (getScale() <= minScale) return 1;
                pieceBitmaps[i] = decodeUri(SelectedPhotos.getInstance().getUriAt(activity, i));
                // After the last piece decodes, a content-size preview bitmap and a throwaway
                // bitmap 1.5 times the scaled image are allocated as a memory check; the throwaway
                // is recycled at once.
                if (i == count - 1 && pieceBitmaps[i] != null) {
                    loadSuccess = true;
                    try {
                        if (previewBitmap != null) previewBitmap.recycle();
                        previewBitmap = Bitmap.createBitmap(JigsawActivity.contentWidth,
                                JigsawActivity.contentHeight, Bitmap.Config.ARGB_8888);
                        bmp = Bitmap.createBitmap((int) (model.imageWidth * scale * 1.5),
                                (int) (model.imageHeight * scale * 1.5),
                                Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError e) {
                        hasOOM = true;
                        bmp = null;
                        e.printStackTrace();
                    }
                    if (bmp != null) bmp.recycle();
                }
                if (pieceBitmaps[i] == null || hasOOM) {
                    loadSuccess = false;
                    // A null decode lowers scale by 0.5, an allocation failure only by 0.25.
                    if (pieceBitmaps[i] == null) scale -= 0.5f;
                    else scale -= 0.25f;
                    // Pieces decoded so far used the old scale, so they are released and the
                    // whole set is decoded again.
                    for (int j = 0; j <= i; j++) {
                        if (pieceBitmaps[j] != null) pieceBitmaps[j].recycle();
                        pieceBitmaps[j] = null;
                    }
                    break;
                }
            }
        }
        return 0;
    }

    /**
     * Runs on the UI thread after a successful load; an OutOfMemoryError while building views is
     * reported through onLoadError.
     */
    private void onGenerateDone() {
        try {
            getModel().setBitmaps(pieceBitmaps);
            layoutPieces();
            activity.onImageReady();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            activity.onLoadError();
        }
    }

    private float getScale() {
        return scale;
    }

    public void showTemplate(int offset) {
        // Switches templates but keeps the bitmaps already decoded; photos are not decoded again
        // at the new model size.
        loadTemplate(offset);
        layoutPieces();
        getModel().setBitmaps(pieceBitmaps);
    }

    private void layoutPieces() {
        // Rebuilds the container: views are removed, the background is added first so it sits
        // under every piece, then the pieces and the strategy's touch listener follow.
        innerLayout.removeAllViews();
        layoutInner();
        createPieces();
        layoutStrategy.attachListener(innerLayout, new JigsawTouchListener(this));
    }

    private void layoutInner() {
        int width = model.imageWidth;
        int height = model.imageHeight;
        // Centers the container in the content area; for example, a 720-wide area and a 600-wide
        // image give a left margin of 60.
        int x = (JigsawActivity.contentWidth - width) / 2;
        int y = (JigsawActivity.contentHeight - height) / 2;
        loadBackground(templateIndex);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) innerLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        params.leftMargin = x;
        params.topMargin = y;
        innerLayout.setLayoutParams(params);
        RelativeLayout.LayoutParams pack = new RelativeLayout.LayoutParams(-1, -1);
        innerLayout.addView(backgroundView, pack);
    }

    private void createPieces() {
        // Every entry of pieceBitmaps must be non-null, since each bitmap's size is read; each
        // view is placed from the model's topLeft and piece size.
        int count = SelectedPhotos.getInstance().getUriCount(activity);
        pieceViews = new PieceView[count];
        for (int i = 0; i < count; i++) {
            pieceViews[i] = new PieceView(activity);
            pieceViews[i].setImageBitmap(pieceBitmaps[i]);
            layoutStrategy.setupPiece(pieceViews[i]);
            pieceViews[i].setImageMatrix(getPieceMatrix(i));
            pieceViews[i].pieceWidth = pieceBitmaps[i].getWidth();
            pieceViews[i].pieceHeight = pieceBitmaps[i].getHeight();
            innerLayout.addView(pieceViews[i], layoutStrategy
                    .createLayoutParams(getModel().topLeft[i], getModel().pieceWidths[i], getModel().pieceHeights[i]));
        }
    }

    private Matrix getPieceMatrix(final int i) {
        // The strategy builds the matrix from this bitmap's size and the model's state for piece
        // i, including the offsets that translatePiece accumulates.
        return layoutStrategy.createPieceMatrix(pieceBitmaps[i].getWidth(), pieceBitmaps[i].getHeight(), model, i, pieceViews);
    }

    public void translatePiece(final int index, int dx, int dy) {
        // Pans the image inside a piece; the offsets are stored in the model so that later
        // recomputed matrices keep them.
        if (index == -1) return;
        getModel().offsetX[index] += dx;
        getModel().offsetY[index] += dy;
        pieceViews[index].setImageMatrix(getPieceMatrix(index));
        pieceViews[index].invalidate();
    }

    public void dragPiece(final int index, int mouseXInFrame, int dx, int dy) {
        // mouseXInFrame is the index of the piece under the pointer, or -1. The highlight moves to
        // that piece unless it is the dragged piece itself. The dragged view moves by its layout
        // margins and is drawn at alpha 180.
        if (index == -1) return;
        if (mouseXInFrame == -1) {
            if (mouseOverIndex != -1) pieceViews[mouseOverIndex].setMouseOver(false);
        } else if (mouseXInFrame == index) {
            if (mouseOverIndex != -1) pieceViews[mouseOverIndex].setMouseOver(false);
        } else {
            if (mouseXInFrame != mouseOverIndex) {
                if (mouseOverIndex != -1) pieceViews[mouseOverIndex].setMouseOver(false);
                pieceViews[mouseXInFrame].setMouseOver(true);
                pieceViews[mouseXInFrame].bringToFront();
            }
        }
        mouseOverIndex = mouseXInFrame;

        pieceViews[index].bringToFront();
        pieceViews[index].setSelected(true);
        pieceViews[index].setAlpha(180);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pieceViews[index].getLayoutParams();
        params.leftMargin += dx;
        params.topMargin += dy;
        pieceViews[index].setLayoutParams(params);
        innerLayout.invalidate();
    }

    public void dropPiece(final int src, final int dst) {
        // Snaps the dragged view back to its model position and restores full opacity; the images
        // then swap when dst is a different piece.
        if (mouseOverIndex != -1) pieceViews[mouseOverIndex].setMouseOver(false);
        if (src != -1) {
            pieceViews[src].setSelected(false);
            pieceViews[src].setAlpha(255);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pieceViews[src].getLayoutParams();
            params.leftMargin = (int) getModel().topLeft[src].x;
            params.topMargin = (int) getModel().topLeft[src].y;
            pieceViews[src].setLayoutParams(params);
            swapPieces(src, dst);
        }
        innerLayout.invalidate();
    }

    private void swapPieces(final int i1, final int i2) {
        // Both slots go through model.resetPiece before trading bitmaps, and the matrices are
        // rebuilt afterwards because each depends on its own bitmap's size.
        if (i1 == -1 || i2 == -1 || i2 == i1) return;
        model.resetPiece(i1);
        model.resetPiece(i2);
        Bitmap temp = pieceBitmaps[i1];
        pieceBitmaps[i1] = pieceBitmaps[i2];
        pieceBitmaps[i2] = temp;

        pieceViews[i1].setImageBitmap(pieceBitmaps[i1]);
        pieceViews[i2].setImageBitmap(pieceBitmaps[i2]);
        pieceViews[i1].setImageMatrix(getPieceMatrix(i1));
        pieceViews[i2].setImageMatrix(getPieceMatrix(i2));
    }

    private void setModel(JigsawLayout model) {
        this.model = model;
    }

    public JigsawLayout getModel() {
        return this.model;
    }

    public void setLayoutStrategy(JigsawStyle strategy) {
        // The new strategy starts on the first template of its set.
        templateIndex = 0;
        this.layoutStrategy = strategy;
        showTemplate(0);
    }

    public void loadBackground(int i) {
        this.templateIndex = i;
        // The old preview is detached from the view before it is recycled, so the view never draws
        // a recycled bitmap.
        if (previewBitmap != null) {
            backgroundView.setImageBitmap(null);
            previewBitmap.recycle();
            previewBitmap = null;
        }
        Resources resources = activity.getResources();
        previewBitmap = layoutStrategy.loadBitmap(resources, templateIndex);
        backgroundView.setImageBitmap(previewBitmap);
    }

    public int pieceIndexAt(float x, float y) {
        // Hit testing is left to the strategy, whose return value is used as a piece index, with
        // -1 for none as the gesture methods treat it.
        return layoutStrategy.createPieces(pieceViews, new com.prilanor.pintu.editor.Point2D(x, y), pieceBitmaps, model);
    }

    public void bringPieceToFront(int index) {
        if (index == -1) return;
        pieceViews[index].bringToFront();
    }

    public void enterEditMode(int index) {
        // Acts only when the strategy reports isComplete and the tapped piece differs from the
        // current one; the edit panel is shown only on the first entry, and later taps just move
        // the edit flag.
        if (index != -1 && layoutStrategy.isComplete() && index != editIndex) {
            if (editIndex != -1) {
                pieceViews[editIndex].setEditModel(false);
            } else {
                activity.showEditPanel();
            }
            editIndex = index;
            pieceViews[editIndex].setEditModel(true);
            innerLayout.invalidate();
        }
    }

    public void exitEditMode() {
        // Clears the flag on the view only; the edit panel is not touched here.
        if (editIndex != -1) {
            pieceViews[editIndex].setEditModel(false);
            editIndex = -1;
        }
    }

    public void releaseResources() {
        innerLayout.removeAllViews();
        if (previewBitmap != null) {
            backgroundView.setImageBitmap(null);
            previewBitmap.recycle();
            previewBitmap = null;
        }
        // Views drop their bitmaps before the bitmaps are recycled, so nothing draws a recycled
        // bitmap.
        if (pieceViews != null) {
            for (PieceView p : pieceViews) {
                if (p != null) p.setImageBitmap(null);
            }
        }
        for (Bitmap bitmap : pieceBitmaps) {
            if (bitmap != null) bitmap.recycle();
        }
    }

    public Uri exportImage() {
        Uri imagePath = null;
        try {
            // The output scale is the smaller of 1.5 and 1.2 times scale: scale 1.0 gives 1.2, and
            // scale 1.5 gives 1.5. Null is returned when no bitmap fits above minScale, when
            // saving throws RequestException, or on any other exception.
            float finalScale = 1.5f;
            finalScale = finalScale > scale * 1.2f ? scale * 1.2f : finalScale;
            Bitmap bmp = null;
            boolean isMadeSuccess = false;
            // Lower the output scale until the bitmap fits in memory.
            while (!isMadeSuccess) {
                System.gc();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                if (finalScale <= minScale) return null;
                try {
                    bmp = Bitmap.createBitmap((int) (model.imageWidth * finalScale),
                            (int) (model.imageHeight * finalScale),
                            Bitmap.Config.ARGB_8888);
                    isMadeSuccess = true;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                if (!isMadeSuccess) {
                    finalScale -= 0.25;
                }
            }
            // The preview frame is stretched over the whole output, then the strategy draws each
            // piece on top at finalScale.
            Canvas canvas = new Canvas(bmp);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Rect src = new Rect(0, 0, previewBitmap.getWidth(), previewBitmap.getHeight());
            Rect dst = new Rect(0, 0, (int) (model.imageWidth * finalScale), (int) (model.imageHeight * finalScale));
            canvas.drawBitmap(previewBitmap, src, dst, paint);
            layoutStrategy.drawPieces(finalScale, pieceViews, pieceBitmaps, model, canvas);
            try {
                imagePath = new ImageUtils().saveBitmap(activity, bmp, StorageUtil.getTempDir(), "jigsaw_save_temp", saveQuality);
            } catch (RequestException e) {
                e.printStackTrace();
            }
            bmp.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imagePath;
    }

    public void replacePieceBitmap(FlipMode mode) {
        // Replaces the edited piece with a transformed copy and redraws it.
        pieceBitmaps[editIndex] = ImageUtils.applyTransform(mode, pieceBitmaps[editIndex], true);
        refreshPiece(editIndex);
    }

    public void replacePieceWithUri(Uri uri) {
        // The photo is decoded first, so a failed decode leaves both the stored uri and the bitmap
        // unchanged; on success the uri list is updated too.
        Bitmap decoded = decodeUri(uri);
        if (decoded == null) return;
        SelectedPhotos.getInstance().getUris(activity).set(editIndex, uri);
        pieceBitmaps[editIndex].recycle();
        pieceBitmaps[editIndex] = null;
        pieceBitmaps[editIndex] = decoded;
        refreshPiece(editIndex);
    }

    private Bitmap decodeUri(Uri uri) {
        // Targets the model's image size times the current scale, so 600 by 400 at scale 1.5 asks
        // for 900 by 600; any exception yields null, which generateBitmaps treats as a failed
        // decode.
        int baseW = model.imageWidth;
        int baseH = model.imageHeight;
        float scale = getScale();
        Bitmap bitmap = null;
        try {
            bitmap = ImageUtils.decodeRotatedBitmap(activity, uri, (int) (baseW * scale), (int) (baseH * scale));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void refreshPiece(int index) {
        model.resetPiece(index);
        pieceViews[editIndex].setImageBitmap(pieceBitmaps[editIndex]);
        pieceViews[editIndex].setImageMatrix(getPieceMatrix(editIndex));
        pieceViews[editIndex].invalidate();
    }

    /**
     * Runs generateBitmaps off the UI thread and hands its result code back on the UI thread.
     */
    class LoadBitmapsTask extends AsyncTask<Void, Void, Integer> {

        protected Integer runGeneration(Void... params) {
            return generateBitmaps();
        }

        protected void onGenerated(Integer result) {
            waitDialog.cancel();
            // Result 1 means loading gave up; the event log then records 0, otherwise it records
            // the scale that was reached.
            if (result == 1) {
                activity.onLoadError();
                EventLogger.logEvent(activity, EventLogger.EVENT_NAME, "0");
            } else {
                onGenerateDone();
                EventLogger.logEvent(activity, EventLogger.EVENT_NAME, scale + "");
            }
        }

        @Override
        protected Integer doInBackground(Void[] params) {
            Integer r = runGeneration(params);
            return r;
        }

        @Override
        protected void onPostExecute(Integer result) {
            onGenerated(result);
        }
    }
}
