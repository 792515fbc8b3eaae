/*
 * Serves as the Parcelable.Creator that PermissionHookSet publishes as CREATOR, the object Android
 * uses to rebuild instances and arrays from a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class PermissionHookSetCreator implements Parcelable.Creator<PermissionHookSet>
{

	@Override
	public final PermissionHookSet createFromParcel(Parcel in)
	{
		return null;
	}

	@Override
	public final PermissionHookSet[] newArray(int size)
	{
		return null;
	}

}
