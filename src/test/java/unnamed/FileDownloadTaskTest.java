/*
 * Runs UpdateController's update checks and downloads under Robolectric against the server that
 * AppHost.server() provides, then checks the files they leave in the app's files dir. Each test
 * calls a check, reads the UpdateCheckResult that the check listener stored, and passes its
 * updateInfoList to startUpdate. The assertions follow straight after these calls, so the tests
 * rely on every listener call having happened before the calls return. Both listeners append codes
 * to one events list, so an empty list means neither phase reported an error.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.qqpadsecure.AppHost;
import com.tencent.tccdb.RuleFileHeader;
import com.tencent.tccdb.SmsChecker;
import com.tencent.tmsecure.constants.ErrorCode;
import com.tencent.tmsecure.constants.ErrorType;
import com.tencent.tmsecure.entity.UpdateCheckResult;
import com.tencent.tmsecure.entity.UpdateInfo;
import com.tencent.tmsecure.service.IUpdateCheckListener;
import com.tencent.tmsecure.service.IUpdateListener;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The update checks (getUpdates, getConfig) and the downloads of the files they name, through
 * UpdateController as the update dialogs drive it.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadTaskTest {
	private Context context;
	private UpdateController controller;
	private UpdateCheckResult result;
	/**
	 * The check listener and the update listener both write here, so codes from both phases land
	 * in this list in the order they arrive.
	 */
	private final List<Integer> events = new ArrayList<Integer>();
	/**
	 * Starts at -1 so that an update which never finishes cannot pass the assertion that the flags
	 * equal 1.
	 */
	private int updatedFlags = -1;

	@Before
	public void setUp() {
		AppHost.server();
		context = RuntimeEnvironment.getApplication();
		controller = new UpdateController();
		controller.initialize(null, context);
		controller.setCheckListener(new IUpdateCheckListener() {
			public void onCheckEvent(int code) {
				events.add(code);
			}

			public void onCheckFinished(UpdateCheckResult checked) {
				result = checked;
			}

			public void onCheckStarted() {
			}
		});
		controller.setUpdateListener(new IUpdateListener() {
			public void onProgressChanged(int progress) {
			}

			public void onUpdateEvent(int code) {
				events.add(code);
			}

			public void onUpdateFinished(int flags) {
				updatedFlags = flags;
			}

			public void onUpdateStarted() {
			}
		});
	}

	@Test
	public void newerAppVersionIsOfferedAndDownloadedIntoTheFilesDir() throws Exception {
		// config.properties gives version 2.0 build 0101
		controller.checkSoftwareUpdate();

		assertEquals("发现新版本 2.1", result.message);
		assertEquals(1, result.updateInfoList.size());
		controller.startUpdate(result.updateInfoList);

		assertTrue(events.isEmpty());
		assertEquals(1, updatedFlags);
		// The app package is saved under the package name itself. Opening it as a zip and finding
		// the manifest entry shows that the whole archive arrived.
		try (ZipFile apk = new ZipFile(new File(context.getFilesDir(), context.getPackageName()))) {
			assertNotNull(apk.getEntry("AndroidManifest.xml"));
		}
	}

	@Test
	public void newerSmsRuleStoreIsDownloadedDeflatedAndInflated() {
		// Puts the bundled rule store in place first, so the check has a current version to
		// compare with and the download has a file to replace.
		String path = AssetFileHelper.copyAssetToFiles(context, "rule_store.sys", null);
		controller.checkUpdate(4);

		assertEquals("短信规则库有更新", result.message);
		assertEquals(1, result.updateInfoList.size());
		assertEquals(4, result.updateInfoList.get(0).flag);
		controller.startUpdate(result.updateInfoList);

		assertTrue(events.isEmpty());
		// The holder serves as an out-parameter that getRuleFileHeader fills.
		AtomicReference<RuleFileHeader> header = new AtomicReference<RuleFileHeader>();
		SmsChecker.getRuleFileHeader(context, header, path);
		// A header time later than the one DeviceConfig holds shows that the file at path was
		// replaced by the newer download.
		assertTrue(header.get().time > DeviceConfig.getInstance().getRuleStoreTime());
	}

	@Test
	public void unreachableServerIsReportedAsNetworkErrorAndKeepsTheOldFile() throws Exception {
		String path = AssetFileHelper.copyAssetToFiles(context, "rule_store.sys", null);
		long size = new File(path).length();
		int closedPort;
		// Binds an ephemeral loopback port and closes it again, so the port number is known but
		// nothing listens on it and the connection is refused.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = socket.getLocalPort();
		}
		// Built by hand rather than by a check, because no check would name an unreachable URL.
		UpdateInfo info = new UpdateInfo();
		info.flag = 4;
		info.fileName = "rule_store.sys";
		info.url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closedPort + "/files/rule_store.sys";

		controller.startUpdate(Arrays.asList(info));

		assertEquals(1, events.size());
		assertEquals(ErrorType.NETWORK, ErrorCode.getErrorType(events.get(0)));
		assertEquals(size, new File(path).length());
		assertFalse(new File(path + ".tmp").exists());
	}
}
