/*
 * Bound service that ends another process by pid. Its binder's reportCrash stores the pid in
 * killPid and calls killAndRestart, which kills that process and then stops this service.
 * CrashHandler binds it after a crash and reports its own pid.
 */
package com.prilanor.pintu.photogeeker;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import com.prilanor.image.AppLog;

public class CrashService extends Service {


	private static String TAG = "Crash Service";

	private int killPid;

	// kills the process whose pid is reported by the crashed activity
	private CrashServiceInterface.CrashServiceStub binder = new CrashServiceInterface.CrashServiceStub() {

		@Override
		public void reportCrash(int pid) throws RemoteException {

			killPid = pid;
			AppLog.info(TAG, "setvalue~*********************killpid="
					+ CrashService.this.killPid + "     pid:" + pid);
			killAndRestart();

		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		AppLog.info(TAG, "*******************************onbind");
		return this.binder;
	};

	@Override
	public void onCreate() {
		AppLog.info("CrashService", "*******************************on create");
		super.onCreate();

	}

	public void killAndRestart() {

		AppLog.info(TAG, "restart   pid:" + Process.myPid() + "     killpid:"
				+ this.killPid);

		// The kill comes first, then stopSelf ends this service, so each report is handled by one
		// short-lived service instance.
		Process.killProcess(this.killPid);
		stopSelf();
	}

	@Override
	public void onDestroy() {

		AppLog.info("CrashService", "*******************************on destroy");

		super.onDestroy();

	}

}
