package com.prilanor.padgram.feed;

/**
 * One row of a choice dialog: an icon and its label.
 */
public class MediaOption {

    private final int iconRes;

    private final String label;

    public MediaOption(int iconRes, String label) {
        this.iconRes = iconRes;
        this.label = label;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getLabel() {
        return label;
    }
}
