/*
 * Watches the SMS provider and, on each outside change, looks up the latest outbox SMS. If its
 * number is on the secure list, the SMS is marked secure, given state 1, copied to the secure SMS
 * store and removed from the system store.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.tencent.tmsecure.entity.SmsEntity;

final class SmsOutboxObserver extends ContentObserver {
	private SmsFilter filter;

	SmsOutboxObserver(SmsFilter filter, Handler handler) {
		super(handler);
		this.filter = filter;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Changes made by this observer's own process are ignored.
		if (selfChange == false) {
			SmsEntity entity = filter.sysDao.getLastOutBoxSms(10);
			if (entity != null && filter.secureDao.contains(entity.phoneNum)) {
				entity.isSecure = true;
				filter.sysDao.setSmsState(entity, 1);
				filter.secureSmsDao.insert(filter.entityConverter.convert(entity));
				filter.sysDao.remove(entity);
			}
		}
	}
}
