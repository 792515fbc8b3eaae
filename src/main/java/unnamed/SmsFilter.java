/*
 * Filters incoming SMS through an ordered list of steps: a secure-list step, a charge-report step,
 * then one step chosen by the stored filter mode. With type 0 it registers its own receiver for
 * SMS and WAP push broadcasts, and that receiver feeds applyFilters. filter() runs the same steps
 * on a given entity and returns the recorded result. Steps share this object's DAOs and report
 * through reportResult, which aborts the broadcast, marks the SMS state and fires the callback.
 * Enabling also watches the SMS provider so outgoing secure SMS are moved out of the system store.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.tencent.tccdb.MCheckInput;
import com.tencent.tccdb.MMatchSysResult;
import com.tencent.tccdb.SmsChecker;
import com.tencent.tmsecure.dao.AbstractAresEngineDao;
import com.tencent.tmsecure.dao.AbstractSysDao;
import com.tencent.tmsecure.dao.IContactDao;
import com.tencent.tmsecure.dao.IKeyWordDao;
import com.tencent.tmsecure.dao.ILastCallLogsDao;
import com.tencent.tmsecure.dao.ISmsDao;
import com.tencent.tmsecure.entity.ContactEntity;
import com.tencent.tmsecure.entity.FilterResultEntity;
import com.tencent.tmsecure.entity.SmsEntity;
import com.tencent.tmsecure.entity.TelephonyEntity;
import com.tencent.tmsecure.service.IAresEngineFactor;
import com.tencent.tmsecure.service.IEntityConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

public final class SmsFilter extends AbstractFilterListener {
	private boolean smsFilterEnabled = false;

	private ConcurrentLinkedQueue<SmsEntity> pendingSms = new ConcurrentLinkedQueue<SmsEntity>();

	/**
	 * Rebuilt by applyFilters when the stored filter mode differs from filterMode, and set to null
	 * on disable.
	 */
	private List<FilterStep<SmsEntity>> filters;

	/**
	 * Starts at -1; set to 1 by the broadcast receiver and to 0 by filter(). reportResult aborts
	 * only when this is not 0, and sets the system SMS state only when it is 0.
	 */
	int state = -1;

	/**
	 * Written by each reportResult; filter() takes it and clears it, so a call where no step
	 * reported returns null.
	 */
	FilterResultEntity filterResult;

	private int type = 0;

	Context context;
	IEntityConverter entityConverter;
	AbstractSysDao sysDao;
	ILastCallLogsDao lastCallLogDao;
	IContactDao<? super ContactEntity> whiteListDao;
	IContactDao<? super ContactEntity> blackListDao;
	IContactDao<? super ContactEntity> secureDao;
	ISmsDao<? super SmsEntity> smsDao;
	ISmsDao<? super SmsEntity> secureSmsDao;
	IKeyWordDao keyWordDao;
	AbstractAresEngineDao aresEngineDao;
	SmsReceiver receiver;
	SmsChecker smsChecker;

	/**
	 * Last mode seen, compared on every message to detect a change in the stored mode.
	 */
	private int filterMode;
	private ContentObserver smsObserver;

	/**
	 * 
	 * @param type
	 *            过滤器类型，<code>type</code>为<code>0</code>时，过滤器注册广播接收器，
	 *            自动获取接收到的短信并进行过滤
	 */
	SmsFilter(Context context, IAresEngineFactor core, int type) {
		this.context = context;
		this.type = type;
		// Only type 0 registers the receiver; other types leave receiver null, so reportResult can
		// never abort anything for them.
		if (this.type == 0) {
			try {
				receiver = new SmsReceiverImpl(this);
				IntentFilter smsReceivedFilter = new IntentFilter(
						"android.provider.Telephony.SMS_RECEIVED");
				smsReceivedFilter.addCategory(Intent.CATEGORY_DEFAULT);
				// Highest priority so this receiver gets the ordered broadcast early enough to
				// abort it.
				smsReceivedFilter.setPriority(Integer.MAX_VALUE);
				// Requiring BROADCAST_SMS limits which senders can deliver this broadcast to the
				// receiver.
				context.registerReceiver(receiver, smsReceivedFilter,
						Manifest.permission.BROADCAST_SMS, null);

				IntentFilter mmsReceivedFilter = new IntentFilter(
						"android.provider.Telephony.WAP_PUSH_RECEIVED");
				mmsReceivedFilter.addDataType("application/vnd.wap.mms-message");
				mmsReceivedFilter.addCategory(Intent.CATEGORY_DEFAULT);
				mmsReceivedFilter.setPriority(Integer.MAX_VALUE);
				context.registerReceiver(receiver, mmsReceivedFilter,
						Manifest.permission.BROADCAST_WAP_PUSH, null);

				IntentFilter sicReceivedFilter = new IntentFilter(
						"android.provider.Telephony.WAP_PUSH_RECEIVED");
				sicReceivedFilter.addDataType("application/vnd.wap.sic");
				sicReceivedFilter.addCategory(Intent.CATEGORY_DEFAULT);
				sicReceivedFilter.setPriority(Integer.MAX_VALUE);
				context.registerReceiver(receiver, sicReceivedFilter,
						Manifest.permission.BROADCAST_WAP_PUSH, null);
			} catch (IntentFilter.MalformedMimeTypeException e) {
				e.printStackTrace();
			}
		}
		entityConverter = core.getEntityConverter();
		sysDao = core.getSysDao();
		lastCallLogDao = core.getLastCallLogDao();
		whiteListDao = core.getWhiteListDao();
		blackListDao = core.getBlackListDao();
		secureDao = core.getSecureDao();
		smsDao = core.getSmsDao();
		secureSmsDao = core.getSecureSmsDao();
		keyWordDao = core.getKeyWordDao();
		aresEngineDao = core.getAresEnginDao();
		smsChecker = SmsChecker.getInstance(context);
		filterMode = aresEngineDao.getFilterMode();
		this.type = type;
		this.filters = createFilters();
	}

	MMatchSysResult checkCloud(final SmsEntity sms) {
		// sms type by protocol
		int[][] smsTypes = {new int[2], {1, 1}, {2, 2}};
		MCheckInput ckin = new MCheckInput(sms.phoneNum, sms.body, 3, smsTypes[sms.protocol][0], 0);
		AtomicReference<MMatchSysResult> result = new AtomicReference<MMatchSysResult>();
		// The checker returns its match through the reference, so the result is null if it sets
		// nothing.
		smsChecker.checkSmsSys(ckin, result);
		return result.get();
	}

	void applyFilters(final SmsEntity sms) {
		// A stored mode changed elsewhere is picked up on the next message, since the steps are
		// rebuilt before use.
		if (this.filters == null || filterMode != aresEngineDao.getFilterMode()) {
			filterMode = aresEngineDao.getFilterMode();
			this.filters = createFilters();
		}
		for (FilterStep<SmsEntity> filter : this.filters) {
			// The first step whose accept returns true handles the message and stops the loop.
			// Steps also report from inside accept, so a step that returns false may still have
			// reported.
			if (filter.accept(sms)) {
				filter.handle(sms);
				break;
			}
		}
	}

	void reportResult(int category, int type, SmsEntity sms, boolean blocked, int info, Object tag) {
		// Only a blocked broadcast is aborted; a message let through after a direct filter() call
		// gets SMS state 0.
		if (blocked) {
			// only a broadcast delivered to our own receiver can be aborted
			if (state != 0 && receiver != null) {
				receiver.abortBroadcast();
			}
		} else if (state == 0) {
			sysDao.setSmsState(sms, 0);
		}
		filterResult = new FilterResultEntity();
		filterResult.category = category;
		filterResult.type = type;
		filterResult.entity = sms;
		filterResult.blocked = blocked;
		filterResult.info = info;
		filterResult.tag = tag;
		onCallBack(category, type, entityConverter.convert(sms), blocked, info, tag);
	}

	final boolean isChargeSms(final SmsEntity sms,
			AtomicReference<MMatchSysResult> result) {
		if (sms.getBody() == null) {
			return false;
		}
		boolean hit = false;
		// Outgoing messages (type 2) are checked with direction 1, and all others with direction
		// 0.
		int direction = sms.type == 2 ? 1 : 0;
		MCheckInput ckin = new MCheckInput(sms.phoneNum,
				sms.body,
				3,
				sms.smsType,
				direction);
		hit = smsChecker.checkChargeSms(ckin, result);
		if (hit) {
			MMatchSysResult sysResult = result.get();
			int action = SmsChecker.getFinalAction(context, sysResult);

			// A hit counts only when the final action is 2 or 3; other actions turn it back to
			// false.
			if (action == 2 || action == 3) {
				hit = true;
			} else {
				hit = false;
			}
		}
		return hit;
	}

	private List<FilterStep<SmsEntity>> createFilters() {
		List<FilterStep<SmsEntity>> filters = new ArrayList<FilterStep<SmsEntity>>();

		// The order matters: a secure-list sender is handled before any other step sees the
		// message.
		filters.add(new SecureListFilter(this));
		filters.add(new ChargeFilter(this));

		int mode = aresEngineDao.getFilterMode();
		switch (mode) {
		case 0:
			filters.add(new ModeFilter(this));
			break;
		case 1:
			filters.add(new BlackListKeywordFilter(this));
			break;
		case 2:
			filters.add(new WhiteListFilter(this));
			break;
		case 3:
			filters.add(new CustomModeFilter(this));
			break;
		// An unknown mode adds no decision step, so only secure-list senders are handled.
		default:
			break;
		}

		return filters;
	}

	@Override
	final FilterResultEntity filter(TelephonyEntity entity) {
		// Anything that is not an SmsEntity throws ClassCastException. Returns null when no step
		// reported.
		// A direct call is not a broadcast, so a block must not abort one.
		state = 0;
		applyFilters((SmsEntity) entity);
		FilterResultEntity result = this.filterResult;
		this.filterResult = null;
		return result;
	}

	@Override
	public final void setEnabled(boolean enabled) {
		// Only a real change applies, and only when PhoneDeviceManager reports that the phone and
		// MMS packages are present.
		if (enabled != smsFilterEnabled
				&& PhoneDeviceManager.hasPhoneAndMmsPackages()) {
			smsFilterEnabled = enabled;
			aresEngineDao.setSmsFilterEnable(smsFilterEnabled);
			if (smsFilterEnabled) {
				this.filters = createFilters();
				this.smsObserver = new SmsOutboxObserver(this, new Handler());
				// true also matches descendant URIs, so changes to any SMS row notify the
				// observer.
				context.getContentResolver().registerContentObserver(
						Uri.parse("content://sms"),
						true,
						this.smsObserver);
			} else {
				context.getContentResolver()
						.unregisterContentObserver(this.smsObserver);
				pendingSms.clear();
				// Clearing the steps is safe because applyFilters rebuilds them when they are
				// null.
				this.filters = null;
				this.smsObserver = null;
				System.gc();
			}
		}
	}

	@Override
	public final boolean isEnabled() {
		return smsFilterEnabled;
	}

	final SmsChecker getSmsChecker() {
		return smsChecker;
	}
}
