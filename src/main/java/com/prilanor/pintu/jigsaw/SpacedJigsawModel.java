/*
 * Template model whose piece data holds four ints per piece; the image size grows to cover every
 * piece plus a border on each side, and the per-piece scale limits are fixed at 1 to 2.
 */
package com.prilanor.pintu.jigsaw;

import android.graphics.Bitmap;

public class SpacedJigsawModel extends JigsawLayout {
    @Override
    protected int getPieceDataIndex(int pieceIndex) {
        return 4 * pieceIndex;
    }

    @Override
    protected void loadPieceData(int[] values, int pieceCount) {
        for (int i = 0; i < pieceCount; i++) {
            int index = getPieceDataIndex(i);
            // With values 200 and 300 at index and index + 2 and a border of 5, the width must
            // reach at least 300 + 100 + 10 = 410.
            if (imageWidth < values[index + 2] + values[index] / 2 + 2 * borderWidth) {
                imageWidth = values[index + 2] + values[index] / 2 + 2 * borderWidth;
            }
            if (imageHeight < values[index + 3] + values[index + 1] / 2 + 2 * borderWidth) {
                imageHeight = values[index + 3] + values[index + 1] / 2 + 2 * borderWidth;
            }
        }
    }

    @Override
    public void setBitmaps(Bitmap[] pieceBitmaps) {
        for (int i = 0; i < pieceCount; i++) {
            maxScales[i] = 2f;
            minScales[i] = 1f;
        }
    }
}
