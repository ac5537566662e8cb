/*
 * Removes a thumbnail added from the photo grid when it is tapped, reaching the activity through
 * the click listener and its adapter. It updates the persisted selection, drops the tapped view
 * and refreshes the count text.
 */
package com.prilanor.pintu.jigsaw;

import android.view.View;

class SelectedPhotoRemoveClickListener implements View.OnClickListener {
	final PhotoItemClickListener listener;
	private final SelectedImageView photo;

	SelectedPhotoRemoveClickListener(final PhotoItemClickListener listener, SelectedImageView photo) {
		this.listener = listener;
		this.photo = photo;
	}

	@Override
	public void onClick(View v) {
		listener.adapter.activity.selectionManager.removeSelected(listener.adapter.activity, photo.getUri());
		listener.adapter.activity.selectedLayout.removeView(v);
		listener.adapter.activity.selectedText.setText(listener.adapter.activity.selectionManager
				.getSelectedText(listener.adapter.activity));

		
	}
	
	
}
