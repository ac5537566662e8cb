/*
 * Holds layout data for template mode, with four ints per piece. The image size grows to the
 * largest extent any piece reaches plus two border widths, and every piece gets a fixed scale
 * range of 1 to 2.
 */
package com.prilanor.pintu.jigsaw;

import android.graphics.Bitmap;

public class NinePatchPieceData extends JigsawLayout {


    @Override
    protected int getPieceDataIndex(int index) {
        // Four ints per piece, so piece 3 starts at index 12.
        return index * 4;
    }


    @Override
    protected void loadPieceData(int[] pieceData, int count) {
        // grow the layout size so that every piece fits
        for (int i = 0; i < count; i++) {
            int dataIndex = getPieceDataIndex(i);

            // A piece's extent is the int at +2 plus half the int at +0 plus two borders; for
            // example, 300 + 200/2 + 2*10 = 420. The size only ever grows from the value it held
            // before the loop.
            if (imageWidth < pieceData[dataIndex + 2] + pieceData[dataIndex] / 2
                    + borderWidth * 2) {
                imageWidth = pieceData[dataIndex + 2] + pieceData[dataIndex] / 2
                        + borderWidth * 2;
            }
            if (imageHeight < pieceData[dataIndex + 3]
                    + pieceData[dataIndex + 1] / 2 + borderWidth * 2) {
                imageHeight = pieceData[dataIndex + 3] + pieceData[dataIndex + 1]
                        / 2 + borderWidth * 2;
            }
        }
    }


    @Override
    public void setBitmaps(Bitmap[] pieceBitmap) {
        for (int i = 0; i < pieceCount; ++i) {
            // Every piece gets the same limits whatever its bitmap size; the argument is not read.
            maxScales[i] =  2f;
            minScales[i] =  1f;
        }
    }


}
