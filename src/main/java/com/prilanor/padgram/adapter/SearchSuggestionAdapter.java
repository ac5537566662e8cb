/*
 * Suggests earlier search terms by filtering an in-memory copy of TagUserHistory against typed
 * text. The Filter keeps records whose search string starts with the constraint and sorts them by
 * search count, then publishResults swaps in the non-empty result and refreshes the list. getView
 * shows each record's search string in a colored text row. addSearchTerm records a new term and
 * reloads the copy so that later filter passes see it.
 */
package com.prilanor.padgram.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.prilanor.padgram.R;
import com.prilanor.padgram.util.search.TagUserHistory;
import com.prilanor.padgram.util.search.TagUserSearchRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SearchSuggestionAdapter extends BaseAdapter implements Filterable {
    /**
     * Loaded at construction and reloaded by addSearchTerm; every filter pass reads this copy.
     */
    private ArrayList<TagUserSearchRecord> history;
    private Context context;
    /**
     * Result of the last non-empty filter; null until then, which getCount treats as zero rows.
     */
    private ArrayList<TagUserSearchRecord> filtered;

    public SearchSuggestionAdapter(Context ctx){
        this.context = ctx;
        history = TagUserHistory.getHistory(ctx);
    }


    @Override
    public int getCount() {
        return filtered == null ? 0 : filtered.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the record's search string rather than the record, and getView casts it back to
        // String.
        return filtered.get(position).getSearchString();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater i = LayoutInflater.from(context);
        TextView text;
        // Colors are applied only to newly inflated rows; recycled rows already have them.
        if (convertView == null) {
            text = (TextView) i.inflate(android.R.layout.simple_list_item_1, null, false);
            text.setBackgroundColor(context.getResources().getColor(R.color.new_bule));
            text.setTextColor(context.getResources().getColor(R.color.content_background));
        } else {
            text = (TextView) convertView;
        }

        String item = (String) getItem(position);
        text.setText(item);

        return text;

    }

    @Override
    public Filter getFilter() {

        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                final FilterResults result = new FilterResults();

                // An empty constraint produces a zero-count result, which publishResults ignores.
                if (TextUtils.isEmpty(constraint)) {
                    result.values = null;
                    result.count = 0;
                } else {
                    ArrayList<TagUserSearchRecord> tempFilterResults = new ArrayList<>(100);
                    String str = constraint.toString();
                    for (TagUserSearchRecord item : history) {
                        // The prefix match is case-sensitive. Example: "cat" keeps "cats" and
                        // "catwalk" but not "Cat".
                        if (item.getSearchString().startsWith(str)) {
                            tempFilterResults.add(item);
                        }
                    }

                    Collections.sort(tempFilterResults, new Comparator() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            return compareRecords((TagUserSearchRecord) lhs, (TagUserSearchRecord) rhs);
                        }

                        public int compareRecords(TagUserSearchRecord lhs, TagUserSearchRecord rhs) {
                            // Ascending order, so terms searched fewer times come first. Example:
                            // counts 5, 2 and 9 sort to 2, 5, 9.
                            return lhs.getSearchCount() < rhs.getSearchCount() ? -1 : (lhs.getSearchCount() == rhs.getSearchCount() ? 0 : 1);
                        }
                    });

                    result.values = tempFilterResults;
                    result.count = tempFilterResults.size();
                }
                return result;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Zero matches keep the previous filtered list and skip notifyDataSetChanged, so
                // the old suggestions stay on screen.
                if(results.count != 0){
                    filtered = (ArrayList<TagUserSearchRecord>) results.values;
                    notifyDataSetChanged();
                }
            }
        };

        return filter;
    }

    public void addSearchTerm(String term) {
        // History is reloaded so the next filter pass includes the term; the current filtered list
        // is not refreshed here.
        TagUserHistory.recordSearch(context, term);
        history = TagUserHistory.getHistory(context);
    }
}
