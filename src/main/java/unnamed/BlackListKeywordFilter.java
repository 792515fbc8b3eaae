/*
 * Filter step that blocks an SMS when its sender is on the black list or its body matches a key
 * word. A blocked message is taken out of the system store and saved to the filter's own SMS
 * store.
 */
package unnamed;

import com.tencent.tmsecure.entity.SmsEntity;

import unnamed.AbstractFilterListener.FilterStep;

final class BlackListKeywordFilter implements FilterStep<SmsEntity> {
	private SmsFilter filter;

	BlackListKeywordFilter(SmsFilter filter) {
		this.filter = filter;
	}

	@Override
	public final void handle(final SmsEntity sms) {
		filter.sysDao.remove(sms);
		filter.smsDao.insert(filter.entityConverter.convert(sms));
	}

	@Override
	public final boolean accept(final SmsEntity sms) {
		// The single | evaluates both sides, so the key-word lookup runs even when the number is
		// already black-listed.
		boolean blocked = filter.blackListDao.contains(sms.phoneNum,
				1)
				| filter.keyWordDao.contains(sms.body);
		filter.reportResult(0, 0, sms, blocked, 0, null);
		return blocked;
	}
}
