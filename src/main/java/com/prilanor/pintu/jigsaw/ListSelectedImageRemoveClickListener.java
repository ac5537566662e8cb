/*
 * Handles a tap on a thumbnail in the list screen's selected strip: it drops that URI from the
 * persisted selection, removes the tapped view, then refreshes the count text.
 */
package com.prilanor.pintu.jigsaw;

import android.view.View;

class ListSelectedImageRemoveClickListener implements View.OnClickListener {
	final JigsawAlbumListActivity activity;
	private final SelectedImageView photo;

	ListSelectedImageRemoveClickListener(JigsawAlbumListActivity activity, SelectedImageView photo) {
		this.activity = activity;
		this.photo = photo;
	}

	@Override
	public void onClick(View v) {
		activity.selectionManager.removeSelected(activity, photo.getUri());
		activity.selectedLayout.removeView(v);
		activity.selectedText.setText(activity.selectionManager
				.getSelectedText(activity));

		
	}
	
	
}
