/*
 * Orders PermissionTableItem objects by ascending mUid. The PermissionTable constructor argument
 * is not kept, and arguments of any other type fail with ClassCastException.
 */
package unnamed;

import com.tencent.tmsecure.entity.PermissionTable;
import com.tencent.tmsecure.entity.PermissionTableItem;

import java.util.Comparator;

public final class PermissionItemComparator implements Comparator {

	public PermissionItemComparator(PermissionTable table) {
		super();
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		return Integer.valueOf(((PermissionTableItem) lhs).mUid).compareTo(
				Integer.valueOf(((PermissionTableItem) rhs).mUid));
	}
}
