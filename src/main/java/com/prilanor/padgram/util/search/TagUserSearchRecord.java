package com.prilanor.padgram.util.search;

/**
 * One past tag or user search and how many times it was searched.
 */
public class TagUserSearchRecord {

    private final String searchString;

    private final int searchCount;

    public TagUserSearchRecord(String searchString, int searchCount) {
        this.searchString = searchString;
        this.searchCount = searchCount;
    }

    public String getSearchString() {
        return searchString;
    }

    public int getSearchCount() {
        return searchCount;
    }
}
