/*
 * Tests the SDK's UpdateManager on its own, with one Recorder set as both check and update
 * listener. checkInfoBaseUpdate or checkSoftUpdate fill the Recorder's result, and getRemoteFile
 * downloads the listed files and passes flags to onUpdateFinished. Each call has finished when it
 * returns, so the assertions follow at once. The downloaded files are then read back with
 * ApkChecker and SmsChecker to show the new data loads.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.qqpadsecure.AppHost;
import com.tencent.tccdb.ApkChecker;
import com.tencent.tccdb.RuleFileHeader;
import com.tencent.tccdb.SmsChecker;
import com.tencent.tmsecure.constants.ErrorCode;
import com.tencent.tmsecure.constants.ErrorType;
import com.tencent.tmsecure.entity.UpdateCheckResult;
import com.tencent.tmsecure.entity.UpdateInfo;
import com.tencent.tmsecure.service.ConfigProvider;
import com.tencent.tmsecure.service.IUpdateCheckListener;
import com.tencent.tmsecure.service.IUpdateListener;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.SdkHost;
import com.tencent.tmsecure.service.manager.UpdateManager;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateControllerTest {
	/** Time of the stand-in server's newest virus signature and rule store. */
	private static final int SERVER_TIME = 1341100800;

	/** Keeps what a check and an update tell their listeners. */
	static final class Recorder implements IUpdateCheckListener, IUpdateListener {
		UpdateCheckResult result;
		/**
		 * Error codes from check events and update events together, in arrival order.
		 */
		final List<Integer> errors = new ArrayList<Integer>();
		/**
		 * Starts at -1 until onUpdateFinished runs, so an update that never ends can't be mistaken
		 * for flags 0.
		 */
		int updated = -1;

		public void onCheckStarted() {
		}

		public void onCheckEvent(int errorCode) {
			errors.add(errorCode);
		}

		public void onCheckFinished(UpdateCheckResult result) {
			this.result = result;
		}

		public void onUpdateStarted() {
		}

		public void onProgressChanged(int progress) {
		}

		public void onUpdateEvent(int errorCode) {
			errors.add(errorCode);
		}

		public void onUpdateFinished(int flags) {
			updated = flags;
		}
	}

	private Application app;
	private UpdateManager manager;
	private Recorder recorder;

	@Before
	public void setUp() throws Exception {
		SdkHost.stop();
		AppHost.server();
		app = RuntimeEnvironment.getApplication();
		manager = ManagerCreator.getInstance().getManager(UpdateManager.class);
		recorder = new Recorder();
		manager.setCheckListener(recorder);
		manager.setUpdateListener(recorder);
	}

	@Test
	public void updatesTheVirusBaseAndRuleStoreOnlyWhenTheServerHasNewer() {
		String base = DataClearSettings.getCommonFilePath(app, "qv_base.avr", null);
		String rules = DataClearSettings.getCommonFilePath(app, "rule_store.sys", null);

		// 12 is 8 | 4, the flags the later checks in this class use for the virus base and the
		// rule store; the server has newer copies of both.
		manager.checkInfoBaseUpdate(12);
		assertEquals(2, recorder.result.updateInfoList.size());
		manager.getRemoteFile(recorder.result.updateInfoList);

		assertTrue(recorder.errors.isEmpty());
		// onUpdateFinished gets back the same 12, covering both files.
		assertEquals(12, recorder.updated);
		assertEquals(SERVER_TIME, ApkChecker.loadAvrHeader(app, base).timestamp);
		ApkChecker checker = new ApkChecker(app);
		// 0 means the downloaded base loaded; the spyware package is only known from the newer
		// signatures.
		assertEquals(0, checker.initApkChecker(base));
		assertEquals("a.privacy.Spyware", checker.checkApk("com.example.spyware", "").name);
		assertNotNull(checker.checkApk(AppHost.VIRUS_PACKAGE, ""));
		AtomicReference<RuleFileHeader> header = new AtomicReference<RuleFileHeader>();
		SmsChecker.getRuleFileHeader(app, header, rules);
		assertEquals(SERVER_TIME, header.get().time);

		// With the base now as new as the server's, asking for 8 alone gives an empty list and the
		// up-to-date message.
		manager.checkInfoBaseUpdate(8);
		assertTrue(recorder.result.updateInfoList.isEmpty());
		assertEquals("您的反病毒库已经是最新", recorder.result.message);
	}

	@Test
	public void aCheckLeavesOutARuleStoreWhoseHeaderCannotBeRead() {
		// a rule store that can't be read as a file is left out of the request, and the check ends
		assertTrue(new File(app.getFilesDir(), "rule_store.sys").mkdirs());

		manager.checkInfoBaseUpdate(4);
		assertTrue(recorder.errors.isEmpty());
		assertNotNull(recorder.result);
	}

	@Test
	public void downloadsANewerAppVersionButNotTheSameOne() {
		manager.checkSoftUpdate();
		assertEquals(1, recorder.result.updateInfoList.size());
		assertEquals("发现新版本 2.1", recorder.result.message);
		manager.getRemoteFile(recorder.result.updateInfoList);
		assertEquals(1, recorder.updated);
		assertTrue(new File(app.getFilesDir(), app.getPackageName()).length() > 0);

		String version = ConfigProvider.softVersion;
		String build = ConfigProvider.build;
		// These values match the server's version 2.1 build 0201, which makes the installed app
		// current; the finally block restores them so other tests see the real values.
		ConfigProvider.softVersion = "2.1";
		ConfigProvider.build = "0201";
		try {
			manager.checkSoftUpdate();
		} finally {
			ConfigProvider.softVersion = version;
			ConfigProvider.build = build;
		}
		// Unlike the virus-base check, an up-to-date app gives a null list, not an empty one.
		assertNull(recorder.result.updateInfoList);
		assertEquals("您的软件版本已经是最新", recorder.result.message);
	}

	@Test
	public void aFailedDownloadReportsANetworkErrorAndACancelStopsTheUpdate() throws IOException {
		int closedPort;
		// Port 0 picks a free loopback port, and the try block closes the socket again, so nothing
		// listens on closedPort when the downloads run.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = socket.getLocalPort();
		}
		List<UpdateInfo> files = new ArrayList<UpdateInfo>();
		for (String name : new String[] { "rule_store.sys", "nldb.sdb" }) {
			UpdateInfo info = new UpdateInfo();
			// 2 flags nldb.sdb and 4 flags rule_store.sys.
			info.flag = name.equals("nldb.sdb") ? 2 : 4;
			info.fileName = name;
			info.url = "http://127.0.0.1:" + closedPort + "/files/" + name;
			files.add(info);
		}

		manager.getRemoteFile(files);
		assertEquals(2, recorder.errors.size());
		assertEquals(ErrorType.NETWORK, ErrorCode.getErrorType(recorder.errors.get(0)));
		// 6 is 2 | 4: both flags are reported even though neither download worked, with one
		// network error recorded for each.
		assertEquals(6, recorder.updated);
		assertFalse(manager.isCanceled());

		manager.cancelUpdate();
		manager.getRemoteFile(files);
		assertTrue(manager.isCanceled());
		// After cancelUpdate only 4, the first file's flag, is reported, and the call does not
		// reset the canceled state.
		assertEquals(4, recorder.updated);
	}
}
