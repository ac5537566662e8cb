/*
 * Records a crash: it sets a CRASH flag in the SETTING preferences, writes the current shared
 * bitmap to the temp directory as crash_save, then binds CrashService. If flagging or saving
 * throws one of the caught exceptions or an out-of-memory error, the process is killed instead.
 */
package com.prilanor.pintu.drawable;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;

import com.prilanor.lib.BitmapUtils;
import com.prilanor.lib.Bootstrap;
import com.prilanor.lib.Log2;
import com.prilanor.lib.exception.ApiException;
import com.prilanor.lib.exception.ServiceException;
import com.prilanor.pintu.view.PintuState;

import java.io.IOException;

public class CrashReporter {
	private static Context appContext = null;
	private static String logTag="Crash Report";
	public static ServiceConnection serviceConnection = new CrashServiceConnection();

	/**
	 * Called from the out-of-memory handlers in CheckPointSaver and OperationQueue; it takes its
	 * context from Bootstrap each time instead of needing one passed in.
	 */
	public static void saveCrashReport() {
		appContext = Bootstrap.getContext();
		Log2.error(logTag, "restart from photogeeker");
		Log2.error("CRASH", "pid:" + android.os.Process.myPid());
		Log2.error(logTag, "save");
		try {
			SharedPreferences setting = appContext.getSharedPreferences("SETTING", 0);
			
			// commit writes synchronously, so the flag is already stored even if the process is
			// killed further down.
			setting.edit().putInt("CRASH", 1).commit();
			Log2.error("LQ", "crash:" + setting.getInt("CRASH", 0));
			BitmapUtils up = new BitmapUtils();
			PintuState state = PintuState.getInstance();
			
			Bitmap bitmap =  state.getBitmap();
			Uri uri = up.saveBitmap(appContext, bitmap, AppStorage.getTempDir(), "crash_save", 1,100 );
			Log2.error(logTag, "uri:" + uri);

		} catch (IOException e) {
			e.printStackTrace();
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (NullPointerException e) {
			e.printStackTrace();
			android.os.Process.killProcess(android.os.Process.myPid());
		}catch (ServiceException e) {
			android.os.Process.killProcess(android.os.Process.myPid());
			e.printStackTrace();
		}catch (ApiException e) {
			android.os.Process.killProcess(android.os.Process.myPid());
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		Intent intent = new Intent();
		intent.setClass(appContext, CrashService.class);
		// BIND_AUTO_CREATE starts CrashService if it is not already running; the static
		// serviceConnection receives the connection callbacks.
		appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

}
