/*
 * Adapts the platform item-click callback to the owning PagedListFragment's onItemClick, passing
 * the parent cast to ListView, so it must be installed on a ListView.
 */
package com.prilanor.padgram.feed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class PagedListItemClickListener implements AdapterView.OnItemClickListener { 
	final PagedListFragment owner;
	PagedListItemClickListener(PagedListFragment owner){ 
		this.owner=owner;
	}
	@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			owner.onItemClick((ListView)parent, view, position, id);
		}
}
