/*
 * Gathers the ids the update and deal screens need, grouped as view ids, layouts and drawables,
 * each copied from the R class imported at the top.
 */
package com.prilanor.resources;

import com.prilanor.padgram.R;

/**
 * The resources of the update and deal dialogs.
 */
public final class ResourceIds {

    public static final class Id {
        public static final int info_tv = R.id.info_tv;
        public static final int update_btn = R.id.update_btn;
        public static final int snackbar_text = R.id.snackbar_text;
        public static final int snackbar_action = R.id.snackbar_action;
    }

    public static final class Layout {
        public static final int deal_fragment = R.layout.deal_fragment;
        public static final int update_fragment = R.layout.update_fragment;
    }

    /**
     * Holds drawable ids, despite the general group name.
     */
    public static final class Res {
        public static final int action_shape = R.drawable.action_shape;
        public static final int tip_update = R.drawable.tip_update;
    }
}
