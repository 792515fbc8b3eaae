/*
 * Parcelable creator that rebuilds PermissionRequestInfo objects from a Parcel through their
 * Parcel constructor. It also allocates typed arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tmsecure.entity.PermissionRequestInfo;

public final class PermissionRequestInfoCreator implements
        Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new PermissionRequestInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PermissionRequestInfo[size];
    }

}
