/*
 * Layout model for the free style. Each piece has five ints of source data, and the fifth is its
 * starting rotation. Per-piece scale limits are derived from bitmap sizes.
 */
package com.prilanor.pintu.jigsaw;

import android.graphics.Bitmap;

public class FreeLayoutModel extends JigsawLayout {

    @Override
    protected int getPieceDataIndex(int index) {
        return 5 * index;
    }

    @Override
    protected void onAngleChanged(int pieceIndex, double degree) {
        rotations[pieceIndex] += (float) degree;
    }

    @Override
    protected void onPieceInit(int[] sourceData, int dataIndex, int pieceIndex) {
        rotations[pieceIndex] = sourceData[dataIndex + 4];
    }

    /**
     * The last source value picks a 464×620 canvas when it is 1, and 500×500 otherwise.
     */
    @Override
    protected void loadPieceData(int[] sourceData, int dataIndex) {
        if (sourceData[sourceData.length - 1] == 1) {    // 竖版
            imageWidth = 464;
            imageHeight = 620;
        } else {                    // 横版或正方形
            imageWidth = 500;
            imageHeight = 500;
        }
    }

    /**
     * Needs at least pieceCount bitmaps. The fit scale is the smaller of the piece-to-bitmap width
     * and height ratios. The max limit lets the fitted bitmap grow until it fills the content
     * area, and the min limit lets it shrink until its larger side is 100 px. Example: a 1000×500
     * bitmap, a 500×500 piece and a 1080×1500 content area give fit 0.5, max 2.16 and min 0.2.
     */
    @Override
    public void setBitmaps(Bitmap[] bitmaps) {
        for (int i = 0; i < pieceCount; i++) {
            int bitmapWidth = bitmaps[i].getWidth();
            int bitmapHeight = bitmaps[i].getHeight();

            float widthScale = pieceWidths[i] * 1.0f / bitmapWidth;
            float heightScale = pieceHeights[i] * 1.0f / bitmapHeight;

            float maxCenterWidthScale = JigsawActivity.contentWidth * 1.0f / bitmapWidth / Math.min(widthScale, heightScale);
            float maxCenterHeightScale = JigsawActivity.contentHeight * 1.0f / bitmapHeight / Math.min(widthScale, heightScale);
            maxScales[i] = Math.min(maxCenterWidthScale, maxCenterHeightScale);

            float minCenterWidthScale = 100 * 1.0f / bitmapWidth / Math.min(widthScale, heightScale);
            float minCenterHeightScale = 100 * 1.0f / bitmapHeight / Math.min(widthScale, heightScale);
            minScales[i] = Math.min(minCenterWidthScale, minCenterHeightScale);
        }
    }

}
