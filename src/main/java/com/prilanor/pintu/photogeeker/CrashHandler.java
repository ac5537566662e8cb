/*
 * Records a crash and hands the killing of this process to a separate service. restartAfterCrash
 * sets the CRASH flag in the SETTING preferences and tries to save the editor's current bitmap to
 * the temp directory. It then binds CrashService, and once the bind connects, the connection sends
 * this process's pid to the service through reportCrash. setContext must be called first, because
 * appContext is null until then and restartAfterCrash uses it at every step.
 */
package com.prilanor.pintu.photogeeker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import com.prilanor.image.AppLog;
import com.prilanor.image.ImageUtils;
import com.prilanor.exceptions.RequestException;
import com.prilanor.exceptions.SimpleException;
import com.prilanor.pintu.editor.ScreenControl;

import java.io.IOException;

public class CrashHandler {

	private static String TAG = "Crash Report";
	private static Context appContext = null;
	/**
	 * One connection object is shared by every bind; the service reference it holds is set on
	 * connect and cleared on disconnect.
	 */
	public static ServiceConnection connection = new ServiceConnection() {
		private CrashServiceInterface service;
		@Override
		public void onServiceConnected(ComponentName name, IBinder sevice) {
			this.service = CrashServiceInterface.CrashServiceStub
					.asInterface(sevice);
			;
			try {
				AppLog.info(
						"CountService",
						"on serivce~~~~~~~~~~~~~~~~~ connected~~~~~~~~~~pid:"
								+ Process.myPid());
				// Sends this pid across the binder, so the service in the other process is the one
				// that ends it.
				this.service.reportCrash(Process.myPid());
			} catch (RemoteException e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			AppLog.info("CountService",
					"on serivce~~~~~~~~~~~~~~~~~ disconnected~~~~~~~~~~");
			this.service = null;
		}
	};

	public static void restartAfterCrash() {

		AppLog.info(TAG, "restart from photogeeker");
		AppLog.info("CRASH", "pid:" + Process.myPid());
		AppLog.info(TAG, "save");
		try {
			SharedPreferences settings = appContext.getSharedPreferences(
					"SETTING", 0);
			// commit writes synchronously, so the flag is stored before any kill below;
			// PhotoGeeker.onCreate reads it on the next launch.
			settings.edit().putInt("CRASH", 1).commit();
			AppLog.info("LQ", "crash:" + settings.getInt("CRASH", 0));
			Uri uri = new ImageUtils().saveBitmapAs(appContext, ScreenControl
					.getInstance().getCurrentBitmap(), StorageUtil
					.getTempDir(), "crash_save",
					1, 100);
			AppLog.info(TAG, "uri:" + uri);

		} catch (IOException e) {
			e.printStackTrace();
			Process.killProcess(Process.myPid());
		} catch (NullPointerException ne) {
			ne.printStackTrace();
			Process.killProcess(Process.myPid());
		} catch (RequestException re) {
			Process.killProcess(Process.myPid());
			re.printStackTrace();
		} catch (SimpleException se) {
			Process.killProcess(Process.myPid());
			se.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Process.killProcess(Process.myPid());
		}

		// Binding runs after the save attempt whatever its outcome, unless one of the kills above
		// has already ended the process.
		Intent sevice = new Intent();
		sevice.setClass(appContext, CrashService.class);
		appContext.bindService(sevice, connection, Context.BIND_AUTO_CREATE);
	}

	public static void setContext(Context context) {
		AppLog.info(TAG, "set context:" + context.getClass().getName());
		appContext = context;
	}

}
