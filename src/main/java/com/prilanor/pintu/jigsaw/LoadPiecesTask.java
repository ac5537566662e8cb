/*
 * Runs piece generation on a worker thread, then on the UI thread closes the wait dialog and,
 * depending on the result, either reports an error or finishes setup, storing the scale preference
 * in both cases.
 */
package com.prilanor.pintu.jigsaw;

import android.os.AsyncTask;

import com.prilanor.lib.Prefs;

class LoadPiecesTask extends AsyncTask<Void, Void, Integer> {
    final JigsawBoard activity;

    LoadPiecesTask(JigsawBoard board) {
        activity = board;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return activity.generatePieces();
    }

    @Override
    protected void onPostExecute(Integer generationResult) {
        activity.waitDialog.cancel();
        // A result of 1 means generation failed, and the stored scale resets to "0"; any other
        // value counts as success and saves the board's scale as a string.
        if (generationResult == 1) {
            activity.activity.onOpenError();
            Prefs.put(activity.activity, Prefs.scaleKey, "0");
        } else {
            activity.onGenerated();
            Prefs.put(activity.activity, Prefs.scaleKey, activity.scale + "");
        }
    }
}
