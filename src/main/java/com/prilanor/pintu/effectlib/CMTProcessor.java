package com.prilanor.pintu.effectlib;

/**
 * The pixel work of the photo effects, on ARGB pixel arrays in place. Levels such as brightness
 * and contrast run from 0 to 100 with 50 leaving the photo as it is.
 */
public class CMTProcessor {

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    private static int argb(int a, int r, int g, int b) {
        return (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int red(int p) {
        return (p >> 16) & 0xff;
    }

    private static int green(int p) {
        return (p >> 8) & 0xff;
    }

    private static int blue(int p) {
        return p & 0xff;
    }

    private static int alpha(int p) {
        return p >>> 24;
    }

    private static int luma(int p) {
        return (red(p) * 77 + green(p) * 150 + blue(p) * 29) >> 8;
    }

    /** Each channel through its 256-level curve. */
    public static void curveEffect(int[] pix, int[] red, int[] green, int[] blue, int w, int h) {
        for (int i = 0; i < w * h; i++) {
            int p = pix[i];
            pix[i] = argb(alpha(p), red[red(p)], green[green(p)], blue[blue(p)]);
        }
    }

    /** The curves, then a cool cast: blue up, red down. */
    public static void blueEffect(int[] pix, int[] red, int[] green, int[] blue, int w, int h) {
        curveEffect(pix, red, green, blue, w, h);
        for (int i = 0; i < w * h; i++) {
            int p = pix[i];
            pix[i] = argb(alpha(p), red(p) * 9 / 10, green(p), blue(p) * 11 / 10 + 8);
        }
    }

    public static void brightEffect(int[] pix, int w, int h, int bright) {
        int offset = (bright - 50) * 255 / 100;
        for (int i = 0; i < w * h; i++) {
            int p = pix[i];
            pix[i] = argb(alpha(p), red(p) + offset, green(p) + offset, blue(p) + offset);
        }
    }

    public static void contrastEffect(int[] pix, int w, int h, int contrast) {
        float factor = contrast / 50f;
        for (int i = 0; i < w * h; i++) {
            int p = pix[i];
            pix[i] = argb(alpha(p), (int) ((red(p) - 128) * factor + 128), (int) ((green(p) - 128) * factor + 128),
                    (int) ((blue(p) - 128) * factor + 128));
        }
    }

    /** Darkens towards the corners, away from the middle. */
    public static void lomo(int[] pix, int w, int h) {
        llomo(pix, w, h, w / 2, h / 2, 255);
    }

    /**
     * Darkens with the distance from (cx, cy); strength 255 leaves the far corner at a third of
     * its light.
     */
    public static void llomo(int[] pix, int w, int h, int cx, int cy, int strength) {
        double far = Math.hypot(Math.max(cx, w - cx), Math.max(cy, h - cy));
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double d = Math.hypot(x - cx, y - cy) / far;
                double keep = 1 - d * d * strength / 255.0 * 2 / 3;
                int p = pix[y * w + x];
                pix[y * w + x] = argb(alpha(p), (int) (red(p) * keep), (int) (green(p) * keep), (int) (blue(p) * keep));
            }
        }
    }

    /** A soft glow: the photo screened with a blurred copy of itself, level times. */
    public static void dreamy(int[] pix, int w, int h, int level) {
        int[] blurred = pix.clone();
        boxBlur(blurred, w, h, Math.max(1, Math.min(w, h) / 60) * Math.max(1, level));
        screenEffect(pix, blurred, w, h);
    }

    /** Bright areas spill their light around them. */
    public static void emissionEffect(int[] pix, int w, int h) {
        int[] glow = new int[w * h];
        for (int i = 0; i < w * h; i++) {
            int p = pix[i];
            int l = luma(p);
            glow[i] = l > 160 ? p : 0xff000000;
        }
        boxBlur(glow, w, h, Math.max(2, Math.min(w, h) / 40));
        screenEffect(pix, glow, w, h);
    }

    /** Posters: four levels per channel, colours pushed. */
    public static void popstyle(int[] pix, int w, int h, int mode) {
        for (int i = 0; i < w * h; i++) {
            int p = pix[i];
            int l = luma(p);
            int r = l + (red(p) - l) * 3 / 2;
            int g = l + (green(p) - l) * 3 / 2;
            int b = l + (blue(p) - l) * 3 / 2;
            pix[i] = argb(alpha(p), clamp(r) / 64 * 85, clamp(g) / 64 * 85, clamp(b) / 64 * 85);
        }
    }

    /** The look of slide film: stronger contrast and colour. */
    public static void postivefilterEffect(int[] pix, int w, int h) {
        contrastEffect(pix, w, h, 65);
        for (int i = 0; i < w * h; i++) {
            int p = pix[i];
            int l = luma(p);
            pix[i] = argb(alpha(p), l + (red(p) - l) * 13 / 10, l + (green(p) - l) * 13 / 10, l + (blue(p) - l) * 12 / 10);
        }
    }

