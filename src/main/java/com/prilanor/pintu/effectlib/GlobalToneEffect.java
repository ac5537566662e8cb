/*
 * Adjusts brightness, contrast and saturation, with one degree bar per value on the tone panel.
 * When a bar is released, applyTone receives the new value and a block id, and stores the value in
 * the matching field. It then recomputes the preview from the source bitmap using all three
 * current values, so the settings combine without stacking. Brightness and contrast work on a
 * pixel array, and saturation is applied to the preview bitmap after the array is written back.
 * setupEffect must run first, because it sets all three values to 50 and wires up the bars.
 */
package com.prilanor.pintu.effectlib;

import android.view.MotionEvent;
import android.view.View;

import com.prilanor.pintu.drawing.DegreeBarController;
import com.prilanor.pintu.layout.DegreeBarLayout;
import com.prilanor.pintu.layout.LayoutManager;
import com.prilanor.pintu.photogeeker.Diagnostics;
import com.prilanor.pintu.photogeeker.Ids;

/**
 * 饱和度、对比度、亮度
 */
public class GlobalToneEffect extends GlobalEffect {

    /**
     * These hold the current slider values. Every applyTone call reads all three, so each render
     * reflects every slider.
     */
    private int saturation;
    private int contrast;
    private int brightness;

    public GlobalToneEffect() {
    }

    @Override
    public void onProgressChanged(int progress) {
    }

    /**
     * blockId 0 updates brightness, 1 updates contrast, and any other value updates saturation.
     */
    private void applyTone(int degree, int blockId) {
        try {
            int w = sourceBitmap.getWidth();
            int h = sourceBitmap.getHeight();
            // An OutOfMemoryError from this allocation or any later step is caught below and
            // reported to Diagnostics.
            int[] pixels = new int[w * h];
            sourceBitmap.getPixels(pixels, 0, w, 0, 0, w, h);

            switch (blockId) {
            case 0:
                brightness = degree;
                break;
            case 1:
                contrast = degree;
                break;
            default:
                saturation = degree;
                break;
            }
            // 处理

            // 亮度
            CMTProcessor.brightEffect(pixels, w, h, brightness);

            // 对比度
            CMTProcessor.contrastEffect(pixels, w, h, contrast);

            // Saturation runs on the bitmap after the array is written back, since
            // SaturationFilter takes a Bitmap.
            previewHost.getBitmap().setPixels(pixels, 0, w, 0, 0, w, h);
            SaturationFilter.apply(previewHost.getBitmap(), saturation);

            previewHost.refresh();

        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            Diagnostics.onOutOfMemory();
        }
    }

    @Override
    public void setupEffect() {
        super.setupEffect();
        // Every value starts at 50, and that value is also each bar's initial position below.
        saturation = 50;
        contrast = 50;
        brightness = 50;

        View toneControlerView = LayoutManager.getInstance().getToneLayout();
        // Consume every touch event on the tone panel.
        toneControlerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        DegreeBarLayout bar = null;

        // ~~~~~~~~~~~~~~~~~~~~~~~~~~
        // saturation: saturation_degree_layout
        // ~~~~~~~~~~~~~~~~~~~~~~~~~~
        bar = (DegreeBarLayout) toneControlerView.findViewById(Ids.ViewIds.saturation_degree_layout);
        toneControlerView.setVisibility(View.VISIBLE);
        // The saturation bar passes block id 2, which applyTone routes to saturation. Its initial
        // position comes from brightness, which is 50 here like the other two fields.
        new DegreeBarController(bar, new DegreeBarController.DegreeBarListener() {
            @Override
            public void onProgressChanged(int i) {

            }

            @Override
            public void onProgressFinished(int progress) {
                applyTone(progress, 2);
            }
        }, brightness);

        // ~~~~~~~~~~~~~~~~~~~~~~~~~~
        // brightness: brightness_degree_layout
        // ~~~~~~~~~~~~~~~~~~~~~~~~~~
        bar = (DegreeBarLayout) toneControlerView.findViewById(Ids.ViewIds.brightness_degree_layout);
        // The brightness bar passes block id 0.
        new DegreeBarController(bar, new DegreeBarController.DegreeBarListener() {
            @Override
            public void onProgressChanged(int i) {

            }

            @Override
            public void onProgressFinished(int progress) {
                applyTone(progress, 0);
            }
        }, contrast);

        // ~~~~~~~~~~~~~~~~~~~~~~~~~~
        // contrast: contrast_degree_layout
        // ~~~~~~~~~~~~~~~~~~~~~~~~~~
        bar = (DegreeBarLayout) toneControlerView.findViewById(Ids.ViewIds.contrast_degree_layout);
        // The contrast bar passes block id 1.
        new DegreeBarController(bar, new DegreeBarController.DegreeBarListener() {
            @Override
            public void onProgressChanged(int i) {

            }

            @Override
            public void onProgressFinished(int progress) {
                applyTone(progress, 1);
            }
        }, saturation);
    }

    @Override
    public boolean onCancel() {
        return super.onCancel();
    }

    @Override
    public boolean onConfirm() {
        return super.onConfirm();
    }

    /**
     * Tone changes reach applyTone through the bar listeners above, so this callback does nothing.
     */
    @Override
    public void onProgressFinished(int i) {

    }
}
