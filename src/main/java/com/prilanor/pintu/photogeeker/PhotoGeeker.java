/*
 * Editor activity that loads an image through PhotoImporter and hosts the editing session.
 * onCreate picks a recovery import with a fixed 427 by 320 target when CrashHandler left the CRASH
 * flag, and otherwise a normal import sized by ImageSettings. PhotoImporter reports back through
 * onLoaded, which either shows an error and finishes, or sets up layouts, screen control and edit
 * history around the loaded bitmap. A back press first shows hidden menus, then cancels an action,
 * then asks to save, and finally finishes with whatever onSaveResult recorded. onActivityResult
 * routes results from other activities by request code.
 */
package com.prilanor.pintu.photogeeker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import android.support.v7.app.AppCompatActivity;

import com.prilanor.image.AppLog;
import com.prilanor.image.DeviceUtil;
import com.prilanor.image.EventLogger;
import com.prilanor.image.ImageSettings;
import com.prilanor.image.ScreenUtil;
import com.prilanor.image.Toaster2;
import com.prilanor.pintu.dailog.SaveDialog;
import com.prilanor.pintu.editor.ScreenControl;
import com.prilanor.pintu.effectlib.EffectLoader;
import com.prilanor.pintu.gallery.AdapterHolder;
import com.prilanor.pintu.gallery.BottomGalleryAdapter;
import com.prilanor.pintu.layout.EditorLayoutManager;

