/*
 * Runs VirusManager.nativeScan over the apps SoftwareManager lists on the device that
 * AppHost.device() prepares. A Recorder acts as listener, logging the callbacks and able to stop
 * the scan. onContinueScan is asked before each app, and each scanned app adds one VirusScanResult
 * to the caller's list. The scan ends with onFinishNativeScan, or with onPauseScan once stopped.
 * The last argument chooses what is kept: 0 keeps a result for every app, 1 only the risky ones,
 * including those a cached cloud verdict marks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import BELNONOR.CloudCheck;
import BELNONOR.FeatureKey;
import BELNONOR.SoftInfo;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.tencent.qqpadsecure.AppHost;
import com.tencent.tmsecure.entity.AnalyseEntity;
import com.tencent.tmsecure.entity.AppEntity;
import com.tencent.tmsecure.entity.VirusScanResult;
import com.tencent.tmsecure.service.IVirusScanListener;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.SdkHost;
import com.tencent.tmsecure.service.manager.SoftwareManager;
import com.tencent.tmsecure.service.manager.VirusManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VirusHelperTest {
	/** Records what a scan tells its listener; stops the scan after stopAfter apps. */
	static final class Recorder implements IVirusScanListener {
		final List<String> events = new ArrayList<String>();
		/**
		 * MAX_VALUE lets a scan run through every app; a test lowers it to stop early.
		 */
		int stopAfter = Integer.MAX_VALUE;
		int progress;

		public boolean onContinueScan() {
			// Post-decrement: with stopAfter 1 the first call gives true and the second false, so
			// one app is scanned before the scan pauses.
			return stopAfter-- > 0;
		}

		public void onStartNativeScan() {
			events.add("start");
		}

		public void onScanApp(String name) {
			events.add(name);
		}

		public void onProgressChanged(int percent) {
			progress = percent;
		}

		public void onFinishNativeScan(List<VirusScanResult> results) {
			events.add("finish " + results.size());
		}

		public void onPauseScan(List<VirusScanResult> results) {
			events.add("pause " + results.size());
		}

		public void onStartCloudScan() {
		}

		public void onFinishCloudScan(List<VirusScanResult> results) {
		}

		public void onScanEvent(int event) {
		}
	}

	private List<AppEntity> apps;

	@Before
	public void setUp() throws Exception {
		SdkHost.stop();
		AppHost.device();
		// a finished scan asks the server for fresh cloud verdicts
		AppHost.server();
		apps = ManagerCreator.getInstance().getManager(SoftwareManager.class).getAllInstalledApp(1, false, false, false, 0);
	}

	private static VirusScanResult resultOf(List<VirusScanResult> results, String pkg) {
		for (VirusScanResult result : results) {
			if (result.mPkgName.equals(pkg)) {
				return result;
			}
		}
		return null;
	}

	@Test
	public void scanFindsTheVirusInTheBaseAndPassesWhiteListedApps() {
		Recorder recorder = new Recorder();
		List<VirusScanResult> results = new ArrayList<VirusScanResult>();

		ManagerCreator.getInstance().getManager(VirusManager.class).nativeScan(apps, recorder, results, 0);

		assertEquals(apps.size(), results.size());
		VirusScanResult virus = resultOf(results, AppHost.VIRUS_PACKAGE);
		// mState 1 marks a match in the virus base. Below, 0 marks a white-listed app, which
		// carries mWhiteInfo, and 3 is what the scanning app itself gets.
		assertEquals(1, virus.mState);
		assertEquals(0, virus.mType);
		assertEquals("手电筒", virus.mAppName);
		assertEquals("a.privacy.Trojan", virus.mFeatureName);
		assertEquals("窃取通讯录和短信并上传", virus.mRiskInfo);
		VirusScanResult white = resultOf(results, "com.example.notes");
		assertEquals(0, white.mState);
		assertEquals("com.example.notes", white.mWhiteInfo.getPkgName());
		assertEquals(3, resultOf(results, RuntimeEnvironment.getApplication().getPackageName()).mState);
		assertEquals("start", recorder.events.get(0));
		assertTrue(recorder.events.contains("手电筒"));
		// The finish event comes last and carries every result, and progress ends at 100.
		assertEquals("finish " + apps.size(), recorder.events.get(recorder.events.size() - 1));
		assertEquals(100, recorder.progress);
	}

	@Test
	public void fullScanKeepsOnlyTheHitsAndACachedCloudVerdictCounts() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.dialer";
		// A package outside the virus base, with a fixed signature whose bytes also feed the
		// cached verdict's key.
		info.signatures = new Signature[] { new Signature("01020304") };
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.nonLocalizedLabel = "Dialer";
		shadowOf(app.getPackageManager()).installPackage(info);
		// the cloud judged this app risky in an earlier scan
		AnalyseEntity verdict = new AnalyseEntity();
		verdict.featureKey = new FeatureKey();
		verdict.featureKey.setUniCode("com.example.dialer");
		// The cert part of the key is the MD5 hex of the signature bytes; the scan has to derive
		// the same value from the installed app for the cached verdict to match.
		verdict.featureKey.setCert(Md5Hex.toHexMd5(info.signatures[0].toByteArray()));
		verdict.softInfo = new SoftInfo();
		verdict.cloudCheck = new CloudCheck(2, "a.fee.Dialer", "拨打收费电话", 0, "", "");
		List<AnalyseEntity> cache = new ArrayList<AnalyseEntity>();
		cache.add(verdict);
		VirusInfoDaoImpl dao = new VirusInfoDaoImpl(app);
		dao.setSoftListInCache(cache);
		dao.updateCache();
		// Listed again after the install, so the dialer is among the scanned apps.
		List<AppEntity> scanned = ManagerCreator.getInstance().getManager(SoftwareManager.class).getAllInstalledApp(1, false, false, false, 0);
		List<VirusScanResult> results = new ArrayList<VirusScanResult>();

		ManagerCreator.getInstance().getManager(VirusManager.class).nativeScan(scanned, new Recorder(), results, 1);

		// Mode 1 keeps just two results: the base match and the dialer flagged by the cached cloud
		// verdict; clean and white-listed apps are dropped.
		assertEquals(2, results.size());
		assertEquals(1, resultOf(results, AppHost.VIRUS_PACKAGE).mState);
		VirusScanResult risky = resultOf(results, "com.example.dialer");
		// State 2 and the risk text come from the cached CloudCheck rather than from the virus
		// base, and no white-list info is attached.
		assertEquals(2, risky.mState);
		assertEquals("拨打收费电话", risky.mRiskInfo);
		assertNull(risky.mWhiteInfo);
	}

	@Test
	public void scanStopsWhenTheListenerSaysSo() {
		Recorder recorder = new Recorder();
		recorder.stopAfter = 1;
		List<VirusScanResult> results = new ArrayList<VirusScanResult>();

		ManagerCreator.getInstance().getManager(VirusManager.class).nativeScan(apps, recorder, results, 0);

		// The one app scanned before the stop is the first in the list, and the listener sees a
		// pause with one result instead of a finish.
		assertEquals(1, results.size());
		assertEquals(apps.get(0).getPkgName(), results.get(0).mPkgName);
		assertEquals("[start, " + apps.get(0).getAppName() + ", pause 1]", recorder.events.toString());
		assertFalse(recorder.events.contains("finish 1"));
	}
}
