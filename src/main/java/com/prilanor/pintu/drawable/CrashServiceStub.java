/*
 * Server-side binder base for ICrashService. It registers itself under the descriptor so the
 * binder can find the local object. asInterface hands a client this local object directly when
 * caller and service share a process, or a CrashServiceProxy otherwise. onTransact decodes
 * incoming calls and dispatches them to setKillPid in the subclass.
 */
package com.prilanor.pintu.drawable;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CrashServiceStub extends Binder implements ICrashService{
	
	public CrashServiceStub(){
		// Lets queryLocalInterface return this object when the caller is in the same process.
		attachInterface(this, "com.prilanor.pintu.photogeeker.ICrashService");
	}
	
	 public static ICrashService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iface = obj.queryLocalInterface("com.prilanor.pintu.photogeeker.ICrashService");
            if ((iface != null) && (iface instanceof ICrashService )) {
                return (ICrashService ) iface;
            }
            // The binder lives in another process, so calls must go through parcels.
            return new CrashServiceProxy(obj);
        }

        @Override
		public android.os.IBinder asBinder() {return this;}
        
        @Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
            case INTERFACE_TRANSACTION:
            {
                reply.writeString("com.prilanor.pintu.photogeeker.ICrashService");
                return true;
            }
            case 1:
            {
                // Checks the token the proxy wrote first; the pid is then read in the same order
                // the proxy wrote it.
                data.enforceInterface("com.prilanor.pintu.photogeeker.ICrashService");
                int pid;
                pid = data.readInt();
                this.setKillPid(pid);
                reply.writeNoException();
                return true;
            }
            }
            // Unknown codes fall back to the default Binder handling.
            return super.onTransact(code, data, reply, flags);
        }
}
