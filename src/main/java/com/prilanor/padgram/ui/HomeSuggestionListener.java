/*
 * Handles taps on search-history suggestions: the tapped row's display1 text is sent to
 * SearchActivity as the query of a standard SEARCH intent, while selection is left to SearchView.
 */
package com.prilanor.padgram.ui;

import android.content.Intent;
import android.database.Cursor;

import com.actionbarsherlock.widget.SearchView;
import com.prilanor.padgram.adapter.SearchHistoryCursorAdapter;

class HomeSuggestionListener
  implements SearchView.OnSuggestionListener
{
  final HomeActivity activity;
  private final SearchHistoryCursorAdapter adapter;

  HomeSuggestionListener(HomeActivity homeactivity, SearchHistoryCursorAdapter searchsuggestionadapter)
  {
    super();
    activity = homeactivity;
    adapter = searchsuggestionadapter;
  }

  @Override
  public boolean onSuggestionClick(int i)
  {
    Cursor cursor = (Cursor)adapter.getItem(i);
    String s = cursor.getString(cursor.getColumnIndex("display1"));
    Intent intent = new Intent(activity, SearchActivity.class);
    intent.setAction("android.intent.action.SEARCH");
    intent.putExtra("query", s);
    activity.startActivity(intent);
    // True tells SearchView the click was handled, so it does not fire its own suggestion intent.
    return true;
  }

  @Override
  public boolean onSuggestionSelect(int i)
  {
    return false;
  }
}
