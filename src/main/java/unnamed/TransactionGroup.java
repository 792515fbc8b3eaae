/*
 * Holds one permission number and its list of named transaction codes, and writes them flat into a
 * Parcel: the number, the list size, then each entry's name string followed by its code int. The
 * list is kept as passed, not copied, and must be non-null when written.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class TransactionGroup implements Parcelable
{
	private int permisionCode;
	private List<TransactionCode> transactions;
	TransactionGroup(int permissionCode, List<TransactionCode> transactions)
	{
		this.permisionCode = permissionCode;
		this.transactions = transactions;
	}
	
	public static final class TransactionCode
	{
		String name;
		int code;
		
		TransactionCode(String name, int code)
		{
			this.name = name;
			this.code = code;
		}
	}

	@Override
	public final int describeContents()
	{
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(permisionCode);
		out.writeInt(transactions.size());
		for (TransactionCode transaction : transactions)
		{
			out.writeString(transaction.name);
			out.writeInt(transaction.code);
		}
	}
}
