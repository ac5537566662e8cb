/*
 * Keeps a checkpoint copy of a bitmap in a randomly named .dat file in the temp directory. save
 * copies the bitmap and writes it as PNG on an AsyncTask, and restore reloads it into
 * ScreenControl. If the write is still running when restore is called, it shows a progress dialog
 * and sets waitingForSave, so SaveTask.onPostExecute does the reload when the write ends.
 * clearTempFiles deletes every .dat file in the temp directory.
 */
package com.prilanor.pintu.photogeeker;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.prilanor.image.AppLog;
import com.prilanor.pintu.editor.ScreenControl;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;

public class TempBitmapSaver {

	private static final String tempDir = StorageUtil.getTempDir();
	private final String tempFileName;
	private ProgressDialog progressDialog;
	private static final FileFilter tempFileFilter = new FileFilter() {

		@Override
		public boolean accept(File f) {
			if (f.isDirectory()
					|| !f.getName().matches(
							"^.*\\.dat$"))
				return false;
			return true;
		}
	};

	private boolean waitingForSave = false;

	private SaveTask saveTask = new SaveTask();

	public TempBitmapSaver() {
		// Ten lowercase letters; for example, Math.random() of 0.5 gives 0.5*26+97 = 110, which is
		// 'n'.
		tempFileName = randomName() + ".dat";
	}

	private String randomName() {
		String res = new String();
		for (int i = 0; i < 10; i++) {
			res = res + (char) (Math.random() * 26 + 97);
		}
		return res;
	}

	public void save(Bitmap bitmap) {
		// An AsyncTask can run only once, so a used task is replaced before the next save.
		if (saveTask.getStatus() != AsyncTask.Status.PENDING)
			saveTask = new SaveTask();

		
		try {
			
			if(bitmap!=null && bitmap.getConfig()!=null)
			{
				// The task writes and recycles its own copy, leaving the caller's bitmap intact; a
				// bitmap with a null config is skipped.
				Bitmap bmp = bitmap.copy(bitmap.getConfig(), false);
							
				if(bmp!=null)
					saveTask.execute(bmp);
			}
			
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			CrashHandler.restartAfterCrash();
		}
	}

	public void restore() {
		// execute sets the status to RUNNING at once, so restore waits for any write in progress;
		// for PENDING or FINISHED it reads the file directly.
		if (saveTask.getStatus() == AsyncTask.Status.RUNNING) {
			waitingForSave = true;
			AppLog.debug("CheckPoint", "Waiting");
			Context context = ScreenControl.getInstance().getImageView()
					.getContext();
			progressDialog = ProgressDialog.show(
					context, context.getString(ResourceIds.StringIds.pd1),
					context.getString(ResourceIds.StringIds.pd2), true, false);
		} else {
			waitingForSave = false;
			AppLog.debug("CheckPoint", "Donot wait");
			ScreenControl sc = ScreenControl.getInstance();
			// readBitmap returns null when the file is missing or fails in some other way; then
			// the current bitmap stays, and the refresh still runs.
			Bitmap bmp = readBitmap();
			if(bmp!=null)
			{
				sc.setBitmap(bmp);
			}
			sc.getImageControl().refreshImage();
		}

	}


	private void writeBitmap(Bitmap bitmap) {

		File to = new File(tempDir, tempFileName);
		try {
			new File(tempDir).mkdirs();
			to.createNewFile();
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(to));
			try {
				AppLog.debug("CheckPoint", "prepare to compress");
				// Lossless PNG; the finally block recycles the copy and closes the stream even if
				// compress throws.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
			} finally {
				bitmap.recycle();
				bos.close();
			}

		} catch (IOException e) {
			e.printStackTrace();

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			CrashHandler.restartAfterCrash();

		}
		// The file is deleted only when the VM exits.
		to.deleteOnExit();

	}

	private Bitmap readBitmap() {

		File from = new File(tempDir, tempFileName);
		try {
			if (from.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(from.toString());
				// When decoding fails, the bitmap already on screen is returned instead.
				if(bitmap == null)
				{
					return ScreenControl.getInstance().getCurrentBitmap();
				}
				// The copy is requested as mutable; it replaces the decoded bitmap only when copy
				// succeeds.
				Bitmap output = bitmap.copy(bitmap.getConfig(), true);
				if(output!=null)
				{
					bitmap.recycle();
					bitmap = output;
				}
				return bitmap;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			CrashHandler.restartAfterCrash();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return null;
	}

	static public void clearTempFiles() {
		File[] files = new File(tempDir).listFiles(tempFileFilter);
		if (files == null)
			return;
		for (int a = 0; a < files.length; a++)
			files[a].delete();
	}

	class SaveTask extends AsyncTask<Bitmap, Void, Void> {

		@Override
		protected Void doInBackground(Bitmap... params) {
			AppLog.debug("CheckPoint", "Save Run");
			Bitmap bmp = params[0];
			writeBitmap(bmp);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			AppLog.debug("CheckPoint", "Save finished.");
			// onPostExecute runs on the main thread; it reloads only when restore asked while the
			// write ran, then dismisses the dialog restore opened.
			if (waitingForSave) {
				waitingForSave = false;
				AppLog.debug("CheckPoint", "after processing");
				ScreenControl sc = ScreenControl.getInstance();
				Bitmap bmp = readBitmap();
				if (bmp != null) {
					sc.setBitmap(bmp);
				}
				sc.getImageControl().refreshImage();
				progressDialog.dismiss();
			}
		}
	}

}
