package com.prilanor.pintu.effectlib;

/**
 * Base of the editor's effects. Starting one (run) calls its set-up hooks; OK commits it only when
 * it was touched (where that counts) and onConfirm agrees; cancel asks onCancel. A bar moving
 * reaches the effect's slider, pen-width or progress hooks.
 */
public abstract class BaseEffect extends Effect {

    @Override
    public void run() {
        setupEffect();
        setupControls();
        onEnter();
    }

    @Override
    public boolean isReady() {
        return hasTouched() && onConfirm();
    }

    @Override
    public boolean isCancelable() {
        return onCancel();
    }

    public void setupEffect() {
    }

    public void setupControls() {
    }

    public void onEnter() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public boolean onConfirm() {
        return true;
    }

    public boolean onCancel() {
        return true;
    }

    public boolean hasTouched() {
        return true;
    }

    public void setPenWidth(int width) {
    }

    public void setPenColor(int color) {
    }

    public void onProgressChanged(int progress) {
        onSliderMoved(progress);
        onPenWidthChanged(progress);
    }

    public void onProgressFinished(int progress) {
        onSliderChanged(progress);
    }

    public void onSliderMoved(int value) {
    }

    public void onSliderChanged(int value) {
    }

    public void onPenWidthChanged(int progress) {
    }
}
