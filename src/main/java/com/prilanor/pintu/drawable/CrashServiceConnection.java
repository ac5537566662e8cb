/*
 * Client-side connection that reacts to binding the crash service by sending its own process id.
 * It wraps the binder with CrashServiceStub.asInterface, then calls setKillPid with this process's
 * pid. That call makes the service kill this process, so connecting ends the caller.
 */
package com.prilanor.pintu.drawable;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.prilanor.lib.Log2;

class CrashServiceConnection implements ServiceConnection {
	
	private ICrashService crashService;
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder iservice) {
		crashService = CrashServiceStub.asInterface(iservice);
		try {
			Log2.info("CountService", "on serivce~~~~~~~~~~~~~~~~~ connected~~~~~~~~~~pid:"+android.os.Process.myPid());
			crashService.setKillPid(android.os.Process.myPid());
		} catch (RemoteException e) {
			// A failed remote call is rethrown unchecked, so it is not silently ignored.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log2.info("CountService", "on serivce~~~~~~~~~~~~~~~~~ disconnected~~~~~~~~~~");
		crashService = null;
	}
}
