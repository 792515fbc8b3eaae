/*
 * Ends the current call by sending a raw ITelephony transaction to the phone service binder and
 * reading back a boolean reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class TelephonyCaller {

	// Raw ITelephony transaction 5 on the phone service binder
	final boolean endCall() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		boolean result = false;
		try {
			data.writeInterfaceToken("com.android.internal.telephony.ITelephony");
			IBinder binder = ServiceManagerHelper.getService("phone");
			// A missing phone service throws SecurityException instead of returning false.
			if (binder != null) {
				binder.transact(5,
						data,
						reply,
						0);
				reply.readException();
				// Returns true when the service's reply int is nonzero.
				result = reply.readInt() != 0;
			} else {
				throw new java.lang.SecurityException();
			}
		} finally {
			// Both parcels are recycled on every path, including after an exception.
			reply.recycle();
			data.recycle();
		}
		return result;
	}

}
