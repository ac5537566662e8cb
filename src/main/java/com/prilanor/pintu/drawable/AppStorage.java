/*
 * Builds the app's storage paths under the external storage directory, names new images by the
 * current day, and turns a media-unmounted broadcast into an sdcard error toast.
 */
package com.prilanor.pintu.drawable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.prilanor.lib.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppStorage {
	public static String versionPrefix = "0.10.5" + "_";
	
	private static String logTag = "CommonControl";
	public static String tempPrefix = "TempSharePhotosola";
	private static BroadcastReceiver unmountReceiver = new MediaUnmountReceiver();
	private final static String rootDir = Environment.getExternalStorageDirectory()+"/Padgram/";
	private final static String cameraDir = Environment.getExternalStorageDirectory()+"/DCIM/Camera/";
	private static  Uri lastUri = null;

	public static String getRootDir() {
		return rootDir;
	}

	private static void showSdcardError(Context context) {
		ToastUtil.show(StringIds.sdcard_error);
	}

	public static String getTempDir() {
		return rootDir + ".temp/";
	}

	/**
	 * Only ACTION_MEDIA_UNMOUNTED shows the toast; every other action, and a null action, is
	 * ignored, because equals is called on the constant.
	 */
	static void handleMediaEvent(Context context, Intent intent) {
		String action = intent.getAction();		
		if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
			showSdcardError(context);
		}
	}
	
	public static String getDefaultDir() {
		return rootDir;
	}

	/**
	 * 得到新图片的默认名称。
	 */
	public static String newImageName() {
		// The name depends only on the day: "IMG_" followed by year, month and day as eight
		// digits, with no time of day in it.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		return "IMG_" + dateFormat.format(date);
	}

}
