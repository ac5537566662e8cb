package com.prilanor.padgram.ui;

import com.actionbarsherlock.widget.SearchView;
import com.prilanor.padgram.adapter.SearchSuggestionAdapter;

class HomeQueryListener
  implements SearchView.OnQueryTextListener
{
  final HomeActivity activity;
  private final SearchSuggestionAdapter queryListener;

  HomeQueryListener(HomeActivity homeactivity, SearchSuggestionAdapter searchsuggestionadapter)
  {
    super();
    activity = homeactivity;
    queryListener = searchsuggestionadapter;
  }

  @Override
  public boolean onQueryTextChange(String s)
  {
    // Every change in the text filters the suggestions; returning true marks it as handled.
    queryListener.filter(s);
    return true;
  }

  @Override
  public boolean onQueryTextSubmit(String s)
  {
    // Collapses the search box, then returns false so SearchView still carries out its usual
    // search.
    activity.searchItem.collapseActionView();
    return false;
  }
}
