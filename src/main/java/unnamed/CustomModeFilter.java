/*
 * Filter step for filter mode 3 that runs the same checks as the default mode, each gated by a bit
 * of the custom mode. The first check that applies sets the decision and its info code, which is
 * reported. A blocked message is moved from the system store to the filter's own SMS store.
 */
package unnamed;

import com.tencent.tccdb.MMatchSysResult;
import com.tencent.tccdb.SmsChecker;
import com.tencent.tmsecure.entity.SmsEntity;

import unnamed.AbstractFilterListener.FilterStep;

final class CustomModeFilter implements FilterStep<SmsEntity> {
	private SmsFilter filter;

	CustomModeFilter(SmsFilter filter) {
		this.filter = filter;
	}

	@Override
	public final void handle(final SmsEntity sms) {
		filter.sysDao.remove(sms);
		filter.smsDao.insert(filter.entityConverter.convert(sms));
	}

	// getCustomMode() bits: 0x01 white list, 0x02 black list, 0x04 let contacts through,
	// 0x08 key words, 0x10 cloud check, 0x20 let through when undecided, 0x80 let recent callers through
	@Override
	public final boolean accept(final SmsEntity sms) {
		// These defaults survive only in the black-list branch, which reports info 2 with no tag.
		boolean blocked = true;
		int keyWordInfo = 2;
		MMatchSysResult tag = null;

		if ((filter.aresEngineDao.getCustomMode() & 0x01) != 0 && filter.whiteListDao.contains(sms.phoneNum)) {
			blocked = false;
			keyWordInfo = 1;
		} else if ((filter.aresEngineDao.getCustomMode() & 0x02) != 0 && filter.blackListDao.contains(sms.phoneNum, 1)) {
			blocked = true;
		} else if (filter.sysDao.contains(sms.phoneNum)) {
			blocked = (filter.aresEngineDao.getCustomMode() & 0x04) == 0;
			keyWordInfo = 4;
		} else if ((filter.aresEngineDao.getCustomMode() & 0x80) != 0 && filter.lastCallLogDao.contains(sms.phoneNum)) {
			blocked = false;
			keyWordInfo = 128;
		} else if ((filter.aresEngineDao.getCustomMode() & 0x08) != 0 && filter.keyWordDao.contains(sms.body)) {
			blocked = true;
			keyWordInfo = 8;
		} else if ((filter.aresEngineDao.getCustomMode() & 0x10) != 0) {
			tag = filter.checkCloud(sms);
			// Actions 2 and 3 block, and any other action except 4 lets the message through. An
			// action of 4 falls back to bit 0x20, as the final else does; for example, mode 0x12
			// with an unlisted sender and action 4 blocks, because 0x20 is clear.
			int action = SmsChecker.getFinalAction(filter.context, tag);
			if (action != 4) {
				keyWordInfo = 16;
				blocked = action == 2 || action == 3;
			} else {
				blocked = (filter.aresEngineDao.getCustomMode() & 0x20) == 0;
				keyWordInfo = 32;
			}
		} else {
			blocked = (filter.aresEngineDao.getCustomMode() & 0x20) == 0;
			keyWordInfo = 32;
		}

		filter.reportResult(0, 0, sms, blocked, keyWordInfo, tag);
		return blocked;
	}
}
