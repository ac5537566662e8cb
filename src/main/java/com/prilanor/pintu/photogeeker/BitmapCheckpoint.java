/*
 * Saves a bitmap snapshot to a PNG file in the temp directory on a background AsyncTask and later
 * loads it back into the editor's screen bitmap. saveAsync copies the bitmap and starts a
 * SaveTask. restoreCheckpoint either loads the file at once or, if that task is still running,
 * shows a progress dialog and sets waitingForSave so the task's completion handler does the load.
 * Each finished save calls UndoRedoQueue.endSave, which balances the beginSave made when the
 * checkpoint was pushed.
 */
package com.prilanor.pintu.photogeeker;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.prilanor.image.AppLog;
import com.prilanor.pintu.editor.DrawView;
import com.prilanor.pintu.editor.ScreenControl;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCheckpoint {

	/**
	 * Shared by every instance and fixed when the class is first loaded; the per-instance fileName
	 * keeps instances from overwriting each other's files.
	 */
	private static final String checkpointDir = StorageUtil.getTempDir();
	private final String fileName;
	private boolean waitingForSave;
	private SaveTask saveTask;
	private ProgressDialog progressDialog;
		
	private DrawView resultHandler;
	
	class SaveTask extends AsyncTask<Bitmap, Integer, Void> {

		protected Void doInBackground(Bitmap... bmp) {
			return doSave(bmp);				
		}
		protected void onPostExecute(Void doNothing) {
			onSaveFinished(doNothing);
		}
		protected Void doSave(Bitmap... b){
			AppLog.log("CheckPoint", "Save Run");
			saveToFile(b[0]);
			return null;
		}
		/**
		 * Runs on the UI thread through onPostExecute, so restoring here can touch views and the
		 * dialog; progressDialog was set by restoreCheckpoint whenever waitingForSave is true.
		 */
		protected void onSaveFinished(Void doNothing){
			AppLog.log("CheckPoint", "Save finished.");
			UndoRedoQueue.getInstance().endSave();
			if(waitingForSave){
				waitingForSave = false;
				AppLog.log("CheckPoint", "after processing");
				
				if(resultHandler != null)
					resultHandler.setBitmap(loadFromFile());
				else {
					ScreenControl sc = ScreenControl.getInstance();
					Bitmap lastBmp = loadFromFile();
					if(lastBmp != null) sc.setBitmap(lastBmp);
					sc.getImageControl().refreshImage();
				}
				progressDialog.dismiss();
			}
		}
	}
		
	public BitmapCheckpoint(){
		fileName = randomFileName() + ".singledat";
		waitingForSave = false;
		saveTask = new SaveTask();
	}
	public void saveAsync(Bitmap b){
		// An AsyncTask executes only once, so a used task is replaced before reuse.
		if(saveTask.getStatus() != AsyncTask.Status.PENDING)
			saveTask = new SaveTask();
		try {
		    if(b!=null && b.getConfig()!=null) {
                // The background task gets its own immutable copy, which saveToFile recycles after
                // compressing, so the caller's bitmap stays usable.
                Bitmap sb = b.copy(b.getConfig(), false);
                if(sb != null)
                    saveTask.execute(sb);
		    }
	    } catch(OutOfMemoryError err) {
			err.printStackTrace();
			CrashHandler.restartAfterCrash();
	    }
	}
	public void restoreCheckpoint(){
		if(saveTask.getStatus() == AsyncTask.Status.RUNNING){
			// the bitmap is restored once the running save finishes
			waitingForSave = true;
			AppLog.log("CheckPoint", "Waiting");
			Context context = ScreenControl.getInstance().getImageView().getContext();
			progressDialog = ProgressDialog.show(context,context.getString(R.string.pd1),context.getString(R.string.pd2),true,false);
		}else{
			waitingForSave = false;
			AppLog.log("CheckPoint", "Donot wait");
			
			ScreenControl sc = ScreenControl.getInstance();
			Bitmap lastBmp = loadFromFile();
			if(lastBmp != null) sc.setBitmap(lastBmp);
			sc.getImageControl().refreshImage();
		}
	}
	private void saveToFile(Bitmap b){
		File ckptFile = new File(checkpointDir, fileName);
		try{
			new File(checkpointDir).mkdirs();
			ckptFile.createNewFile();
			BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(ckptFile));
			try {
				AppLog.log("CheckPoint", "prepare to compress");
				// PNG is lossless, so the quality argument 100 does not change the pixels that are
				// restored.
				b.compress(Bitmap.CompressFormat.PNG, 100, os);
				os.flush();
			} finally {
				b.recycle();
				os.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}catch(OutOfMemoryError err) {
			err.printStackTrace();
			CrashHandler.restartAfterCrash();
	    }
		ckptFile.deleteOnExit();
	}
	/**
	 * Returns null when no file exists yet, and callers treat that as nothing to restore. An
	 * undecodable file yields the screen's current bitmap. A decoded bitmap is replaced by a
	 * mutable copy so later editing can draw on it.
	 */
	private Bitmap loadFromFile(){
			
		File ckptFile = new File(checkpointDir, fileName);
		Bitmap b = null;
		try{
			if(ckptFile.exists()) {
			    b = BitmapFactory.decodeFile(ckptFile.toString());
				if(b == null) {
					b = ScreenControl.getInstance().getCurrentBitmap();
				} else {
	                Bitmap mutableBmp = b.copy(b.getConfig(), true);
	                if ( mutableBmp != null ) {
	                    b.recycle();
	                    b = mutableBmp;
	                }
				}
			}
		}	   catch(OutOfMemoryError err) {
			err.printStackTrace();
			CrashHandler.restartAfterCrash();
	   } catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
		
	static private final FileFilter singleDatFilter = new FileFilter(){
		public boolean accept(File pathname) {
			return pathname.isDirectory()?false:
				pathname.getName().matches("^.*\\.singledat$");
		}};
	
	/**
	 * Builds ten lowercase letters: Math.random()*26 lies in [0,26), so adding 'a' and truncating
	 * gives 'a' to 'z'; for example, 0.5 gives 13, which is 'n'.
	 */
	private String randomFileName(){
		String str = new String();
		for(int j=0;j<10;j++)
			str += (char)(Math.random()*26+(int)'a');
		return str;
	}
}
