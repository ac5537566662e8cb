/*
 * Client-side proxy that sends setKillPid across processes as a binder transaction. It writes the
 * interface token and pid into a parcel and calls transaction code 1 on the remote binder.
 */
package com.prilanor.pintu.drawable;

import android.os.RemoteException;

class CrashServiceProxy implements ICrashService{
	
	@Override
	public void setKillPid(int pid) throws RemoteException {
		android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            data.writeInterfaceToken("com.prilanor.pintu.photogeeker.ICrashService");
            data.writeInt(pid);
            // Code 1 must match the case in CrashServiceStub.onTransact; flags 0 makes this a
            // blocking call that waits for the reply.
            remote.transact(1, data, reply, 0);
            // Rethrows any exception the service wrote into the reply.
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
	}

	private android.os.IBinder remote;
	
	CrashServiceProxy(android.os.IBinder remote){
		this.remote = remote;
	}
	@Override
	public android.os.IBinder asBinder() {
		return remote;
	}

}
