package com.prilanor.pintu.effectlib;

import com.prilanor.lib.Bootstrap;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tone curves for the red, green and blue channels: 256 output levels each. A curve file holds
 * the three tables as 768 bytes; without one (or with the default constructor) the curves leave
 * the levels as they are.
 */
public class CurveData {
    private final int[] red = identity();
    private final int[] green = identity();
    private final int[] blue = identity();

    public CurveData() {
    }

    public CurveData(String assetPath) {
        byte[] data = new byte[768];
        if (Bootstrap.getContext() == null) {
            return;
        }
        try {
            InputStream in = Bootstrap.getContext().getAssets().open(assetPath);
            try {
                new DataInputStream(in).readFully(data);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return;
        }
        for (int i = 0; i < 256; i++) {
            red[i] = data[i] & 0xff;
            green[i] = data[256 + i] & 0xff;
            blue[i] = data[512 + i] & 0xff;
        }
    }

    private static int[] identity() {
        int[] curve = new int[256];
        for (int i = 0; i < 256; i++) {
            curve[i] = i;
        }
        return curve;
    }

    public int[] getRedCurve() {
        return red;
    }

    public int[] getGreenCurve() {
        return green;
    }

    public int[] getBlueCurve() {
        return blue;
    }
}
