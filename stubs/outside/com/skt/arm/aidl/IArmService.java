/* Stand-in for SKT T store's ARM licence service interface IArmService (outside code that no
 * registry serves): the AIDL interface with its Stub. The Stub is the stand-in service itself and
 * always refuses the licence: executeArm answers 0xF0000009 (purchase history not confirmed).
 * A test can hand a new Stub() in as the bound service's binder. */
package com.skt.arm.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IArmService extends IInterface {

	int executeArm(String aid) throws RemoteException;

	public static class Stub extends Binder implements IArmService {
		private static final String DESCRIPTOR = "com.skt.arm.aidl.IArmService";
		private static final int RESULT_PURCHASE_NOT_CONFIRMED = 0xF0000009;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IArmService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IArmService) {
				return (IArmService) local;
			}
			// A remote binder gives null; generated AIDL stubs return a proxy.
			return null;
		}

		public IBinder asBinder() {
			return this;
		}

		public int executeArm(String aid) {
			return RESULT_PURCHASE_NOT_CONFIRMED;
		}
	}
}
