package com.prilanor.padgram.model.relation;

/**
 * One row of the insights dashboard: a relation's title, its count, and how the count changed
 * since the last visit (0 unchanged, 1 up, 2 down).
 */
public class FollowerChangeItem {

    private String title;
    private long count;
    private int changeType;

    public FollowerChangeItem(String title, long count, int changeType) {
        this.title = title;
        this.count = count;
        this.changeType = changeType;
    }

    public String getTitle() {
        return title;
    }

    public long getCount() {
        return count;
    }

    public int getChangeType() {
        return changeType;
    }
}
