/*
 * Receiver bound to one SmsFilter: it sets the filter's state to 1, so a blocking step aborts this
 * broadcast, then runs the filter steps on the message.
 */
package unnamed;

import com.tencent.tmsecure.entity.SmsEntity;

final class SmsReceiverImpl extends SmsReceiver {
	private	SmsFilter filter;
	
	SmsReceiverImpl(SmsFilter filter) {
		this.filter = filter;
	}

	@Override
	final void onSmsReceived(final SmsEntity sms) {
		filter.state = 1;
		filter.applyFilters(sms);
	}

}
