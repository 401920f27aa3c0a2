/* Stand-in for LG U+ OZ store's ARM licence service interface ArmInterface (outside code that no
 * registry serves): the AIDL interface with its Stub. The Stub is the stand-in service itself and
 * always refuses the licence: executeArm answers 0xF0000009 (purchase history not confirmed).
 * A test can hand a new Stub() in as the bound service's binder. */
package com.lgt.arm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ArmInterface extends IInterface {

	int executeArm(String aid) throws RemoteException;

	public static class Stub extends Binder implements ArmInterface {
		private static final String DESCRIPTOR = "com.lgt.arm.ArmInterface";
		private static final int RESULT_PURCHASE_NOT_CONFIRMED = 0xF0000009;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ArmInterface asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof ArmInterface) {
				return (ArmInterface) local;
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