public class PhotoGeeker extends AppCompatActivity implements SaveDialog.SaveCallback ,PhotoImporter.ResultCallback{
	/**
	 * Both fields are static, so every instance shares them; onResume clears resultOk, and
	 * onSaveResult sets both.
	 */
	private static Uri pendingUri;
	private static boolean resultOk = false;
	public  UriCallback callback;
	/**
	 * The handler is built during activity construction, so it runs on the main thread; message 0
	 * comes from MessageRunnable on a worker thread and shows the default menu.
	 */
	Handler handler = new Handler()
	{

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				EditorLayoutManager.getInstance().showDefaultMenu();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getSupportActionBar().hide();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences settings = getSharedPreferences("SETTING", 0);
		if(ImageSettings.getMode()==1)
		{
			try
			{
				EventLogger.init(this);
			}catch(Exception e){e.printStackTrace();}
		}
		
		// Both static helpers keep this activity as their context; CrashHandler needs it before
		// restartAfterCrash can run.
		CrashHandler.setContext(this);
		PhotoImporter.setContext(this);

		PhotoImporter.setResultCallback(this);

		// Clearing the flag before importing means the next launch takes the normal branch unless
		// another crash sets it again.
		if(settings.getInt("CRASH",0)==1)
		{
			settings.edit().putInt("CRASH", 0).commit();
			PhotoImporter importer = new PhotoImporter(427, 320);
			importer.processIntent();
		}
		else
		{
			// Locks orientation to the one the device has now; onLoaded later forces portrait once
			// the image is loaded.
			Configuration configuration = this.getResources().getConfiguration();
			if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 
			{
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			int[] validSize = ImageSettings.getTargetSize();
			PhotoImporter.setTargetSize(validSize[0], validSize[1]);
			PhotoImporter importer = new PhotoImporter();
			importer.processIntent();
		}
		
		AppLog.verbose("PhotoGeeker", "PhotoGeeker Activity onCreate~~~");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		adjustBrightness();
		AppLog.verbose("PhotoGeeker", "PhotoGeeker Activity onStart~~~");
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		AppLog.verbose("PhotoGeeker", "PhotoGeeker Activity onRestoreInstanceState~~~");
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		AppLog.verbose("PhotoGeeker", "PhotoGeeker Activity onPostCreate~~~");
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		AppLog.verbose("PhotoGeeker", "PhotoGeeker Activity onRestart~~~");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Any save recorded before this resume is dropped, so back returns RESULT_OK only for a
		// save made after it.
		resultOk = false;
		// When storage is not mounted, isStorageMounted has already shown the SD card toast, and
		// the activity finishes.
		if ( !StorageUtil.isStorageMounted(this) )
		{
			finish();
		}
		AppLog.verbose("PhotoGeeker", "PhotoGeeker Activity onResume~~~");
	}
	@Override
	protected void onPostResume() {
		super.onPostResume();
		AppLog.verbose("PhotoGeeker", "PhotoGeeker Activity onPostResume()~~~");
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		AppLog.verbose("PhotoGeeker", "PhotoGeeker Activity onSaveInstanceState~~~");
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
		AppLog.verbose("PhotoGeeker", "PhotoGeeker Activity onStop()~~~");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Each shared singleton is released only after a null check.
		if(ScreenControl.getInstance()!=null)
		{
			ScreenControl.getInstance().release();
		}
		if(EditHistory.getInstance() !=null)
		{
			EditHistory.getInstance().clear();
		}	
		if(EditorLayoutManager.getInstance()!=null)
		{
			EditorLayoutManager.getInstance().release();
		}
		AppLog.verbose("PhotoGeeker", "PhotoGeeker Activity onDestroy()~~~");
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	AppLog.info("PhotoGeeker", "!!!!!!!!!!!!!!!ORIENTATION_LANDSCAPE!!!!!!!!!!!!!!!!!!!!");

		}
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			AppLog.info("PhotoGeeker", "!!!!!!!!!!!!!!!ORIENTATION_PORTRAIT!!!!!!!!!!!!!!!!!!!!");
		}
    }
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			try{
				// Returns early without reaching super.onKeyDown while menus are hidden or an
				// action is in progress; in action mode the top cancel button is clicked
				// programmatically.
				if(!EditorLayoutManager.getInstance().isAnyVisible() )
				{
					EditorLayoutManager.getInstance().toggleVisibility();
					return false;
				}
				else if(EditorLayoutManager.getInstance().isActionMode())
				{
					View cancel = EditorLayoutManager.getInstance().getTopMenuGc().findViewById(ResourceIds.IdRes.top_cancel_button_layout);		
					cancel.performClick();
					return false;
				}
				else
				{
					// While edit history is disabled, a save dialog is shown and the key is
					// consumed; its outcome arrives through onSaveResult.
					if(!EditHistory.getInstance().isEnabled()){
						AppLog.debug("PhotoGeeker", "onKeyDown 1");
						SaveDialog dialog = SaveDialog.show2(this, true, this );
						if ( dialog != null )
						{
							dialog.show();
						}
						return true;
					}
					else
					{
						// the default back handling below finishes the activity with this result
						if ( resultOk )
						{
							Intent intent = new Intent();
							intent.setData(pendingUri);
							setResult(Activity.RESULT_OK, intent);
						}
						else
						{
							setResult(Activity.RESULT_CANCELED );
						}
					}
				}
			}catch(NullPointerException e){e.printStackTrace();finish();}
			catch(WindowManager.BadTokenException e){e.printStackTrace();finish();}
		}
		// The search key is always consumed; any other key, including back when it gets here, goes
		// to the default handling.
		return keyCode == KeyEvent.KEYCODE_SEARCH ? true : super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
			// A long press of any key requests garbage collection and is reported as handled.
			StorageUtil.runGc(this);
		return true;
			
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		Uri uri = null;
		// Requests 4 and 5 pass the chosen Uri to EffectLoader.current, which must implement
		// UriCallback or the cast throws; request 4 expects non-null data.
		if ( requestCode == 4 )
		{
			if ( resultCode == RESULT_OK )
			{
				uri = data.getData();
				callback = (UriCallback) EffectLoader.current;
				if(callback != null)callback.onUriResult(uri);
			}
		}
		else if ( requestCode == 5)
		{
			if ( resultCode == RESULT_OK )
			{
				// Null data or a null Uri falls back to StorageUtil.getPendingUri; an
				// OutOfMemoryError in the callback shows the out-of-memory toast instead of
				// crashing.
				uri = data == null ? null : data.getData();
				if(uri == null)
				{
					uri = StorageUtil.getPendingUri(data);
				}
				
				callback = (UriCallback) EffectLoader.current;
				try{
					if(callback != null)  callback.onUriResult(uri);
				}catch(NullPointerException e){e.printStackTrace();}
				catch(OutOfMemoryError o){ o.printStackTrace(); System.gc(); Toaster2.show(ResourceIds.StringIds.oom);}
			}
		}
		else if ( requestCode == 1 )
		{
			// Request 1 with an OK result, from the back dialog, finishes this activity.
			if ( resultCode == RESULT_OK )
			{
				AppLog.debug( "PhotoGeeker" , "back_dialog_result_ok");
				finish();
			}
		}
		else if(requestCode == 2)
		{
			if(resultCode == RESULT_OK)
			{
				// Request 2 opens the returned image in a new PhotoGeeker, passing it as the
				// ImageUri extra.
				uri = data.getData();

				Intent intent = new Intent(this, PhotoGeeker.class);
				AppLog.info("PhotoGeeker", uri.toString());
				intent.putExtra("ImageUri", uri);
					startActivity(intent);
			}
		}
		else if(requestCode == 3)
		{
				
				// Request 3 refreshes the current bottom gallery adapter, if one is set.
				if(resultCode == RESULT_OK)
				{
					Log.e("PhotoGeeker", "return from download");
					BottomGalleryAdapter adapter = AdapterHolder.getInstance().getCurrent();
					if(adapter != null)
					{
						adapter.refresh();
					}
					
				}	
			
			
		}
	}
	private void adjustBrightness()
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		float curBrightnessValue = lp.screenBrightness;
		// Raises dim window brightness to 0.8: 0.5 becomes 0.8, while 0 and negative values, which
		// mean no override, are left alone.
		if ( curBrightnessValue < 0.8 && curBrightnessValue > 0 )
		{
			lp.screenBrightness = 0.8f;
		}
		getWindow().setAttributes(lp);
	}

	@Override
	public void onLoaded(int result,Bitmap srcBitmap) {
		// Every negative result ends the activity after a media scan; -5 runs crash recovery and
		// shows the out-of-memory toast, and any other negative shows the open error.
		if(result < 0)
		{
			try {
				if(result == -5)
				{
					CrashHandler.restartAfterCrash();
					System.gc();
					Toaster2.show(ResourceIds.StringIds.oom);
				}
				else
				{
					AppLog.info("PhotoGeeker", "open error!!!~~~ rst:"+result);
					Toaster2.show( ResourceIds.StringIds.open_error );
				}
			}catch(Exception e){e.printStackTrace();}
			StorageUtil.scanMedia(PhotoGeeker.this);
			finish();
		}
		else if(result == 0)
		{
			// Setup order is screen metrics, layouts, screen control with the bitmap, then that
			// bitmap as the first history checkpoint; positive results do nothing.
			try{
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				ScreenUtil.init(this);
				EditorLayoutManager.getInstance().init(this);
				ScreenControl.getInstance().init(this, srcBitmap);
				EditHistory.getInstance().pushCheckPoint(srcBitmap);
				EditHistory.getInstance().setEnabled(true);
				if(ImageSettings.getMode()==3)
				{
				}
				// On device level 3, a worker thread posts message 0 so the default menu appears.
				if(DeviceUtil.getLevel()==3)			
				{
					Runnable r = new MessageRunnable();
					new Thread(r).start();
				}
					
			}catch(OutOfMemoryError o){ o.printStackTrace(); CrashHandler.restartAfterCrash();}
			catch(Exception e){ e.printStackTrace(); finish();}
			
		}		
	}
	
	@Override
	public void onSaveResult(int result, Uri uri) {
		// Stores the outcome so a later back press can return the saved Uri.
		if ( result == SaveDialog.RESULT_OK )
		{
			resultOk = true;
			pendingUri = uri;
		}
		else
		{
			resultOk = false;
			pendingUri = null;
		}
	}
	
	public class MessageRunnable implements Runnable{
		@Override
		public void run() {
			// Posts to the activity's handler, so the menu change runs on the main thread.
			PhotoGeeker.this.handler.sendEmptyMessage(0);
		}	
	}
	public static interface UriCallback{
		public void onUriResult(Uri uri);
	}

	
}
