package com.prilanor.iap;

import com.prilanor.padgram.R;

/**
 * The colours the purchase dialog uses.
 */
public final class ColorRes {

    public static final int text_money = R.color.text_money;
}
