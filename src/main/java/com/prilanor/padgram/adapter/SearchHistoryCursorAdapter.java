/*
 * Shows past search strings from TagUserSearchSuggestionsProvider in a CursorAdapter, one plain
 * text row per history entry. filterByPrefix queries the provider for entries that start with the
 * prefix, newest first, and swaps the result in as the adapter's cursor.
 */
package com.prilanor.padgram.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilanor.padgram.R;
import com.prilanor.padgram.provider.TagUserSearchSuggestionsProvider;

public class SearchHistoryCursorAdapter extends CursorAdapter {
    /**
     * Only the display1 column is queried; bindView reads the same column by name.
     */
    private String[] projection = {"display1"};
    private Context context;

    public SearchHistoryCursorAdapter(Context ctx, Cursor c){
        super(ctx,c,0);
        this.context = ctx;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        // Inflates through the stored context; each row uses the action bar color as background
        // and the content background color for its text.
        LayoutInflater i = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView text = (TextView) i.inflate(android.R.layout.simple_list_item_1, parent, false);


        text.setBackgroundColor(context.getResources().getColor(R.color.actionbar_background));
        text.setTextColor(context.getResources().getColor(R.color.content_background));

        return text;

    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        String text = cursor.getString(cursor.getColumnIndex("display1"));
        ((TextView) view).setText(text);

    }

    public void filterByPrefix(String prefix){
        // An empty or null prefix leaves the current cursor in place.
        if (!TextUtils.isEmpty(prefix)) {
            try{
                // Example: prefix "cat" selects rows whose display1 matches LIKE 'cat%', sorted by
                // date descending.
                Cursor mCursor = context.getContentResolver().query(TagUserSearchSuggestionsProvider.SUGGESTIONS_URI, projection, "display1 like ?",
                        new String[]{prefix + "%"}, "date DESC");

                // Only an open cursor replaces the current one, which is closed.
                if (!mCursor.isClosed()) {
                    changeCursor(mCursor);
                }
            }catch (Exception ex){
                // keep the current cursor when the query fails
            }
        }

    }



}