    /** Screen blend of the layer over the photo: never darker than either. */
    public static void screenEffect(int[] pix, int[] layer, int w, int h) {
        for (int i = 0; i < w * h; i++) {
            int p = pix[i];
            int q = layer[i];
            pix[i] = argb(alpha(p), 255 - (255 - red(p)) * (255 - red(q)) / 255,
                    255 - (255 - green(p)) * (255 - green(q)) / 255, 255 - (255 - blue(p)) * (255 - blue(q)) / 255);
        }
    }

    /** A pencil drawing: grey, dodged by its own blurred negative. */
    public static void sketchEffect(int[] pix, int w, int h) {
        int[] grey = new int[w * h];
        int[] negative = new int[w * h];
        for (int i = 0; i < w * h; i++) {
            int l = luma(pix[i]);
            grey[i] = l;
            negative[i] = argb(255, 255 - l, 255 - l, 255 - l);
        }
        boxBlur(negative, w, h, Math.max(1, Math.min(w, h) / 100));
        for (int i = 0; i < w * h; i++) {
            int n = blue(negative[i]);
            int v = n >= 255 ? 255 : Math.min(255, grey[i] * 255 / (255 - n));
            pix[i] = argb(alpha(pix[i]), v, v, v);
        }
    }

    /**
     * Grey (through the 4 x 5 colour matrix) except where a pixel leans towards the colour
     * (r, g, b) by more than from; from to to blends, past to the colour stays.
     */
    public static void singleColorEffect(int[] pix, int w, int h, float[] matrix, float r, float g, float b,
                                         float from, float to) {
        float norm = r + g + b;
        for (int i = 0; i < w * h; i++) {
            int p = pix[i];
            int pr = red(p), pg = green(p), pb = blue(p);
            float lean = ((pr * r + pg * g + pb * b) / norm - (pr + pg + pb) / 3f) / 255f;
            float keep = lean <= from ? 0 : (lean >= to ? 1 : (lean - from) / (to - from));
            int gr = (int) (matrix[0] * pr + matrix[1] * pg + matrix[2] * pb + matrix[4]);
            int gg = (int) (matrix[5] * pr + matrix[6] * pg + matrix[7] * pb + matrix[9]);
            int gb = (int) (matrix[10] * pr + matrix[11] * pg + matrix[12] * pb + matrix[14]);
            pix[i] = argb(alpha(p), (int) (gr + (pr - gr) * keep), (int) (gg + (pg - gg) * keep), (int) (gb + (pb - gb) * keep));
        }
    }

    /** Takes the red out of pixels within r of (cx, cy) where red outweighs green and blue. */
    public static void redeyeEffect(int[] pix, int w, int h, int cx, int cy, int r) {
        for (int y = Math.max(0, cy - r); y < Math.min(h, cy + r); y++) {
            for (int x = Math.max(0, cx - r); x < Math.min(w, cx + r); x++) {
                if ((x - cx) * (x - cx) + (y - cy) * (y - cy) > r * r) {
                    continue;
                }
                int p = pix[y * w + x];
                int gb = (green(p) + blue(p)) / 2;
                if (red(p) > gb * 3 / 2) {
                    pix[y * w + x] = argb(alpha(p), gb, green(p), blue(p));
                }
            }
        }
    }

    /** Evens out the skin within r of (cx, cy), strongest in the middle. */
    public static void skinSmoothPointEffect(int[] pix, int w, int h, int cx, int cy, int r) {
        if (r <= 0) {
            return;
        }
        int[] blurred = pix.clone();
        boxBlur(blurred, w, h, Math.max(1, r / 4));
        for (int y = Math.max(0, cy - r); y < Math.min(h, cy + r); y++) {
            for (int x = Math.max(0, cx - r); x < Math.min(w, cx + r); x++) {
                double d = Math.hypot(x - cx, y - cy) / r;
                if (d < 1) {
                    pix[y * w + x] = blend(pix[y * w + x], blurred[y * w + x], (float) (1 - d * d));
                }
            }
        }
    }

    /**
     * Lightens the skin within r of the middle of the region roi (roiW wide), starting from the
     * photo as it was (original, imageW wide, the region at left/top), so brushing again does not
     * add up.
     */
    public static void skinWhitePointEffect(int[] original, int[] roi, int roiW, int imageW, int left, int top, int r) {
        whiten(original, roi, roiW, imageW, left, top, r, false);
    }

    /** Like skinWhitePointEffect, taking the yellow out as well, for teeth. */
    public static void skinWhiteTeethPointEffect(int[] original, int[] roi, int roiW, int imageW, int left, int top, int r) {
        whiten(original, roi, roiW, imageW, left, top, r, true);
    }

