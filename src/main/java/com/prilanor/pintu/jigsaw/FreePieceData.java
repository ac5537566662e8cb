/*
 * Holds layout data for free mode. Each piece takes five ints, and the fifth is its starting
 * rotation, to which later angle changes are added. The image size is one of two fixed sizes,
 * chosen by the last int of the data. setBitmaps gives each piece a max scale based on the content
 * size and a min scale based on a 100-pixel size.
 */
package com.prilanor.pintu.jigsaw;

import android.graphics.Bitmap;

public class FreePieceData extends JigsawLayout {


    @Override
    protected int getPieceDataIndex(int index) {
        // Five ints per piece, so piece 3 starts at index 15; onPieceInit reads offset 4.
        return index * 5;
    }

    @Override
    protected void onAngleChanged(int index, double angle) {

        // Adds the change to the stored angle rather than replacing it.
        this.rotations[index] += (float) angle;
    }


    @Override
    protected void loadPieceData(int[] pieceData, int count) {
        // the last value selects the portrait layout size
        if (pieceData[pieceData.length - 1] == 1) {
            // Only the final array element is read; count is not used.
            this.imageWidth = 464;
            this.imageHeight = 620;
        } else {
            this.imageWidth = 500;
            this.imageHeight = 500;
        }
    }


    @Override
    protected void onPieceInit(int[] pieceData, int dataIndex, int index) {
        // The int at offset 4 becomes the piece's initial rotation, stored as a float.
        rotations[index] = pieceData[dataIndex + 4];
    }


    @Override
    public void setBitmaps(Bitmap[] pieceBitmap) {
        for (int j = 0; j < pieceCount; j++) {
            int pieceBitmapWidth = pieceBitmap[j].getWidth();
            int pieceBitmapHeight = pieceBitmap[j].getHeight();
            float widthRatio = this.pieceWidths[j] * 1f / pieceBitmapWidth;
            float heightRatio = this.pieceHeights[j] * 1f / pieceBitmapHeight;

            // With r as the smaller fit ratio, this is contentWidth / (bitmapWidth * r). For
            // example, piece 200x200, bitmap 400x300 and content 1000x800 give r = 0.5, width
            // ratio 5 and height ratio 5.33, so the max scale is 5.
            float backgroundWidthRatio = JigsawActivity.contentWidth
                    * 1f
                    / pieceBitmapWidth / Math.min(widthRatio, heightRatio);
            float backgroundHeightRatio = JigsawActivity.contentHeight
                    * 1f
                    / pieceBitmapHeight
                    / Math.min(widthRatio, heightRatio);
            this.maxScales[j] = Math.min(backgroundWidthRatio,
                    backgroundHeightRatio);
            // The same formula with 100 in place of the content size; in the example above,
            // 100/200 and 100/150 give a min scale of 0.5. Both results depend on the static
            // content size being set beforehand.
            backgroundWidthRatio = 100 * 1f
                    / pieceBitmapWidth / Math.min(widthRatio, heightRatio);
            backgroundHeightRatio = 100 * 1f
                    / pieceBitmapHeight / Math.min(widthRatio, heightRatio);
            this.minScales[j] = Math.min(backgroundWidthRatio,
                    backgroundHeightRatio);
        }
    }
}
