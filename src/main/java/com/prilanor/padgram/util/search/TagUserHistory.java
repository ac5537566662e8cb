package com.prilanor.padgram.util.search;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

/**
 * The tag and user search history: each searched text with its count, kept in the
 * "tag_user_search_history" preferences.
 */
public class TagUserHistory {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("tag_user_search_history", Context.MODE_PRIVATE);
    }

    public static ArrayList<TagUserSearchRecord> getHistory(Context context) {
        ArrayList<TagUserSearchRecord> history = new ArrayList<TagUserSearchRecord>();
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            history.add(new TagUserSearchRecord(entry.getKey(), (Integer) entry.getValue()));
        }
        return history;
    }

    /** Counts one more search of the text. */
    public static void recordSearch(Context context, String term) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt(term, prefs.getInt(term, 0) + 1).apply();
    }
}
