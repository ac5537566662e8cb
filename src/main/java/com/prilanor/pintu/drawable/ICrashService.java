/*
 * Declares the one binder call shared by the stub and the proxy.
 */
package com.prilanor.pintu.drawable;

import android.os.IInterface;
import android.os.RemoteException;

public interface ICrashService extends IInterface{
	public void setKillPid(int pid) throws RemoteException;
}
