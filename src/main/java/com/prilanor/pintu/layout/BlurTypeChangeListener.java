package com.prilanor.pintu.layout;

/**
 * Told when the blur bar switches between circle and band.
 */
public interface BlurTypeChangeListener {
    void onBlurTypeChanged(BlurType type);
}
