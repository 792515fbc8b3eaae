/*
 * Server side of a one-method binder interface. A remote caller sends the descriptor and a
 * parceled PermissionRequestInfo as the first transaction. Stub decodes it, calls the subclass's
 * onRequest and writes back a reply with no exception and the int result.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.tmsecure.entity.PermissionRequestInfo;

/**
 * Binder interface through which the permission service asks the app about one request; the
 * answer is a PermissionTable mode.
 */
public interface ServiceCallback extends IInterface {
	int onRequest(PermissionRequestInfo request) throws RemoteException;

	public static abstract class Stub extends Binder implements ServiceCallback {
		private static final String DESCRIPTOR = "unnamed.ServiceCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Any other code, such as the interface-descriptor query, goes to Binder's default
			// handling.
			if (code != FIRST_CALL_TRANSACTION) {
				return super.onTransact(code, data, reply, flags);
			}
			// enforceInterface throws a SecurityException when the caller's token differs from
			// DESCRIPTOR, so a parcel written for another interface never reaches onRequest.
			data.enforceInterface(DESCRIPTOR);
			int result = onRequest((PermissionRequestInfo) PermissionRequestInfo.CREATOR.createFromParcel(data));
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}
	}
}
