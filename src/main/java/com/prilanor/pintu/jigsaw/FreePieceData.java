package com.prilanor.pintu.jigsaw;

import android.graphics.Bitmap;

public class FreePieceData extends JigsawLayout {


    @Override
    protected int getDataIndex(int index) {
        // Five ints per piece. The fifth is the starting rotation.
        return index * 5;
    }

    @Override
    protected void onRotationChanged(int index, double angle) {

        // Rotation adds up over successive gestures.
        this.rotations[index] += (float) angle;
    }


    @Override
    protected void layoutPieces(int[] pieceData, int count) {
        // the last value selects the portrait layout size
        if (pieceData[pieceData.length - 1] == 1) {
            this.width = 464;
            this.height = 620;
        } else {
            this.width = 500;
            this.height = 500;
        }
    }


    @Override
    protected void onPieceLayout(int[] pieceData, int dataIndex, int index) {
        // Sets the starting rotation from the fifth int.
        rotations[index] = pieceData[dataIndex + 4];
    }


    @Override
    public void setBitmaps(Bitmap[] pieceBitmap) {
        for (int j = 0; j < count; j++) {
            // maxScale lets the fitted piece grow to the canvas, and minScale shrinks it to about
            // 100 pixels. For example, a 1000x800 bitmap in a 250x250 slot has fit 0.25. On a
            // 720x1280 canvas that gives max min(2.88, 6.4) = 2.88 and min min(0.4, 0.5) = 0.4.
            // Requires count non-null bitmaps.
            int pieceBitmapWidth = pieceBitmap[j].getWidth();
            int pieceBitmapHeight = pieceBitmap[j].getHeight();
            float widthRatio = this.widths[j] * 1f / pieceBitmapWidth;
            float heightRatio = this.heights[j] * 1f / pieceBitmapHeight;

            float backgroundWidthRatio = JigsawActivity.canvasWidth
                    * 1f
                    / pieceBitmapWidth / Math.min(widthRatio, heightRatio);
            float backgroundHeightRatio = JigsawActivity.canvasHeight
                    * 1f
                    / pieceBitmapHeight
                    / Math.min(widthRatio, heightRatio);
            this.maxScales[j] = Math.min(backgroundWidthRatio,
                    backgroundHeightRatio);
            backgroundWidthRatio = 100 * 1f
                    / pieceBitmapWidth / Math.min(widthRatio, heightRatio);
            backgroundHeightRatio = 100 * 1f
                    / pieceBitmapHeight / Math.min(widthRatio, heightRatio);
            this.minScales[j] = Math.min(backgroundWidthRatio,
                    backgroundHeightRatio);
        }
    }
}
