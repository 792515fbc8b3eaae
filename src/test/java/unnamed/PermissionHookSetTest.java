/*
 * Checks how PermissionHookSet writes a PermissionTable and one permission's hooks into a Parcel.
 * It also checks that PermissionTable survives a marshall and unmarshall round trip and still
 * accepts items afterwards. Finally, it checks that AbsServiceControllerCallback answers a
 * synchronous request sent to its Binder.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;
import android.os.Parcel;

import com.tencent.tmsecure.entity.PermissionRequestInfo;
import com.tencent.tmsecure.entity.PermissionTable;
import com.tencent.tmsecure.entity.PermissionTableItem;
import com.tencent.tmsecure.service.AbsServiceControllerCallback;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionHookSetTest {

	@Test
	public void parcelsTheTableWithTheHooksOfOnePermission() {
		PermissionTable table = new PermissionTable(new ArrayList<PermissionTableItem>(Arrays.asList(item(10050, 0), item(10010, 1))));
		// Changes a single entry in uid 10050's row; the parcel shows it below as the 2 at index
		// 2.
		table.update(10050, 2, PermissionTable.PERMISSION_MODE_ASK);
		PermissionHookSet hooks = new PermissionHookSet(table);
		hooks.loadHooks(0);
		Parcel parcel = Parcel.obtain();
		hooks.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		// rows by uid, one column per permission
		assertEquals(2, parcel.readInt());
		assertEquals(5, parcel.readInt());
		assertArrayEquals(new int[] { 10010, 10050 }, parcel.createIntArray());
		assertArrayEquals(new int[] { 1, 1, 1, 1, 1 }, parcel.createIntArray());
		assertArrayEquals(new int[] { 0, 0, 2, 0, 0 }, parcel.createIntArray());
		// permission 0: the activity manager's codes, the defaults where this system has no such field
		assertEquals(0, parcel.readInt());
		assertEquals(2, parcel.readInt());
		assertEquals("GET_CONTENT_PROVIDER_TRANSACTION 29", parcel.readString() + " " + parcel.readInt());
		assertEquals("CHECK_PERMISSION_TRANSACTION 53", parcel.readString() + " " + parcel.readInt());

		byte[] bytes = PermissionTable.marshall(table);
		// Marshalling the unmarshalled table again must give the same bytes, so nothing is lost or
		// reordered in the round trip.
		assertArrayEquals(bytes, PermissionTable.marshall(PermissionTable.unmarshall(bytes, 0, bytes.length)));
	}

	@Test
	public void tableReadFromAParcelTakesNewItems() {
		PermissionTable table = new PermissionTable(new ArrayList<PermissionTableItem>(Arrays.asList(item(10050, 0), item(10010, 1))));
		byte[] bytes = PermissionTable.marshall(table);
		PermissionTable copy = PermissionTable.unmarshall(bytes, 0, bytes.length);
		// addItem returns true on a table rebuilt from bytes, and the same add on the original
		// table gives identical bytes.
		assertTrue(copy.addItem(item(10020, 2)));
		table.addItem(item(10020, 2));
		assertArrayEquals(PermissionTable.marshall(table), PermissionTable.marshall(copy));
	}

	@Test
	public void serviceCallbackAnswersASyncRequestOverItsBinder() throws Exception {
		assertEquals(PermissionTable.PERMISSION_MODE_ABORT, syncAnswer(new AbsServiceControllerCallback() {
			protected int onHandleSyncRequest(PermissionRequestInfo request) {
				return PermissionTable.PERMISSION_MODE_ABORT;
			}

			public void onHandleAslynRequest(PermissionRequestInfo request) {
			}
		}));
		// a handler that fails refuses the permission
		assertEquals(PermissionTable.PERMISSION_MODE_ABORT, syncAnswer(new AbsServiceControllerCallback() {
			protected int onHandleSyncRequest(PermissionRequestInfo request) throws Exception {
				throw new IllegalStateException("no answer");
			}

			public void onHandleAslynRequest(PermissionRequestInfo request) {
			}
		}));
	}

	/**
	 * Sends a request the way a remote caller would: interface token, one int argument, rewound
	 * data, and FIRST_CALL_TRANSACTION. The reply is rewound, and readException throws if an
	 * exception was written into it. So a handler that throws is expected to come back as a normal
	 * ABORT answer, not as a thrown exception.
	 */
	private static int syncAnswer(AbsServiceControllerCallback handler) throws Exception {
		IBinder callback = handler.asBinder();
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		data.writeInterfaceToken("unnamed.ServiceCallback");
		data.writeInt(2);
		data.setDataPosition(0);
		callback.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
		reply.setDataPosition(0);
		reply.readException();
		return reply.readInt();
	}

	private static PermissionTableItem item(int uid, int mode) {
		PermissionTableItem item = new PermissionTableItem();
		item.mUid = uid;
		// Every entry of mRids gets the same mode, so each row stays uniform until update changes
		// one entry.
		Arrays.fill(item.mRids, mode);
		return item;
	}
}