    private static void whiten(int[] original, int[] roi, int roiW, int imageW, int left, int top, int r, boolean teeth) {
        int roiH = roi.length / roiW;
        int cx = roiW / 2, cy = roiH / 2;
        for (int y = 0; y < roiH; y++) {
            for (int x = 0; x < roiW; x++) {
                double d = Math.hypot(x - cx, y - cy) / Math.max(1, r);
                if (d >= 1) {
                    continue;
                }
                int p = original[(top + y) * imageW + left + x];
                int pr = red(p), pg = green(p), pb = blue(p);
                if (teeth) {
                    pb = Math.max(pb, (pr + pg) / 2);
                }
                int white = argb(alpha(p), pr + (255 - pr) / 4, pg + (255 - pg) / 4, pb + (255 - pb) / 4);
                roi[y * roiW + x] = blend(p, white, (float) (1 - d));
            }
        }
    }

    /** Magnifies around (cx, cy) within r; strength 0.1 draws the middle in by up to a tenth. */
    public static void eyeEnlarge(int[] pix, int w, int h, int cx, int cy, int r, float strength) {
        int[] src = pix.clone();
        for (int y = Math.max(0, cy - r); y < Math.min(h, cy + r); y++) {
            for (int x = Math.max(0, cx - r); x < Math.min(w, cx + r); x++) {
                double d = Math.hypot(x - cx, y - cy) / r;
                if (d >= 1) {
                    continue;
                }
                double k = 1 - strength * 4 * (1 - d) * (1 - d);
                int sx = (int) Math.round(cx + (x - cx) * k);
                int sy = (int) Math.round(cy + (y - cy) * k);
                pix[y * w + x] = src[Math.max(0, Math.min(h - 1, sy)) * w + Math.max(0, Math.min(w - 1, sx))];
            }
        }
    }

    /**
     * Pushes the photo within r of (sx, sy) towards (tx, ty), most at the middle, as a finger
     * would drag it; strength is the share of the drag taken.
     */
    public static void thinEffect(int[] pix, int w, int h, int sx, int sy, int tx, int ty, int r, float strength) {
        int[] src = pix.clone();
        double dx = (tx - sx) * strength, dy = (ty - sy) * strength;
        for (int y = Math.max(0, sy - r); y < Math.min(h, sy + r); y++) {
            for (int x = Math.max(0, sx - r); x < Math.min(w, sx + r); x++) {
                double d = Math.hypot(x - sx, y - sy) / r;
                if (d >= 1) {
                    continue;
                }
                double k = (1 - d) * (1 - d);
                int fx = (int) Math.round(x - dx * k);
                int fy = (int) Math.round(y - dy * k);
                if (fx >= 0 && fy >= 0 && fx < w && fy < h) {
                    pix[y * w + x] = src[fy * w + fx];
                }
            }
        }
    }

    /**
     * Sharpens: result gets source plus amount times the difference to its blur of the radius,
     * where that difference is over threshold.
     */
    public static void unsharpEffect(int[] result, int[] source, int w, int h, int amount, int threshold, int radius) {
        int[] blurred = source.clone();
        boxBlur(blurred, w, h, radius);
        for (int i = 0; i < w * h; i++) {
            int p = source[i], q = blurred[i];
            int dr = red(p) - red(q), dg = green(p) - green(q), db = blue(p) - blue(q);
            if (Math.abs(dr) + Math.abs(dg) + Math.abs(db) <= threshold * 3) {
                result[i] = p;
            } else {
                result[i] = argb(alpha(p), red(p) + amount * dr, green(p) + amount * dg, blue(p) + amount * db);
            }
        }
    }

    private static int blend(int from, int to, float t) {
        return argb(alpha(from), (int) (red(from) + (red(to) - red(from)) * t),
                (int) (green(from) + (green(to) - green(from)) * t), (int) (blue(from) + (blue(to) - blue(from)) * t));
    }

    /** Box blur of the given radius, rows then columns. */
    private static void boxBlur(int[] pix, int w, int h, int radius) {
        int[] tmp = new int[pix.length];
        pass(pix, tmp, h, w, radius, 1, w);
        pass(tmp, pix, w, h, radius, w, 1);
    }

    private static void pass(int[] in, int[] out, int lines, int length, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int r = 0, g = 0, b = 0, n = 0;
                for (int j = Math.max(0, i - radius); j <= Math.min(length - 1, i + radius); j++) {
                    int p = in[base + j * step];
                    r += red(p);
                    g += green(p);
                    b += blue(p);
                    n++;
                }
                out[base + i * step] = argb(alpha(in[base + i * step]), r / n, g / n, b / n);
            }
        }
    }
}
