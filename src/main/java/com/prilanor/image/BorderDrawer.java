package com.prilanor.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * It is used to create drawable object for drawing the frame image
 */
public class BorderDrawer {

    /**
     * Create frame, borderSize is border size, width, and height are target image size.
     *
     * @param borderSize The size of the Frame image to be fit in
     * @return Bitmap of the result
     */
    public static Bitmap createFrame(FrameSource src, int borderSize, int width, int height) {
        // Uses one border size for both the left/right and top/bottom borders.
        return createFrame(src, new int[] { borderSize, borderSize }, width, height);
    }

    /**
     * Create frame. size[0]/size[1] is border size, width, and height are target image size.
     */
    public static Bitmap createFrame(FrameSource src, int[] size, int width, int height) {
        Bitmap bp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bp);

        drawFrame(c, src, size, width, height);
        return bp;
    }

    /**
     * Draw frame the the given canvas.
     * Same as drawFrame(Canvas, FrameSource, int[], width, height), With size[0] = borderSize, and size[1] = borderSize
     */
    public static void drawFrame(Canvas canvas, FrameSource src, int borderSize, int width,
            int height) {
        drawFrame(canvas, src, new int[] { borderSize, borderSize }, width, height);
    }

    /**
     * Draw the frame in the given canvas
     *
     * @param src The frame to use
     * @param size The frame border size, size[0] is left / right border size, size[1] is top / bottom border size
     * @param width The width of target frame should be, in pixels
     * @param height The height of target frame should be, in pixels
     */
    public static void drawFrame(Canvas canvas, FrameSource src, int[] size, int width, int height) {
        // Invalid input returns without touching the canvas, not even clearing it.
        if (src == null || size == null || !src.isValid() || size.length != 2 || height <= 0
                || width <= 0) {
            return;
        }

        // Starts fully transparent so earlier canvas content never shows through.
        clearCanvas(canvas, width, height);

        int[] startX = new int[7];
        int[] startY = new int[7];

        Bitmap[] dst = new Bitmap[8];
        Matrix[] matrixs = new Matrix[6];

        for (int i = 0; i < 6; i++) {
            matrixs[i] = new Matrix();
        }

        // Corners go clockwise from top-left (0 to 3) and are scaled to size[0] by size[1]: a
        // 20x20 corner with size {40, 30} scales 2 by 1.5.
        for (int i = 0; i < 4; i++) {
            float h = src.getCorner(i).getHeight();
            float w = src.getCorner(i).getWidth();

            float sy = (float) size[1] / h;
            float sx = (float) size[0] / w;

            matrixs[i].setScale(sx, sy);

            dst[i] = Bitmap.createBitmap(src.getCorner(i), 0, 0, (int) w, (int) h, matrixs[i], false);

            startX[i] = dst[i].getWidth();
            startY[i] = dst[i].getHeight();
        }

        // stretch the edge tiles slightly so that whole tiles fill the span between the corners
        float cs = (float) size[1] / src.horizontalBorder.getHeight();
        // Example: width 300 and size[0] 40 leave a 220 span; a 50 px scaled tile gives 20 / 4.4 /
        // 50 + 1 = 1.09, widening tiles to about 54.5.
        float ss = ((width - size[0] * 2) % (src.horizontalBorder.getWidth() * cs))
                / ((width - size[0] * 2) / (src.horizontalBorder.getWidth() * cs))
                / (src.horizontalBorder.getWidth() * cs) + 1;

        // Height scales by cs alone so the strip is exactly size[1] tall.
        matrixs[4].setScale(cs * ss, cs);
        dst[4] = Bitmap.createBitmap(src.horizontalBorder, 0, 0, src.horizontalBorder.getWidth(),
                src.horizontalBorder.getHeight(), matrixs[4], false);

        // Same stretch vertically, keeping the strip size[0] wide.
        cs = (float) size[0] / src.verticalBorder.getWidth();
        ss = ((height - size[1] * 2) % (src.verticalBorder.getHeight() * cs))
                / ((height - size[1] * 2) / (src.verticalBorder.getHeight() * cs))
                / (src.verticalBorder.getHeight() * cs) + 1;
        matrixs[5].setScale(cs, cs * ss);
        dst[5] = Bitmap.createBitmap(src.verticalBorder, 0, 0, src.verticalBorder.getWidth(),
                src.verticalBorder.getHeight(), matrixs[5], false);

        // draw corner
        canvas.drawBitmap(dst[0], null, new Rect(0, 0, size[0], size[1]), null);
        canvas.drawBitmap(dst[1], null, new Rect(width - size[0], 0, width, size[1]), null);
        canvas.drawBitmap(dst[2], null, new Rect(width - size[0], height - size[1], width, height),
                null);
        canvas.drawBitmap(dst[3], null, new Rect(0, height - size[1], size[0], height), null);

        drawTiled(canvas, dst[4], new Rect(startX[0], 0, width - startX[1], startY[1]));
        // Bottom and right edges reuse the top and left strips flipped, so only top and left edge
        // art is needed.
        dst[6] = ImageUtils.applyTransform(FlipMode.VERTICAL, dst[4], false);
        drawTiled(canvas, dst[6], new Rect(startX[0], height - startY[3], width - startX[2], height));

        drawTiled(canvas, dst[5], new Rect(0, startY[0], startX[0], height - startY[3]));
        dst[7] = ImageUtils.applyTransform(FlipMode.HORIZONTAL, dst[5], false);
        drawTiled(canvas, dst[7], new Rect(width - startX[1], startY[1], width, height - startY[2]));

        // The interior is filled with backgroundColor only when no background bitmap is set.
        if (src.background == null) {
            Paint paint = new Paint();
            paint.setColor(src.backgroundColor);
            canvas.drawRect(new Rect(startX[0], startY[0], width - startX[2], height - startY[2]),
                    paint);
        } else
            drawTiled(canvas, src.background, new Rect(startX[0], startY[0], width - startX[2], height
                    - startY[2]));
    }

    private static void clearCanvas(Canvas c, int width, int height) {
        Paint p = new Paint();
        // CLEAR sets pixels to transparent instead of painting a colour over them.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        c.drawRect(new Rect(0, 0, width, height), p);
    }

    private static void drawTiled(Canvas canvas, Bitmap bitmap, Rect rect) {
        if (bitmap == null || canvas == null)
            return;

        Paint p = new Paint();
        p.setAntiAlias(true);

        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();

        // Widens each tile so whole tiles fill the span: width 220 and tile 50 give 50 + 20 / 4.4
        // = 54.5, so 4 tiles.
        bw = bw + (rect.width() % ((int) bw)) / (rect.width() / bw);
        bh = bh + (rect.height() % ((int) bh)) / (rect.height() / bh);

        int maxX = (int) (rect.width() / (bw));
        int maxY = (int) (rect.height() / (bh));

        for (int x = 0; x < maxX; x++) {
            for (int y = 0; y < maxY; y++) {
                Rect src = new Rect();
                Rect dst = new Rect();

                dst.left = (int) (rect.left + x * bw);
                dst.top = (int) (rect.top + y * bh);
                dst.right = (int) (rect.left + (x + 1) * bw);
                dst.bottom = (int) (rect.top + (y + 1) * bh);

                // The whole bitmap is stretched into every cell.
                src.left = 0;
                src.top = 0;
                src.right = bitmap.getWidth();
                src.bottom = bitmap.getHeight();

                // The last column and row snap to the rect edge to cover rounding gaps.
                if (x == maxX - 1)
                    dst.right = rect.right;

                if (y == maxY - 1)
                    dst.bottom = rect.bottom;

                canvas.drawBitmap(bitmap, src, dst, p);
            }
        }
    }
}
