/*
 * Saves one bitmap as a PNG checkpoint file in the temp directory on a background task and later
 * reads it back into the shared paint state. saveAsync hands a copy to a SaveTask, whose
 * background step calls saveBitmap. restoreCheckPoint either loads the file at once or, while that
 * save is still running, sets waiting and shows a dialog so SaveTask's onPostExecute does the load
 * and dismisses it.
 */
package com.prilanor.pintu.drawable;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.prilanor.lib.Log2;
import com.prilanor.pintu.view.PintuState;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;

public class CheckPointSaver {
	private final static String tempDir = AppStorage.getTempDir();

	private final static FileFilter datFilter = new DatFileFilter();
	/**
	 * Ten random lowercase letters give each saver its own file, which every save and load of this
	 * instance reuses.
	 */
	private final String fileName = randomName() + ".dat";
	private SaveTask saveTask;
	ProgressDialog waitDialog;
	boolean waiting = false;

	/**
	 * Returns a mutable copy of the decoded file, the current shared bitmap if the file exists but
	 * cannot be decoded, or null if the file is missing or reading throws.
	 */
	final Bitmap loadBitmap() {
		Bitmap bitmap;
		File file = new File(tempDir, fileName);
		try {
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.toString());
				if (bitmap == null) {
					return PintuState.getInstance().getBitmap();
				} else {
					Bitmap mutable = bitmap.copy(bitmap.getConfig(), true);
					if (mutable != null) {
						bitmap.recycle();
						bitmap = mutable;
					}
					return bitmap;
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			CrashReporter.saveCrashReport();
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

	final void saveBitmap(Bitmap bitmap) {
		File fout = new File(tempDir, fileName);

		BufferedOutputStream bos = null;
		try {
			new File(tempDir).mkdirs();
			fout.createNewFile();

			bos = new BufferedOutputStream(
					new FileOutputStream(fout));
			Log2.debug("CheckPoint", "prepare to compress");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			CrashReporter.saveCrashReport();
		} finally {
			// The bitmap is recycled whether or not the write worked, so the caller must pass one
			// it no longer needs, as saveAsync does with its copy.
			bitmap.recycle();
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		fout.deleteOnExit();
	}

	private String randomName() {
		String name = new String();
		for (int i = 0; i < 10; i++) {
			int range = 'z' - 'a' + 1;
			// Math.random() is below 1, so the value stays within 'a'..'z'; for example 0.5 gives
			// 'a' + 13, which is 'n'.
			int random = (int) (Math.random() * range + 'a');
			name = name + (char) random;
		}

		return name;
	}

	public void restoreCheckPoint() {

		// Running means the file is still being written, so loading now could read a partial PNG;
		// SaveTask finishes the restore instead.
		if (saveTask.getStatus() == AsyncTask.Status.RUNNING) {
			waiting = true;
			Log2.debug("CheckPoint", "Waiting");
			Context context = PintuState.getInstance().getMainView().getContext();
			waitDialog = ProgressDialog.show(context, context.getString(StringIds.pd1),
					context.getString(StringIds.pd2), true, false);

		} else {
			waiting = false;
			Log2.debug("CheckPoint", "Donot wait");
			PintuState state = PintuState.getInstance();
			Bitmap bitmap = loadBitmap();
			if (bitmap != null) {
				state.setBitmap(bitmap);
			}
			state.getPaintView().refresh();
		}
	}

	public void saveAsync(Bitmap bitmap) {
		// An AsyncTask executes only once, so a used task is replaced before the next save.
		if (saveTask.getStatus() != AsyncTask.Status.PENDING) {
			saveTask = new SaveTask(this);
		}

		try {
			if (bitmap == null || bitmap.getConfig() == null) {
				return;
			}
			Bitmap copy = bitmap.copy(bitmap.getConfig(), false);

			if (copy != null) {
				saveTask.execute(copy);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			CrashReporter.saveCrashReport();
		}
	}

	public CheckPointSaver() {
		saveTask = new SaveTask(this);
	}
}
