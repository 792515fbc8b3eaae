/*
 * Calls MarketManager, taken from ManagerCreator, against the server that AppHost.server() starts.
 * The calls cover the necessary-software list, the update status of installed apps, cloud analysis
 * and ratings. Every call gets an Answer that keeps the response and the list, and the tests read
 * it right after the call, so they rely on the listener running before the manager method returns.
 * A response type of 0 is what every successful call is expected to carry.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import BELNONOR.AnalyseInfo;
import BELNONOR.FeatureKey;
import BELNONOR.MySoftSimpleInfo;
import BELNONOR.SoftFeature;
import BELNONOR.SoftKey;
import BELNONOR.SoftSimpleInfo;

import com.tencent.qqpadsecure.AppHost;
import com.tencent.tmsecure.entity.RequestInfo;
import com.tencent.tmsecure.entity.ResponseInfo;
import com.tencent.tmsecure.service.IMarketManagerListener;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.MarketManager;
import com.tencent.tmsecure.service.manager.SdkHost;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketClientTest {
	/** Keeps the last answer a request gave. */
	static final class Answer<T> implements IMarketManagerListener<ResponseInfo, T> {
		ResponseInfo response;
		ArrayList<T> list;

		public void onReceive(ResponseInfo response, ArrayList<T> list) {
			this.response = response;
			this.list = list;
		}
	}

	private MarketManager market;

	@Before
	public void setUp() throws Exception {
		// SdkHost is stopped before the server is started and the manager is fetched, and these
		// steps run in that order for every test.
		SdkHost.stop();
		AppHost.server();
		market = ManagerCreator.getInstance().getManager(MarketManager.class);
	}

	private static SoftKey key(String pkg, int versionCode) {
		SoftKey key = new SoftKey();
		key.softname = pkg;
		key.versioncode = versionCode;
		return key;
	}

	private static FeatureKey feature(String pkg) {
		// Derives a fixed certificate value per package: the hex MD5 of "cert:" followed by the
		// package name, in UTF-8. For example, com.example.notes always hashes
		// "cert:com.example.notes".
		String cert = Md5Hex.toHexMd5(("cert:" + pkg).getBytes(StandardCharsets.UTF_8));
		return new FeatureKey(pkg, "", "1.0", 1, cert, 0);
	}

	private AnalyseInfo analyse(String pkg) {
		SoftFeature request = new SoftFeature();
		request.setFeatureKey(feature(pkg));
		request.setRequestType(3);
		List<SoftFeature> features = new ArrayList<SoftFeature>();
		features.add(request);
		Answer<AnalyseInfo> answer = new Answer<AnalyseInfo>();
		market.fetchAnalyseInfo(new RequestInfo(), features, answer);
		// Checked here so that a failed request fails at the request itself, before get(0) could
		// throw on a missing list.
		assertEquals(0, answer.response.type);
		return answer.list.get(0);
	}

	@Test
	public void fetchesTheNecessarySoftwareList() {
		RequestInfo request = new RequestInfo();
		request.type = 2;
		request.fetchSize = 1024;
		Answer<SoftSimpleInfo> answer = new Answer<SoftSimpleInfo>();

		market.fetchSoftwareList(request, answer);

		assertEquals(0, answer.response.type);
		// every fourth of the server's 48 apps is on the necessary list
		assertEquals(12, answer.list.size());
		assertEquals("com.example.browser", answer.list.get(0).softkey.softname);
	}

	@Test
	public void tellsWhichInstalledAppsHaveUpdates() {
		List<SoftKey> installed = new ArrayList<SoftKey>();
		installed.add(key("com.example.notes", 10));
		installed.add(key("com.example.browser", 10));
		// Three keys go in but only two entries are expected back, so one of the keys produces no
		// entry.
		installed.add(key(AppHost.VIRUS_PACKAGE, 1));
		Answer<MySoftSimpleInfo> answer = new Answer<MySoftSimpleInfo>();

		market.fetchMySoftwareListInfo(new RequestInfo(), installed, answer);

		assertEquals(0, answer.response.type);
		assertEquals(2, answer.list.size());
		assertEquals(1, answer.list.get(0).getUpdate());
		assertEquals(0, answer.list.get(1).getUpdate());
	}

	@Test
	public void analysesAppsAgainstTheCloud() {
		// The virus package is expected with safe type 3, and an ordinary app with safe type 1.
		assertEquals(3, analyse(AppHost.VIRUS_PACKAGE).getCloudCheck().getSafeType());
		AnalyseInfo notes = analyse("com.example.notes");
		assertEquals(1, notes.getCloudCheck().getSafeType());
		assertEquals("记事本", notes.getSoftInfo().softkey.name);
	}

	@Test
	public void ratesAnApp() {
		// Both rater counts are read from a fresh analysis, so the increase by one must come from
		// the rating that the server keeps.
		int raters = analyse("com.example.notes").getSoftInfo().getSuser();
		Answer<Void> answer = new Answer<Void>();

		market.evaluateSoftware(key("com.example.notes", 10), 4, answer);

		assertEquals(0, answer.response.type);
		assertEquals(raters + 1, analyse("com.example.notes").getSoftInfo().getSuser());
	}
}
