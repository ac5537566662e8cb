/*
 * Turns a chosen search suggestion into a new SearchActivity launch that carries the suggestion
 * text as the search query.
 */
package com.prilanor.padgram.ui;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;

import com.actionbarsherlock.widget.SearchView;

class SearchSuggestionListener implements SearchView.OnSuggestionListener {

    final SearchActivity activity;

    SearchSuggestionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Returning false leaves selection to SearchView's default handling.
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        Cursor c = (Cursor) activity.suggestionsAdapter.getItem(position);
        // The query text is read from the display1 column of the cursor row at the tapped
        // position.
        String query = c.getString(c.getColumnIndex("display1"));
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);
        activity.startActivity(intent);
        // Returning true marks the click as handled, so SearchView does not apply its own
        // suggestion behaviour.
        return true;
    }

}
