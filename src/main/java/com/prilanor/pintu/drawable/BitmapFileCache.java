/*
 * Saves a bitmap as a PNG in the app's temp directory on a background task and later reads it back
 * into the shared PintuState. Each instance owns one file, named with ten random lowercase
 * letters. cacheBitmapAsync gives a copy of the bitmap to a QueuedSaveTask. resume either shows a
 * progress dialog that cannot be cancelled while that task runs, or loads the file at once.
 */
package com.prilanor.pintu.drawable;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.prilanor.lib.Log2;
import com.prilanor.pintu.editor.ImageHolder;
import com.prilanor.pintu.view.PintuState;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapFileCache {
	private final static String cacheDir = AppStorage.getTempDir();
	private final static FileFilter fileFilter = new SingleDatFilter();
	
	private final String fileName = randomFileName() + ".singledat";
	
	private QueuedSaveTask saveTask;
	boolean waiting = false;
	ProgressDialog progressDialog;
	ImageHolder imageHolder;
	
	/**
	 * Returns null when the file is missing or reading fails, and returns the state's current
	 * bitmap when decoding yields null. The result is a mutable copy and the decoded original is
	 * recycled; if the copy fails, the immutable bitmap is returned.
	 */
	final Bitmap loadBitmap(){
		File f = new File(cacheDir,fileName);
		
		try {
			if(f.exists()){
				Bitmap bm = BitmapFactory.decodeFile(f.toString());
				if(bm == null){
					return PintuState.getInstance().getCurrentBitmap();
				}
				Bitmap mutable = bm.copy(bm.getConfig(), true);
				if(mutable != null){
					bm.recycle();
					bm = mutable;
				}		
				return bm;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			CrashReporter.saveCrashReport();
		} catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Writes at full PNG quality and then recycles the bitmap passed in, so callers must not use
	 * it afterwards. Errors are only logged, and the file is marked for deletion when the VM
	 * exits.
	 */
	final void saveBitmap(Bitmap bitmap){
		File f = new File(cacheDir,fileName);
		OutputStream os = null;
		try {
	
			new File(cacheDir).mkdirs();
			f.createNewFile();
	    	os = new BufferedOutputStream(new FileOutputStream (f));
	    	
	    	Log2.debug("CheckPoint", "prepare to compress");
	    	bitmap.compress(Bitmap.CompressFormat.PNG, 100,os);
	    	os.flush();
	    	os.close();
	    	bitmap.recycle();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			CrashReporter.saveCrashReport();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		f.deleteOnExit();
	}
	
	/**
	 * Math.random()*26 lies in [0, 26), so adding 'a' and truncating gives each letter from 'a'
	 * (at 0.0) to at most 'z'.
	 */
	private String randomFileName(){
		String str = new String();
		 for(int i=0; i < 10; i++){
			 char c = (char) (Math.random()*26 + 'a');
			 str = str + c;
		 }
		 return str;
	}
	
	public BitmapFileCache(){
		saveTask = new QueuedSaveTask(this);
	}
	
	public void resume(){
		if(saveTask.getStatus() == AsyncTask.Status.RUNNING){
			waiting = true;
			Log2.debug("CheckPoint", "Waiting");
			Context context = PintuState.getInstance().getView().getContext();
			progressDialog = ProgressDialog.show(
					context,
					context.getString(StringIds.pd1),
					context.getString(StringIds.pd2), true, false);
		}else{
			waiting = false;
			Log2.debug("CheckPoint", "Donot wait");
			PintuState state = PintuState.getInstance();
			Bitmap bm = loadBitmap();
			if (bm != null){
				state.setBitmap(bm);
			}
			// If the state now holds a different cache, that cache is resumed as well.
			if (state.getBitmapFileCache() != this) {
				state.getBitmapFileCache().resume();
			}
		}
	}
	
	public void cacheBitmapAsync(Bitmap bitmap) {
		// An AsyncTask instance can execute only once, so a task that has already been started
		// is replaced before reuse.
		if(saveTask.getStatus() != AsyncTask.Status.PENDING){
			saveTask = new QueuedSaveTask(this);
		}
		try {
			// Bitmaps with a null config are skipped. The task gets an immutable copy, so the
			// caller can keep changing or recycling the original.
			if (bitmap != null && bitmap.getConfig() != null) {
				Bitmap mutable = bitmap.copy(bitmap.getConfig(), false);
				if (mutable != null) {
					saveTask.execute(mutable);
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			CrashReporter.saveCrashReport();
		}
	}	
}
