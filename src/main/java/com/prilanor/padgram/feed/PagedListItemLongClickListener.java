/*
 * Adapts the platform long-click callback to the owning PagedListFragment's onItemLongClick and
 * returns its answer, so the fragment decides whether the long click is consumed.
 */
package com.prilanor.padgram.feed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class PagedListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final PagedListFragment owner;
	PagedListItemLongClickListener(PagedListFragment owner){
		this.owner=owner;
	}
	@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			return owner.onItemLongClick((ListView)parent, view, position, id);
		}

}
