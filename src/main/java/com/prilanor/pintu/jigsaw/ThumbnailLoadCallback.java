/*
 * Shows a preview-cache bitmap in its grid cell and tags the cell "bitmap" so ThumbnailLoader
 * skips it; null results and errors leave the placeholder.
 */
package com.prilanor.pintu.jigsaw;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lantemex.ImageCallback;

class ThumbnailLoadCallback implements ImageCallback<ImageView> {
	final PhotoListAdapter adapter;

	ThumbnailLoadCallback(PhotoListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(ImageView item, Bitmap bitmap) {
		if (bitmap != null) {
			item.setImageBitmap(bitmap);
			item.setTag("bitmap");
		}

	}

	@Override
	public void onError(ImageView item, Throwable exception) {
	}
}
