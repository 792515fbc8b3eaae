/*
 * Filter step for filter mode 0 that tries, in order, the white list, black list, sysDao number
 * lookup, recent call log, key words and finally the cloud checker. The first match decides, and
 * the decision is reported with an info code. A blocked message is moved from the system store to
 * the filter's own SMS store.
 */
package unnamed;

import com.tencent.tccdb.MMatchSysResult;
import com.tencent.tccdb.SmsChecker;
import com.tencent.tmsecure.entity.SmsEntity;

import unnamed.AbstractFilterListener.FilterStep;

final class ModeFilter implements FilterStep<SmsEntity> {
	private SmsFilter filter;

	ModeFilter(SmsFilter filter) {
		this.filter = filter;
	}

	@Override
	public final void handle(final SmsEntity sms) {
		filter.sysDao.remove(sms);
		filter.smsDao.insert(filter.entityConverter.convert(sms));
	}

	@Override
	public final boolean accept(final SmsEntity sms) {
		boolean blocked = true;
		// info is a bit flag telling which check decided
		int keyWordInfo = 2;
		MMatchSysResult tag = null;

		if (filter.whiteListDao.contains(sms.phoneNum)) {
			blocked = false;
			keyWordInfo = 1;
		} else if (filter.blackListDao.contains(sms.phoneNum,
				1)) {
			// A black-list hit keeps info at its initial 2.
			blocked = true;
		} else if (filter.sysDao.contains(sms.phoneNum)) {
			blocked = false;
			keyWordInfo = 4;
		} else if (filter.lastCallLogDao.contains(sms.phoneNum)) {
			blocked = false;
			keyWordInfo = 128;
		} else if (filter.keyWordDao.contains(sms.body)) {
			blocked = true;
			keyWordInfo = 8;
		} else {
			tag = filter.checkCloud(sms);
			int action = SmsChecker.getFinalAction(filter.context, tag);
			// Actions 2 and 3 block, any other action except 4 lets the message through with info
			// 16, and 4 lets it through with info 32.
			if (action != 4) {
				keyWordInfo = 16;
				blocked = action == 2 || action == 3;
			} else {
				keyWordInfo = 32;
				blocked = false;
			}
		}

		filter.reportResult(0, 0, sms, blocked, keyWordInfo, tag);
		return blocked;
	}
}
