/*
 * First step in SmsFilter's list: a message from a number on the secure list is marked secure,
 * moved from the system store to the secure SMS store and reported as blocked with type 1.
 */
package unnamed;

import com.tencent.tmsecure.entity.SmsEntity;

import unnamed.AbstractFilterListener.FilterStep;

final class SecureListFilter implements FilterStep<SmsEntity> {
	private SmsFilter filter;

	SecureListFilter(SmsFilter filter) {
		this.filter = filter;
	}

	@Override
	public final void handle(SmsEntity sms) {
		filter.sysDao.remove(sms);
		sms.isSecure = true;
		filter.secureSmsDao.insert(filter.entityConverter.convert(sms));
		// Reported as blocked, so during a broadcast (state not 0) the receiver aborts it and the
		// system inbox never gets it.
		filter.reportResult(0, 1, sms, true, 0, null);
	}

	@Override
	public final boolean accept(SmsEntity sms) {
		return filter.secureDao.contains(sms.phoneNum);
	}
}
