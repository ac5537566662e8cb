package com.prilanor.pintu.jigsaw;

import android.os.AsyncTask;

/**
 * Task that does the background jigsaw processing
 */
class ProcessingTask extends AsyncTask<Void, Void, Integer> {
	
	/** reference to the controller */
	final JigsawController owner;
	
	/**
	 * Constructor
	 * @param master reference to the controller
	 */
	ProcessingTask(JigsawController master) {
		owner = master;
	}

	/**
	 * Called when there is a result ready
	 */
	@Override
	protected void onPostExecute(Integer result) {
		// Runs on the UI thread and always closes the wait dialog first. A result of 1 reports an
		// open error, and any other value refreshes the pieces.
		owner.waitDialog.cancel();
		if (result == 1) {
			owner.activity.onOpenError();
		} else {
			owner.refreshPieces();
		}
	}

	/**
	 * Start a background processing
	 */
	@Override
	protected Integer doInBackground(Void... params) {
		// Image loading runs off the UI thread; its return code goes to onPostExecute.
		return owner.pieceView.loadImages();
	}
}
