package com.prilanor.pintu.photogeeker;

/**
 * Resource ids of the editor's effect panels: the tone bars' views and the effects' hint toasts.
 */
public final class Ids {
    public static final class ViewIds {
        public static final int brightness_degree_layout = R.id.brightness_degree_layout;
        public static final int contrast_degree_layout = R.id.contrast_degree_layout;
        public static final int saturation_degree_layout = R.id.saturation_degree_layout;
    }
    public static final class ToastIds {
        public static final int eyeToast = R.string.eyeToast;
        public static final int eyeToast16 = R.string.eyeToast16;
        public static final int thinToast = R.string.thinToast;
        public static final int thinToast16 = R.string.thinToast16;
        public static final int toast_loop_acne = R.string.toast_loop_acne;
    }
}
