/*
 * Adapts the platform long-click callback to the owning dialog fragment's onItemLongClick and
 * returns its answer, which tells the list whether the long click was consumed; the base fragment
 * returns false.
 */
package com.prilanor.padgram.feed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

    class DialogListItemLongClickListener implements AdapterView.OnItemLongClickListener {
        final PagedListDialogFragment owner;
        DialogListItemLongClickListener(PagedListDialogFragment owner){
            this.owner=owner;
        }
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            return owner.onItemLongClick((ListView)parent, view, position, id);
        }
    }
