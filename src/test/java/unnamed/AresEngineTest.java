/*
 * Drives call and SMS filtering through AresEngineManager, with Caller supplying every store,
 * list, setting, phone control and listener. engine() starts the SDK with Caller as its engine
 * factor and writes a cloud rule file. It then reloads the engine's filter data so the file is
 * read. Tests set Caller's lists and mode before or between filter calls. The list stores read
 * Caller's sets live and the mode is returned afresh on each call, so a change takes effect on the
 * next filter call. Results that may arrive off the test thread go into blocking queues, which are
 * read with a five-second poll.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.tencent.tccdb.MMatchSysResult;
import com.tencent.tmsecure.dao.AbstractAresEngineDao;
import com.tencent.tmsecure.dao.AbstractSysDao;
import com.tencent.tmsecure.dao.ICallLogDao;
import com.tencent.tmsecure.dao.IContactDao;
import com.tencent.tmsecure.dao.IKeyWordDao;
import com.tencent.tmsecure.dao.ILastCallLogsDao;
import com.tencent.tmsecure.dao.ISmsDao;
import com.tencent.tmsecure.entity.CallLogEntity;
import com.tencent.tmsecure.entity.ContactEntity;
import com.tencent.tmsecure.entity.FilterResultEntity;
import com.tencent.tmsecure.entity.SmsEntity;
import com.tencent.tmsecure.entity.TelephonyEntity;
import com.tencent.tmsecure.service.IAresEngine;
import com.tencent.tmsecure.service.IAresEngineFactor;
import com.tencent.tmsecure.service.IAresEngineListener;
import com.tencent.tmsecure.service.IEntityConverter;
import com.tencent.tmsecure.service.IPhoneDeviceController;
import com.tencent.tmsecure.service.manager.AresEngineManager;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.SdkHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Call and SMS filtering through AresEngineManager, for a caller that hands in its own lists,
 * stores, settings and phone controls.
 */
@RunWith(RobolectricTestRunner.class)
public class AresEngineTest {
	/**
	 * JUnit makes a new test instance per test, so every test gets an empty Caller.
	 */
	private Caller caller = new Caller();

	private IAresEngine engine(int registerMode) throws Exception {
		// Set before SdkHost.start hands Caller to the SDK as its factor.
		caller.registerMode = registerMode;
		Application app = SdkHost.start(null, caller);
		// the cloud rules the SMS checker reads: K = body keyword, C = charge SMS; action 3 blocks
		Files.write(new File(app.getFilesDir(), "rule_store.sys").toPath(),
				"1338508800\nK\t3\t中奖\nC\t2\t订阅\n".getBytes(StandardCharsets.UTF_8));
		// The rule file has just been written, and reloadFilterData on the next line makes the
		// engine read it.
		IAresEngine engine = ManagerCreator.getInstance().getManager(AresEngineManager.class).getAresEngine();
		engine.reloadFilterData();
		return engine;
	}

	@After
	public void tearDown() throws Exception {
		// Clears the engine and the other static state between tests.
		SdkHost.stop();
	}

	@Test
	public void blackListedCallIsHungUpHeardAndMovedFromTheCallLog() throws Exception {
		caller.mode = 1;
		caller.black.add("02088886666");
		IAresEngine engine = engine(IAresEngine.REG_MOD_AUTOREG);
		engine.addCallListener(caller);
		// The engine passes the switch on to the caller's setCallFilterEnable, as the assertion
		// shows.
		engine.setCallFilterEnable(true);
		assertEquals(Boolean.TRUE, caller.callFilterEnabled);

		ringAndHangUp("02088886666");
		// Category 2 is written as "call", followed by the type and number; the poll waits up to
		// five seconds.
		assertEquals("call 0 02088886666 blocked", caller.heard.poll(5, TimeUnit.SECONDS));
		// The blocked call goes to the caller's call store, and the entry is removed from the
		// system call log.
		assertEquals("02088886666", caller.callStore.poll(5, TimeUnit.SECONDS));
		assertEquals(Arrays.asList("02088886666"), caller.removedFromSystem);
	}

