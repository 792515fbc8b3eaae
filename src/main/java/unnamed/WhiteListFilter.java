/*
 * Filter step for filter mode 2: any sender not on the white list is blocked and reported. The
 * message is then removed from the system store and saved to the filter's own SMS store.
 */
package unnamed;

import com.tencent.tmsecure.entity.SmsEntity;

import unnamed.AbstractFilterListener.FilterStep;

final class WhiteListFilter implements FilterStep<SmsEntity> {
	private SmsFilter filter;

	WhiteListFilter(SmsFilter filter) {
		this.filter = filter;
	}

	@Override
	public final void handle(SmsEntity sms) {
		filter.sysDao.remove(sms);
		filter.smsDao.insert(filter.entityConverter.convert(sms));
	}

	@Override
	public final boolean accept(SmsEntity sms) {
		boolean blocked;
		// Every unlisted sender is accepted, so for such a message this is the last step to run.
		blocked = !filter.whiteListDao.contains(sms.phoneNum);
		filter.reportResult(0, 0, sms, blocked, 0, null);
		return blocked;
	}

}
