/*
 * Connects the SearchView to SearchActivity. Typing filters the suggestion adapter by prefix, and
 * submitting collapses the search action view.
 */
package com.prilanor.padgram.ui;

import com.actionbarsherlock.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {

    final SearchActivity activity;

    SearchQueryListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.suggestionsAdapter.filterByPrefix(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        activity.searchItem.collapseActionView();
        // Returning false leaves the submit to SearchView's default handling.
        return false;
    }
}
