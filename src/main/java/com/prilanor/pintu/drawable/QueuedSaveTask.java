/*
 * Background task that writes one bitmap through its BitmapFileCache owner, then on the UI thread
 * lowers OperationQueue's pending-save count; if the owner is waiting, it loads the saved bitmap
 * into the owner's image holder, or into the shared paint state when there is none, and dismisses
 * the owner's progress dialog.
 */
package com.prilanor.pintu.drawable;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.prilanor.lib.Log2;
import com.prilanor.pintu.view.PintuState;

class QueuedSaveTask extends AsyncTask<Bitmap, Void, Void> {

	final BitmapFileCache owner;

	QueuedSaveTask(BitmapFileCache owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(Bitmap... params) {
		Log2.debug("CheckPoint", "Save Run");
		owner.saveBitmap(params[0]);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		Log2.debug("CheckPoint", "Save finished.");
		OperationQueue.getInstance().endSave();

		if (owner.waiting) {
			owner.waiting = false;
			Log2.debug("CheckPoint", "after processing");
			if ( owner.imageHolder!=null) {
			    owner.imageHolder.setBitmap(owner.loadBitmap());
			} else {
				PintuState state = PintuState.getInstance();
				Bitmap bitmap = owner.loadBitmap();
				if (bitmap != null)
					state.setBitmap(bitmap);
				state.getPaintView().refresh();
			}

			owner.progressDialog.dismiss();
		}
	}
}
