/*
 * Background loop that decodes grid thumbnails around the current position and posts them to the
 * UI handler. Every 300 ms it scans from currentPosition+20 down to currentPosition-20, clipped at
 * 0. It decodes only positions that already have a view in bitmapViewCache whose tag isn't
 * "bitmap". It runs until stop sets the flag.
 */
package com.prilanor.pintu.jigsaw;

import android.graphics.Bitmap;
import android.os.Message;

import com.prilanor.lib.Log2;

public class ThumbnailLoader implements Runnable {
	final JigsawAlbumListActivity activity;
	
	private volatile boolean running;
	private Thread workerThread;

	public ThumbnailLoader(JigsawAlbumListActivity activity) {
		this.activity = activity;
	}

	/**
	 * The flag is set before the interrupt so the woken loop exits.
	 */
	public void stop() {
		this.running = true;
		if (workerThread != null) {
			workerThread.interrupt();
		}
	}

	@Override
	public void run() {
		// Recorded so stop can interrupt the thread that actually runs this loop; a stop before
		// this point only sets the flag.
		workerThread = Thread.currentThread();
		int preload = 20;
		while (!running) {
			int start = 0;
			// For example, currentPosition 50 scans 70 down to 30, while currentPosition 5 scans
			// 25 down to 0.
			if(activity.currentPosition-preload>0){
				start=activity.currentPosition-preload;
			}
			if(activity.bitmapViewCache.size()==0){
				continue;
			}
			Log2.debug("JigsawAlbumListActivity", String.valueOf(activity.currentPosition));
			for (int i = activity.currentPosition + preload; i >= start ; i--) {
				try {
					if (!activity.bitmapViewCache.containsKey(i)|| activity.bitmapViewCache.getView(i).getTag().toString().equals("bitmap")) {
						continue;
					}
					try {
						JigsawImage item = activity.selectionManager.getItem(i);
						Bitmap bitmap = activity.selectionManager.createBitmap(activity, item,
								activity.columnWidth);
						if (bitmap != null) {
							Message msg = new Message();
							msg.obj = bitmap;
							msg.arg1 = i;
							msg.what = 0;
							// what 0 selects AlbumListHandler's thumbnail case, and arg1 tells it
							// which grid position gets the bitmap.
							activity.uiHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
			try {
				Thread.sleep(300);
			} catch (InterruptedException ex) {
				// Restoring the interrupt status keeps it visible; the loop then exits on the flag
				// that stop set before interrupting.
				Thread.currentThread().interrupt();
			}
		}
	}	
}