	@Test
	public void callLogStageStillWorksAfterTheFilterIsTurnedOffAndOn() throws Exception {
		caller.mode = 1;
		caller.black.add("02088886666");
		IAresEngine engine = engine(IAresEngine.REG_MOD_AUTOREG);
		// Turning the filter off and on again must leave the call-log stage working, or nothing
		// reaches the store below.
		engine.setCallFilterEnable(true);
		engine.setCallFilterEnable(false);
		engine.setCallFilterEnable(true);
		ringAndHangUp("02088886666");
		assertEquals("02088886666", caller.callStore.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void aListenerMayLeaveFromItsCallbackAndTheNextStillHears() throws Exception {
		caller.mode = 1;
		caller.black.add("222");
		final IAresEngine engine = engine(IAresEngine.REG_MOD_NOREG);
		engine.addCallListener(new IAresEngineListener() {
			public void onCallBack(int category, int type, TelephonyEntity entity, boolean blocked, int info, Object tag) {
				// Removes itself during the dispatch of this call.
				engine.removeCallListener(this);
			}
		});
		// Added after the listener that leaves, and it must still hear the same call.
		engine.addCallListener(caller);
		// With REG_MOD_NOREG the test calls filter itself rather than relying on phone events.
		engine.filter(call("222"));
		assertEquals("call 0 222 blocked", caller.heard.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void aCallNoStepDecidesGetsNoResultOfAnEarlierCall() throws Exception {
		// a mode the caller's settings do not name: only secure numbers are decided
		caller.mode = 4;
		// Only the secure list holds this number.
		caller.secure.add("02088886666");
		IAresEngine engine = engine(IAresEngine.REG_MOD_AUTOREG);
		engine.setCallFilterEnable(true);
		// an outgoing call to the secure number lands in the call log and goes to the secure log
		caller.lastCallLog = call("02088886666");
		caller.lastCallLog.type = 2;
		// The change notice makes the engine read getLastCallLog, which returns the outgoing call
		// set above; it is then stored through the secure call store, which shares callStore.
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("02088886666", caller.callStore.poll(5, TimeUnit.SECONDS));
		// A different number that no step decides gives null, not the secure result of the call
		// before it.
		assertNull(engine.filter(call("02055556666")));
	}

	/**
	 * The phone rings and the caller's phone control hangs up; then the call lands in the system
	 * call log as a missed call.
	 */
	private void ringAndHangUp(String number) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Setting a ringing state with a number raises the call event; idling the main looper
		// delivers it.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		shadowOf(Looper.getMainLooper()).idle();
		// The caller's Hangup queues "hang up", so this confirms the engine ended the call.
		assertEquals("hang up", caller.phone.poll(5, TimeUnit.SECONDS));
		caller.lastCallLog = call(number);
		// Type 3 logs the call as missed, and the notification below prompts the engine to read
		// it.
		caller.lastCallLog.type = 3;
		context.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void smsFilterBlocksByCloudRuleAndFindsChargeSms() throws Exception {
		IAresEngine engine = engine(IAresEngine.REG_MOD_AUTOREG);
		// The body contains the K rule's keyword, whose action 3 blocks.
		FilterResultEntity result = engine.filter(sms("10658888", "恭喜您中奖了"));
		assertTrue(result.blocked);
		// The result reports info 16 and carries an MMatchSysResult as its tag.
		assertEquals(16, result.info);
		assertTrue(result.tag instanceof MMatchSysResult);
		// The blocked SMS is stored through the caller's SMS store and removed from the system's
		// messages.
		assertEquals("10658888", caller.smsStore.poll());
		assertEquals(Arrays.asList("10658888"), caller.removedFromSystem);
		// a direct call is no broadcast: the SMS receiver must not abort one
		for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// Every registered receiver is checked so that none aborted a broadcast during the
			// direct filter call.
			assertFalse(shadowOf(registered.broadcastReceiver).isBroadcastAborted());
		}

		AtomicReference<Boolean> charge = new AtomicReference<Boolean>();
		// The body holds the C rule's keyword, so the reference is set to TRUE.
		assertNotNull(engine.checkChargeSMS(sms("10658888", "回复Y订阅彩铃"), charge));
		assertEquals(Boolean.TRUE, charge.get());
		// With no rule keyword the same reference is set to FALSE.
		engine.checkChargeSMS(sms("10658888", "明天开会"), charge);
		assertEquals(Boolean.FALSE, charge.get());
	}

	@Test
	public void callRulesPerMode() throws Exception {
		caller.white.addAll(Arrays.asList("111", "333"));
		caller.black.addAll(Arrays.asList("222", "333"));
		caller.contacts.add("444");
		IAresEngine engine = engine(IAresEngine.REG_MOD_NOREG);
		// numbers: white, black, white and black, contact, unknown
		String[] numbers = { "111", "222", "333", "444", "555" };
		// Mode 0 blocks only the black-only number; 333, which is on both lists, passes.
		caller.mode = 0;
		assertEquals("pass block pass pass pass", callVerdicts(engine, numbers));
		// Mode 1 blocks every black-listed number, even the one that is also white.
		caller.mode = 1;
		assertEquals("pass block block pass pass", callVerdicts(engine, numbers));
		// Mode 2 passes only white-listed numbers, so the contact and the unknown number are
		// blocked.
		caller.mode = 2;
		assertEquals("pass block pass block block", callVerdicts(engine, numbers));
		// Mode 3 follows the custom bits; this mix passes white numbers and contacts and blocks
		// black and unknown numbers.
		caller.mode = 3;
		caller.custom = 0x01 | 0x02 | 0x04;
		assertEquals("pass block pass pass block", callVerdicts(engine, numbers));
		caller.custom = 0x02 | 0x40;
		// This mix blocks the black numbers, 333 among them, and the contact, but passes the
		// unknown number.
		assertEquals("pass block block block pass", callVerdicts(engine, numbers));
		caller.custom = 0x80;
		// With only this bit set, the contact is the only number blocked.
		assertEquals("pass pass pass block pass", callVerdicts(engine, numbers));
	}

	@Test
	public void smsRulesPerMode() throws Exception {
		caller.white.addAll(Arrays.asList("111", "333"));
		caller.black.addAll(Arrays.asList("222", "333"));
		caller.contacts.add("444");
		caller.lastCalls.add("666");
		caller.keywords.add("发票");
		IAresEngine engine = engine(IAresEngine.REG_MOD_NOREG);
		// white, black, white and black, contact, unknown, recent caller, unknown with keyword
		SmsEntity[] messages = { sms("111", "发票"), sms("222", "你好"), sms("333", "你好"), sms("444", "发票"),
				sms("555", "你好"), sms("666", "你好"), sms("777", "代开发票") };
		caller.mode = 0;
		// In mode 0 the info tells which check decided: 1 white, 2 black, 4 contact, 32 unknown,
		// 128 recent caller, 8 keyword.
		assertEquals("pass/1 block/2 pass/1 pass/4 pass/32 pass/128 block/8", smsVerdicts(engine, messages));
		caller.mode = 1;
		// Modes 1 and 2 report info 0 whatever the verdict; mode 1 passes only the unknown number
		// and the recent caller.
		assertEquals("block/0 block/0 block/0 block/0 pass/0 pass/0 block/0", smsVerdicts(engine, messages));
		caller.mode = 2;
		assertEquals("pass/0 block/0 pass/0 block/0 block/0 block/0 block/0", smsVerdicts(engine, messages));
		caller.mode = 3;
		caller.custom = 0x01 | 0x02 | 0x04 | 0x08;
		// With these bits the unknown number and the recent caller are blocked with info 32, and
		// the keyword message is blocked with 8.
		assertEquals("pass/1 block/2 pass/1 pass/4 block/32 block/32 block/8", smsVerdicts(engine, messages));
		caller.custom = 0x20 | 0x80;
		// This mix blocks only the contact, with info 4; everything else passes with 32, apart
		// from the recent caller at 128.
		assertEquals("pass/32 pass/32 pass/32 block/4 pass/32 pass/128 pass/32", smsVerdicts(engine, messages));
	}

	private String callVerdicts(IAresEngine engine, String[] numbers) {
		StringBuilder verdicts = new StringBuilder();
		for (String number : numbers) {
			// The separator is added only once something is already written, so the string has no
			// leading space.
			verdicts.append(verdicts.length() == 0 ? "" : " ").append(engine.filter(call(number)).blocked ? "block" : "pass");
		}
		return verdicts.toString();
	}

	private String smsVerdicts(IAresEngine engine, SmsEntity[] messages) {
		StringBuilder verdicts = new StringBuilder();
		for (SmsEntity message : messages) {
			FilterResultEntity result = engine.filter(message);
			verdicts.append(verdicts.length() == 0 ? "" : " ").append(result.blocked ? "block/" : "pass/").append(result.info);
		}
		return verdicts.toString();
	}

	private static CallLogEntity call(String number) {
		CallLogEntity call = new CallLogEntity();
		call.phoneNum = number;
		// Type 1 unless a test overwrites it; the tests use 2 for an outgoing call and 3 for a
		// missed one.
		call.type = 1;
		call.date = new Date();
		return call;
	}

	private static SmsEntity sms(String number, String body) {
		SmsEntity sms = new SmsEntity();
		sms.phoneNum = number;
		sms.body = body;
		sms.type = 1;
		return sms;
	}

	/** The caller's lists, stores, settings and phone controls, kept in memory. */
	static final class Caller extends AbstractAresEngineDao implements IAresEngineFactor, IEntityConverter,
			IPhoneDeviceController, IAresEngineListener {
		int registerMode;
		int mode;
		int custom;
		Boolean callFilterEnabled;
		Set<String> white = new HashSet<String>();
		Set<String> black = new HashSet<String>();
		Set<String> contacts = new HashSet<String>();
		Set<String> secure = new HashSet<String>();
		Set<String> lastCalls = new HashSet<String>();
		Set<String> keywords = new HashSet<String>();
		CallLogEntity lastCallLog;
		List<String> removedFromSystem = new CopyOnWriteArrayList<String>();
		BlockingQueue<String> callStore = new LinkedBlockingQueue<String>();
		BlockingQueue<String> smsStore = new LinkedBlockingQueue<String>();
		BlockingQueue<String> phone = new LinkedBlockingQueue<String>();
		BlockingQueue<String> heard = new LinkedBlockingQueue<String>();

		/**
		 * The dao reads the given set itself, so numbers added later are seen; the kind argument
		 * is ignored.
		 */
		private static IContactDao<ContactEntity> list(final Set<String> numbers) {
			return new IContactDao<ContactEntity>() {
				public boolean contains(String number) {
					return numbers.contains(number);
				}

				public boolean contains(String number, int kind) {
					return numbers.contains(number);
				}
			};
		}

		// IAresEngineFactor
		public ISmsDao<? super SmsEntity> getSmsDao() {
			// A new store object on each call, but every one writes to the same smsStore queue.
			return new ISmsDao<SmsEntity>() {
				public long insert(SmsEntity sms) {
					smsStore.add(sms.phoneNum);
					return 1;
				}
			};
		}

		public ICallLogDao<? super CallLogEntity> getCallLogDao() {
			return new ICallLogDao<CallLogEntity>() {
				public long insert(CallLogEntity call) {
					callStore.add(call.phoneNum);
					return 1;
				}
			};
		}

		/**
		 * Secure calls share the normal store, so a secure call also shows up in callStore.
		 */
		public ICallLogDao<? super CallLogEntity> getSecureCallLogDao() {
			return getCallLogDao();
		}

		public ISmsDao<? super SmsEntity> getSecureSmsDao() {
			return getSmsDao();
		}

		public IContactDao<? super ContactEntity> getWhiteListDao() {
			return list(white);
		}

		public IContactDao<? super ContactEntity> getBlackListDao() {
			return list(black);
		}

		public IContactDao<? super ContactEntity> getSecureDao() {
			return list(secure);
		}

		public AbstractSysDao getSysDao() {
			return new AbstractSysDao() {
				public boolean contains(String number) {
					return contacts.contains(number);
				}

				// Returns whatever the test set before sending the call-log change notice.
				public CallLogEntity getLastCallLog() {
					return lastCallLog;
				}

				public SmsEntity getLastOutBoxSms(int seconds) {
					return null;
				}

				// Records the number instead of deleting anything, so tests can check which
				// entries the engine removed.
				public boolean remove(CallLogEntity call) {
					return removedFromSystem.add(call.phoneNum);
				}

				public boolean remove(SmsEntity sms) {
					return removedFromSystem.add(sms.phoneNum);
				}

				public void setSmsState(SmsEntity sms, int state) {
				}
			};
		}

		public IKeyWordDao getKeyWordDao() {
			return new IKeyWordDao() {
				public boolean contains(String body) {
					for (String keyword : keywords) {
						if (body.contains(keyword)) {
							return true;
						}
					}
					return false;
				}
			};
		}

		public ILastCallLogsDao getLastCallLogDao() {
			return new ILastCallLogsDao() {
				public boolean contains(String number) {
					return lastCalls.contains(number);
				}

				public void update(CallLogEntity call) {
				}
			};
		}

		/**
		 * Entities pass through unchanged, because Caller itself is the converter.
		 */
		public IEntityConverter getEntityConverter() {
			return this;
		}

		public AbstractAresEngineDao getAresEnginDao() {
			return this;
		}

		public int getRegisterMode() {
			return registerMode;
		}

		public IPhoneDeviceController getPhoneDeviceController() {
			return this;
		}

		// IEntityConverter
		public CallLogEntity convert(CallLogEntity call) {
			return call;
		}

		public SmsEntity convert(SmsEntity sms) {
			return sms;
		}

		// IPhoneDeviceController
		public void Hangup() {
			phone.add("hang up");
		}

		public void cancelMissCall() {
		}

		public void disableRingVibration(int seconds) {
		}

		// IAresEngineListener
		public void onCallBack(int category, int type, TelephonyEntity entity, boolean blocked, int info, Object tag) {
			// Category 2 is written as a call and every other category as an SMS, followed by the
			// type, number and verdict.
			heard.add((category == 2 ? "call " : "sms ") + type + " " + entity.phoneNum + (blocked ? " blocked" : " passed"));
		}

		// AbstractAresEngineDao
		public int getFilterMode() {
			return mode;
		}

		public int getCustomMode() {
			return custom;
		}

		/**
		 * Fixed answers: charge checking and SMS filtering on, repeated and short calls and
		 * secure-call blocking off.
		 */
		public boolean getChargeState() {
			return true;
		}

		public boolean getDoublecallState() {
			return false;
		}

		public boolean getShortcallState() {
			return false;
		}

		public boolean isBlockedSecureCall() {
			return false;
		}

		public boolean isSmsFilterEnable() {
			return true;
		}

		/**
		 * Records the last value so a test can check that the engine passed it on.
		 */
		public void setCallFilterEnable(boolean enable) {
			callFilterEnabled = enable;
		}

		public void setSmsFilterEnable(boolean enable) {
		}

		public boolean checkPassWord(String number) {
			return false;
		}
	}
}
