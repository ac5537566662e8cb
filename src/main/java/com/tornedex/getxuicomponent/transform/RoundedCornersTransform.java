package com.tornedex.getxuicomponent.transform;

import android.content.Context;

import com.tornedex.instagramrepost.c.RoundedCornersTransformation;

/**
 * The offer lists' rounded icons: the repost library's RoundedCornersTransformation.
 */
public class RoundedCornersTransform extends RoundedCornersTransformation {

    public RoundedCornersTransform(Context context, int dp) {
        super(context, dp);
    }
}
