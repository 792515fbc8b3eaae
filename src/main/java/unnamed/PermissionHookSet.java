/*
 * Bundles a permission table with the binder transaction codes tied to one permission number, and
 * writes both into a Parcel. A caller builds it with a table, calls loadHooks with a permission
 * number to fill hookGroup, then writes it out. writeToParcel reads both fields, so loadHooks must
 * have run and the table must be non-null before then.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tmsecure.entity.PermissionTable;

import unnamed.TransactionGroup.TransactionCode;

import java.util.ArrayList;
import java.util.List;

public final class PermissionHookSet implements Parcelable
{
	private PermissionTable permissionTable;
	/**
	 * Null until loadHooks runs; each later call replaces it with a new group.
	 */
	private TransactionGroup hookGroup; 
	
	public PermissionHookSet(PermissionTable permissionTable)
	{
		this.permissionTable = permissionTable;
	}
	
	public static final Parcelable.Creator<PermissionHookSet> CREATOR = new PermissionHookSetCreator();
	
	public final PermissionTable getPermissionTable()
	{
		return permissionTable;
	}
	
	/**
	 * Maps a permission number to the system interface whose transactions it covers: 0 is the
	 * activity manager, 1 is telephony call and dial, 2 is the SMS sends, 3 is the subscriber and
	 * device identifiers, and 4 is the telephony registry listen.
	 */
	public final void loadHooks(int permission)
	{
		// A number outside 0 to 4 falls to default and leaves this list empty, so the group still
		// carries that number but has no entries.
		List<TransactionCode> transactions = new ArrayList<TransactionCode>();
		switch(permission)
		{
		case 3:
			{
				TransactionLookup.require("com.android.internal.telephony.IPhoneSubInfo$Stub");
				// Each entry pairs the constant's name with the int that lookup returns for it,
				// and that int is what later goes into the parcel.
				int codeGetIccSerialNumber = TransactionLookup.lookup("TRANSACTION_getIccSerialNumber", 4);
				transactions.add(new TransactionCode("TRANSACTION_getIccSerialNumber", codeGetIccSerialNumber));
				int codeGetDeviceId = TransactionLookup.lookup("TRANSACTION_getDeviceId", 1);
				transactions.add(new TransactionCode("TRANSACTION_getDeviceId", codeGetDeviceId));
				int codeGetSubscriberId = TransactionLookup.lookup("TRANSACTION_getSubscriberId", 3);
				transactions.add(new TransactionCode("TRANSACTION_getSubscriberId", codeGetSubscriberId));
			}	
			break;
		case 2:
			{
				TransactionLookup.require("com.android.internal.telephony.ISms$Stub");
				int codeSendData = TransactionLookup.lookup("TRANSACTION_sendData", 4);
				transactions.add(new TransactionCode("TRANSACTION_sendData", codeSendData));
				int codeSendText = TransactionLookup.lookup("TRANSACTION_sendText", 5);
				transactions.add(new TransactionCode("TRANSACTION_sendText", codeSendText));
				int codeSendMultipartText = TransactionLookup.lookup("TRANSACTION_sendMultipartText", 6);
				transactions.add(new TransactionCode("TRANSACTION_sendMultipartText", codeSendMultipartText));
			}	
			break;
		case 1:
			{
				TransactionLookup.require("com.android.internal.telephony.ITelephony$Stub");
				int codeCall = TransactionLookup.lookup("TRANSACTION_call", 1); 
				transactions.add(new TransactionCode("TRANSACTION_call", codeCall));
				int codeDial = TransactionLookup.lookup("TRANSACTION_dial", 2);
				transactions.add(new TransactionCode("TRANSACTION_dial", codeDial));
			}
			break;
		case 4:
			{
				TransactionLookup.require("com.android.internal.telephony.ITelephonyRegistry$Stub");
				int codeListen = TransactionLookup.lookup("TRANSACTION_listen", 1);
				transactions.add(new TransactionCode("TRANSACTION_listen", codeListen));
			}
			break;
		case 0:
			{
				TransactionLookup.require("android.app.IActivityManager");
				int codeContentProviderOperation = TransactionLookup.lookup("GET_CONTENT_PROVIDER_TRANSACTION", 29);
				transactions.add(new TransactionCode("GET_CONTENT_PROVIDER_TRANSACTION", codeContentProviderOperation));
				int codeCheckPermission = TransactionLookup.lookup("CHECK_PERMISSION_TRANSACTION", 53);
				transactions.add(new TransactionCode("CHECK_PERMISSION_TRANSACTION", codeCheckPermission));
			}
			break;
		default:
			break;
		}
		// Built even when the list is empty, so after any loadHooks call writeToParcel has a group
		// to write.
		hookGroup = new TransactionGroup(permission, transactions);
	}
	
	public final void setPermissionTable(PermissionTable table)
	{
		this.permissionTable = table;
	}

	@Override
	public final int describeContents()
	{
		return 0;
	}
	
	@Override
	public final void writeToParcel(Parcel out, int flags)
	{
		// The table is written first and the group second, so a reader must take them back in that
		// order.
		permissionTable.writeToParcel(out, flags);
		hookGroup.writeToParcel(out, flags);
	}
	
	
}
