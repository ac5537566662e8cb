/*
 * Receives thumbnails decoded off the UI thread and hands them to the album list activity on this
 * handler's thread; only message code 0 is handled.
 */
package com.prilanor.pintu.jigsaw;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class AlbumListHandler extends Handler {
	final JigsawAlbumListActivity activity;

	AlbumListHandler(JigsawAlbumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// arg1 carries the grid position and obj the Bitmap, as ThumbnailLoader fills them.
			activity.setAlbumThumbnail(msg.arg1, (Bitmap) msg.obj);
			break;
		}
	}
}
