/*
 * Stores and serves recent search queries as suggestions for searching tagged users. The static
 * helpers write to and clear that history through SearchRecentSuggestions, using the same
 * authority and mode that the provider registers with.
 */
package com.prilanor.padgram.provider;

import android.content.Context;
import android.content.SearchRecentSuggestionsProvider;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;

public class TagUserSearchSuggestionsProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = "com.prilanor.padgram.search.suggest.recent.tagusers";
    /**
     * In DATABASE_MODE_QUERIES only the query text is stored, with no second display line.
     */
    public final static int MODE = DATABASE_MODE_QUERIES;

    public final static Uri SUGGESTIONS_URI =
            Uri.parse("content://" + AUTHORITY + "/suggestions");

    public TagUserSearchSuggestionsProvider() {
        // The authority and mode must match the ones the helpers pass, or the saved queries would
        // not be what this provider serves.
        setupSuggestions(AUTHORITY, MODE);
    }

    public static void clearHistory2(Context context) {
        SearchRecentSuggestions searchRequests = createRecentSuggestions(context);
        searchRequests.clearHistory();
    }

    public static void saveRecentQuery2(Context context, String query) {
        SearchRecentSuggestions searchRequests = createRecentSuggestions(context);
        // The second line is null, which matches a mode that stores no second line.
        searchRequests.saveRecentQuery(query, null);
    }

    private static SearchRecentSuggestions createRecentSuggestions(Context context) {

        return new SearchRecentSuggestions(context, AUTHORITY, MODE);
    }
}
