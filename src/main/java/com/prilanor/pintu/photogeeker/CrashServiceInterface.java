/*
 * Defines a one-method Binder interface for reporting a crash by task id. It has a stub that a
 * service receives calls through and a proxy that callers in another process use. asInterface
 * returns the local object directly when the binder lives in the same process; otherwise it wraps
 * the binder in a proxy that marshals the call.
 */
package com.prilanor.pintu.photogeeker;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CrashServiceInterface extends IInterface{
	public void reportCrash(int taskId) throws RemoteException;

	public abstract class CrashServiceStub extends Binder implements
			CrashServiceInterface {
		private static final String DESCRIPTOR = "com.prilanor.pintu.photogeeker.ICrashService";

		public CrashServiceStub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static CrashServiceInterface asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null)) && (iin instanceof CrashServiceInterface)) {
				return ((CrashServiceInterface) iin);
			}
			return new CrashServiceProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}

			// The stub reads the interface token and then one int, in the order the proxy writes
			// them, so changing only one side breaks the call.
			case TRANSACTION_reportCrash: {
				data.enforceInterface(DESCRIPTOR);
				reportCrash(data.readInt());
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class CrashServiceProxy implements CrashServiceInterface {
			private IBinder remote;

			CrashServiceProxy(IBinder r) {
				remote = r;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void reportCrash(int taskId)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(taskId);
					remote.transact(TRANSACTION_reportCrash, _data, _reply, 0);
					// Rethrows any exception the remote side wrote into the reply.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * This is the first user-defined transaction code, and both stub and proxy must use it.
		 */
		static final int TRANSACTION_reportCrash = IBinder.FIRST_CALL_TRANSACTION;
	}
}
