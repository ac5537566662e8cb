/*
 * Background task for CheckPointSaver: it writes the bitmap with saveBitmap off the UI thread,
 * then, if restoreCheckPoint was waiting on it, loads the file into the shared paint state,
 * refreshes the paint view and dismisses the wait dialog.
 */
package com.prilanor.pintu.drawable;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.prilanor.lib.Log2;
import com.prilanor.pintu.view.PintuState;

class SaveTask extends AsyncTask<Bitmap, Void, Void> {

	final CheckPointSaver owner;

	SaveTask(CheckPointSaver owner) {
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

		if (owner.waiting) {
			owner.waiting = false;
			Log2.debug("CheckPoint", "after processing");
			PintuState state = PintuState.getInstance();
			Bitmap bitmap = owner.loadBitmap();
			if (bitmap != null) {
				state.setBitmap(bitmap);
			}
			state.getPaintView().refresh();

			owner.waitDialog.dismiss();
		}
	}
}
