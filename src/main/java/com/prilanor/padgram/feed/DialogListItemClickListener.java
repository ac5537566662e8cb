/*
 * Adapts the platform item-click callback to the owning dialog fragment's onItemClick, casting the
 * parent to ListView, which holds because onCreateDialog installs it on a ListView.
 */
package com.prilanor.padgram.feed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class DialogListItemClickListener implements AdapterView.OnItemClickListener { 
	final PagedListDialogFragment owner;
	DialogListItemClickListener(PagedListDialogFragment owner){ 
		this.owner=owner;
	}
	@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			owner.onItemClick((ListView)parent, view, position, id);
		}
}
