/*
 * A bound service that ends a client process on request. Binding returns a CrashServiceImpl; when
 * a client calls setKillPid, that binder stores the process id in killPid and calls restart.
 * restart kills that process and then stops this service.
 */
package com.prilanor.pintu.drawable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.prilanor.lib.Log2;

public class CrashService extends Service{
	
	static String TAG = "Crash Service";
	
	/**
	 * Process id to kill; set by CrashServiceImpl.setKillPid just before restart reads it.
	 */
	int killPid;
	
	/**
	 * Built with this service so the binder can write killPid and call restart.
	 */
	private CrashServiceStub binder = new CrashServiceImpl(this);
	
	public void restart(){
		Log2.info(TAG, "restart   pid:"+android.os.Process.myPid()+"     killpid:" + killPid);
		android.os.Process.killProcess(killPid);
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log2.info(TAG, "*******************************onbind");
		return binder;
	}
	
	@Override
	public void onCreate() {
		Log2.info("CrashService", "*******************************on create");
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		Log2.info("CrashService", "*******************************on destroy");
		super.onDestroy();
	}
}
