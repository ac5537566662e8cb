/*
 * Static storage helpers: a mounted check for external storage, an SD card error toast, a media
 * scan, and fixed paths under a Padgram folder on external storage. The paths are computed once,
 * when the class loads.
 */
package com.prilanor.pintu.photogeeker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.prilanor.image.AppLog;
import com.prilanor.image.Toaster2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StorageUtil {
	
	private static String TAG = "CommonControl";
	
	public static String VERSION = "0.10.5_";
	public static String TEMP_NAME = "TempSharePhotosola";

    /**
     * Only ACTION_MEDIA_UNMOUNTED shows the error; any other action is ignored.
     */
    private static BroadcastReceiver storageReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
			StorageUtil.onStorageEvent(context,intent);
		};

    };
    
    private static void onStorageEvent(Context context, Intent intent) {
		String action = intent.getAction();
		if ( Intent.ACTION_MEDIA_UNMOUNTED.equals( action ) )
		{
			showSdcardError();
		}
    }
    
    private static void showSdcardError() {
    	Toaster2.show( ResourceIds.StringIds.sdcard_error);
    }
	
	public static boolean isStorageMounted(Context context)
	{
    	// Any state other than MEDIA_MOUNTED, read-only included, counts as not mounted, and shows
    	// the error toast as a side effect.
    	boolean result = Environment.getExternalStorageState().equals( android.os.Environment.MEDIA_MOUNTED );
    	if ( !result )
    	{
    		StorageUtil.showSdcardError();
    	}
    	return result;
	}
    
    public static void runGc(Activity activity) {
		System.gc();
		AppLog.debug(TAG, "GC");
    }
    
    
	public static void scanMedia(Context context) {
		// Scans the whole external storage root; a completion with an empty path shows the SD card
		// error.
		MediaScannerConnection.scanFile(context, new String[] {
				Environment.getExternalStorageDirectory().toString() },
				null,
				new MediaScannerConnection.OnScanCompletedListener()
				{
					@Override
					public void onScanCompleted(String path, Uri uri) {
						if ( TextUtils.isEmpty(path) )
						{
							StorageUtil.showSdcardError();
						}
						
					}});
	}

	
	private final static String padgramDir = Environment.getExternalStorageDirectory() + "/Padgram/";
	private final static String cameraDir = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";

	public static String getPadgramDir() {
		return padgramDir;
	}

	public static String getTempDir() {
		return padgramDir + ".temp/";
	}

	public static String getSaveDir() {
		return padgramDir;
	}

	/**
	 * The name has day resolution only, so every call on the same day returns the same name; the
	 * format follows the default locale.
	 */
	public static String newImageName() {
		Date date = new Date(System.currentTimeMillis());
		return "IMG_" + new SimpleDateFormat("yyyyMMdd").format(date);
	}

	/**
	 * The Intent is ignored; the method returns the static pendingUri field.
	 */
	public static Uri getPendingUri(Intent data) {
		return pendingUri;
	}
	private static Uri pendingUri = null;
	


}
