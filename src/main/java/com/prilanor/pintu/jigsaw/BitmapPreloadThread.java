/*
 * Background pass that fills the shared thumbnail cache: for each album entry it resolves the full
 * entry by id, then decodes a 70dp bitmap when that path isn't cached yet.
 */
package com.prilanor.pintu.jigsaw;

import android.graphics.Bitmap;

class BitmapPreloadThread extends Thread {
	final JigsawAlbumActivity activity;

	BitmapPreloadThread(JigsawAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int count = activity.albumEntries.size();
		Bitmap bitmap;

		for (int i = 0; i < count; i++) {
			JigsawImage entry = activity.albumEntries.get(i);
			entry = activity.findEntryById(entry.id);

			if (!activity.bitmapCache.containsKey(entry.path)) {
				bitmap = activity.selectionManager.createBitmap(activity, entry, activity.dpToPx(70));
				// Failed decodes are not cached, so the adapter or a later pass retries them.
				if (bitmap != null) {
					activity.bitmapCache.put(entry.path, bitmap);
				}
			}
		}
	}
}
