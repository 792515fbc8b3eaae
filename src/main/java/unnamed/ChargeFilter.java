/*
 * Filter step that reports an SMS flagged as a charge message when charge checking is on, then
 * returns false so a later step in SmsFilter's list still decides on it.
 */
package unnamed;

import com.tencent.tccdb.MMatchSysResult;
import com.tencent.tmsecure.entity.SmsEntity;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.AbstractFilterListener.FilterStep;

final class ChargeFilter implements FilterStep<SmsEntity> {
	private SmsFilter filter;

	ChargeFilter(SmsFilter filter) {
		this.filter = filter;
	}

	/**
	 * Left empty because accept never returns true, so applyFilters never reaches it.
	 */
	@Override
	public final void handle(SmsEntity sms) {
	}

	// Only reports charge SMS; never claims the message for itself
	@Override
	public final boolean accept(SmsEntity sms) {
		if (filter.aresEngineDao.getChargeState()) {
			AtomicReference<MMatchSysResult> result = new AtomicReference<MMatchSysResult>();
			if (filter.isChargeSms(sms, result)) {
				// Passing blocked as false means this report never aborts the broadcast; the
				// checker's match is sent as the tag.
				filter.reportResult(0, 2, sms, false, 0, result.get());
			}
		}
		return false;
	}

}
