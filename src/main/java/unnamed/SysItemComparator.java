/*
 * Sorts DefaultSysDao.SysItem objects by their ascending order field. The SysLoader passed to the
 * constructor is ignored.
 */
package unnamed;

import com.tencent.tmsecure.dao.DefaultSysDao;

import java.util.Comparator;

public final class SysItemComparator implements Comparator {

	public SysItemComparator(DefaultSysDao.SysLoader loader) {
		super();
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		return Integer.valueOf(((DefaultSysDao.SysItem) lhs).order).compareTo(
				Integer.valueOf(((DefaultSysDao.SysItem) rhs).order));
	}
}
