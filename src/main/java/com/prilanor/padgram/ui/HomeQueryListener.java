/*
 * Search-box listener for the home screen: each text change narrows the search-history suggestions
 * by prefix, and a submit collapses the search action view.
 */
package com.prilanor.padgram.ui;

import com.actionbarsherlock.widget.SearchView;
import com.prilanor.padgram.adapter.SearchHistoryCursorAdapter;

class HomeQueryListener
  implements SearchView.OnQueryTextListener
{
  final HomeActivity activity;
  private final SearchHistoryCursorAdapter queryListener;

  HomeQueryListener(HomeActivity homeactivity, SearchHistoryCursorAdapter searchsuggestionadapter)
  {
    super();
    activity = homeactivity;
    queryListener = searchsuggestionadapter;
  }

  @Override
  public boolean onQueryTextChange(String s)
  {
    queryListener.filterByPrefix(s);
    return true;
  }

  @Override
  public boolean onQueryTextSubmit(String s)
  {
    activity.searchItem.collapseActionView();
    // False lets SearchView run its default submit handling after the collapse.
    return false;
  }
}
