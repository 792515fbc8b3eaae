/*
 * Parcelable creator that rebuilds PermissionTable objects through their Parcel constructor and
 * allocates PermissionTable arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tmsecure.entity.PermissionTable;

public final class PermissionTableCreator implements
        Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new PermissionTable(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new PermissionTable[size];
	}

}
