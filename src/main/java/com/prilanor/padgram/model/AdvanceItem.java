package com.prilanor.padgram.model;

/**
 * One row of AdvanceAdapter: type 0 is a section header, any other type a row with an icon.
 */
public class AdvanceItem {

    private int type;
    private String title;
    private int iconRes;

    public AdvanceItem(int type, String title, int iconRes) {
        this.type = type;
        this.title = title;
        this.iconRes = iconRes;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
