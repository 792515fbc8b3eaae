/*
 * Calls each static WupSession request and checks the decoded reply, then covers WupHttpClient's
 * proxy setting and the codes of failures. Every request returns 0 on success and fills the
 * AtomicReference and lists the caller passes. The report requests are checked by reading the
 * changed counters back through a later getAnalyseInfo. key and feature build the SoftKey and
 * SoftFeature of an installed app.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import BELNONOR.AnalyseInfo;
import BELNONOR.CommentInfo;
import BELNONOR.ConfInfo;
import BELNONOR.DownInfo;
import BELNONOR.DownSoftInfo;
import BELNONOR.EIllegaReason;
import BELNONOR.FBIllegaSoft;
import BELNONOR.FeatureKey;
import BELNONOR.MySoftSimpleInfo;
import BELNONOR.SoftFeature;
import BELNONOR.SoftInfo;
import BELNONOR.SoftKey;
import BELNONOR.SoftServerInfo;
import BELNONOR.SoftSimpleInfo;
import BELNONOR.VirusClientInfo;
import BELNONOR.VirusInfo;
import BELNONOR.VirusServerInfo;

import android.content.Context;

import com.tencent.qqpadsecure.AppHost;
import com.tencent.tccdb.ApkChecker;
import com.tencent.tccdb.AvrHeader;
import com.tencent.tmsecure.constants.ErrorCode;
import com.tencent.tmsecure.constants.ErrorType;
import com.tencent.tmsecure.entity.RequestInfo;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each server call against the stand-in server on host_url, and the codes of its failures.
 */
@RunWith(RobolectricTestRunner.class)
public class WupSessionTest {
	private Context context;

	@Before
	public void setUp() {
		AppHost.server();
		context = RuntimeEnvironment.getApplication();
	}

	/** The key the app builds for an installed app; its certificate as AppHost's device signs it. */
	private static SoftKey key(String pkg, int versionCode) {
		SoftKey key = new SoftKey();
		// The uid is the MD5 hex of "cert:" plus the package name in UTF-8, so key and feature
		// give the same uid for one package.
		key.setUid(Md5Hex.toHexMd5(("cert:" + pkg).getBytes(StandardCharsets.UTF_8)));
		key.setSoftname(pkg);
		key.setVersion("1.0");
		key.versioncode = versionCode;
		return key;
	}

	private static SoftFeature feature(String pkg) {
		SoftFeature feature = new SoftFeature();
		// The feature key carries the same uid as key(pkg, 10), so analyse results and reports
		// made with key() refer to the same app.
		feature.setFeatureKey(new FeatureKey(pkg, pkg, "1.0", 10, key(pkg, 10).getUid(), 1 << 20));
		feature.setRequestType(3);
		return feature;
	}

	/**
	 * Fetches one app's record, asserting success; the report tests read its counters before and
	 * after.
	 */
	private AnalyseInfo analyse(String pkg) {
		ArrayList<AnalyseInfo> infos = new ArrayList<AnalyseInfo>();
		assertEquals(0, WupSession.getAnalyseInfo(context, Arrays.asList(feature(pkg)), infos));
		return infos.get(0);
	}

	@Test
	public void getSoftListGivesTheNecessaryAppsWithTheirUrls() {
		RequestInfo request = new RequestInfo();
		request.type = 2;
		request.fetchSize = 1024;
		AtomicReference<SoftServerInfo> server = new AtomicReference<SoftServerInfo>();
		ArrayList<SoftSimpleInfo> softs = new ArrayList<SoftSimpleInfo>();

		// 0 is success; the reply status goes into the server info and the apps into softs.
		assertEquals(0, WupSession.getSoftList(context, request.getRequestCommand(), server, softs));

		assertEquals(0, server.get().getStatus());
		assertEquals(12, softs.size());
		assertEquals("com.example.browser", softs.get(0).getSoftkey().getSoftname());
		// Each file url is host_url followed by /apk/<package>.apk.
		assertEquals(System.getProperty("host_url") + "/apk/com.example.browser.apk", softs.get(0).getFileurl());
	}

	@Test
	public void getMySoftListMarksTheInstalledAppsTheServerHasNewer() {
		AtomicReference<SoftServerInfo> server = new AtomicReference<SoftServerInfo>();
		ArrayList<MySoftSimpleInfo> softs = new ArrayList<MySoftSimpleInfo>();

		// The unknown package is left out, and the two known ones come back in request order.
		assertEquals(0, WupSession.getMySoftList(context,
				Arrays.asList(key("com.example.notes", 10), key("com.example.reader", 15), key("org.example.unknown", 1)),
				server, softs));

		assertEquals(0, server.get().getStatus());
		assertEquals(2, softs.size());
		assertEquals("com.example.notes", softs.get(0).getSoftSimpleInfo().getSoftkey().getSoftname());
		// notes is sent with version code 10 and gets update 1, while reader, sent at 15, gets 0.
		assertEquals(1, softs.get(0).getUpdate());
		assertEquals("com.example.reader", softs.get(1).getSoftSimpleInfo().getSoftkey().getSoftname());
		assertEquals(0, softs.get(1).getUpdate());
	}

	@Test
	public void getAnalyseInfoGivesTheCloudVerdictAndDetailsOfEachApp() {
		ArrayList<AnalyseInfo> infos = new ArrayList<AnalyseInfo>();

		assertEquals(0, WupSession.getAnalyseInfo(context,
				Arrays.asList(feature(AppHost.VIRUS_PACKAGE), feature("com.example.input"), feature("org.example.unknown")), infos));

		// One answer per feature, in request order; safe type 3 goes with the base's trojan, 1
		// with the input app and 0 with the unknown package.
		assertEquals(3, infos.size());
		assertEquals(AppHost.VIRUS_PACKAGE, infos.get(0).getFeatureKey().getUniCode());
		assertEquals(3, infos.get(0).getCloudCheck().getSafeType());
		assertEquals("a.privacy.Trojan", infos.get(0).getCloudCheck().getVirusName());
		assertEquals(1, infos.get(1).getCloudCheck().getSafeType());
		SoftInfo input = infos.get(1).getSoftInfo();
		assertEquals(System.getProperty("host_url") + "/apk/com.example.input.apk", input.getFileurl());
		assertEquals(2, input.getPicurls().size());
		// The input app's details include its download url, two picture urls and a positive
		// getSuser count.
		assertTrue(input.getSuser() > 0);
		assertEquals(0, infos.get(2).getCloudCheck().getSafeType());
	}

	@Test
	public void reportUserCommentAddsTheRatingToTheApp() {
		SoftInfo before = analyse("com.example.chess").getSoftInfo();
		CommentInfo comment = new CommentInfo();
		comment.setSoftkey(key("com.example.chess", 14));
		comment.setScore(5);

		assertEquals(0, WupSession.reportUserComment(context, new ArrayList<CommentInfo>(Arrays.asList(comment))));

		SoftInfo after = analyse("com.example.chess").getSoftInfo();
		// The rating 5 is added to the score, and getSuser rises by one.
		assertEquals(before.getScore() + 5, after.getScore());
		assertEquals(before.getSuser() + 1, after.getSuser());
	}

	@Test
	public void reportDownSoftCountsTheSuccessfulDownload() {
		int before = analyse("com.example.racing").getSoftInfo().getDownloadtimes();
		DownSoftInfo done = new DownSoftInfo();
		done.setSoftkey(key("com.example.racing", 12));
		// NSuccess 1 marks the download as successful, which raises getDownloadtimes by one.
		done.setNSuccess((byte) 1);

		assertEquals(0, WupSession.reportDownSoft(context, new DownInfo("ua", 0, new ArrayList<DownSoftInfo>(Arrays.asList(done)))));

		assertEquals(before + 1, analyse("com.example.racing").getSoftInfo().getDownloadtimes());
	}

	@Test
	public void reportFBIllegaReasonIsAccepted() {
		FBIllegaSoft soft = new FBIllegaSoft();
		soft.setSoftkey(key("com.example.lottery", 12));
		soft.setCompany("");
		soft.setIllreason(EIllegaReason.IR_Ad.value());

		assertEquals(0, WupSession.reportFBIllegaReason(context, new ArrayList<FBIllegaSoft>(Arrays.asList(soft))));
	}

	@Test
	public void getVirusInfosGivesTheSignaturesNewerThanTheBundledBase() {
		// Header of the bundled qv_base.avr, copied from the assets to the files directory; its
		// timestamp and version tell the server what the client has.
		AvrHeader header = ApkChecker.loadAvrHeader(context, AssetFileHelper.copyAssetToFiles(context, "qv_base.avr", null));
		VirusClientInfo client = new VirusClientInfo();
		client.setTimestamp(header.timestamp);
		client.setVersion(header.version);
		AtomicReference<VirusServerInfo> server = new AtomicReference<VirusServerInfo>();
		ArrayList<VirusInfo> viruses = new ArrayList<VirusInfo>();

		assertEquals(0, WupSession.getVirusInfos(context, client, server, viruses));

		// getBUpdate stays false while exactly one signature newer than the bundled base comes
		// back, the spyware entry.
		assertFalse(server.get().getBUpdate());
		assertEquals(1, viruses.size());
		assertEquals("com.example.spyware", viruses.get(0).pkgName);
		assertTrue(viruses.get(0).timestamp > header.timestamp);
	}

	@Test
	public void aProxyStaysWithTheClientItWasSetFor() {
		WupHttpClient client = new WupHttpClient(context);
		client.useProxy = true;
		client.proxyHost = "10.0.0.172";
		client.proxyPort = 80;
		// http.route.default-proxy is the Apache HttpClient parameter for the default proxy, and
		// it is present only while useProxy is on.
		assertNotNull(client.createHttpClient().getParams().getParameter("http.route.default-proxy"));
		client.useProxy = false;
		// The same client object builds a new HttpClient without the proxy once useProxy is off,
		// so the flag is read on each createHttpClient call.
		assertNull(client.createHttpClient().getParams().getParameter("http.route.default-proxy"));
	}

	@Test
	public void failuresGiveTheCodesTheCallersCheck() throws Exception {
		int closedPort;
		// Port 0 takes a free loopback port, which is closed again at once, so the request below
		// meets nothing listening.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = socket.getLocalPort();
		}
		int unreachable = new WupHttpClient(context).sendRequest(
				"http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closedPort + "/", new byte[16]);
		// A failed connection gives a negative code of type NETWORK rather than throwing.
		assertTrue(unreachable < 0);
		assertEquals(ErrorType.NETWORK, ErrorCode.getErrorType(unreachable));

		// UpdateController sends a null VirusClientInfo when the virus base file is missing
		assertEquals(-6057, WupSession.getVirusInfos(context, null, new AtomicReference<VirusServerInfo>(), new ArrayList<VirusInfo>()));

		ConfInfo unreadable = new ConfInfo();
		// A null file name gives -6000 from getConfig, a code whose type is not NETWORK.
		unreadable.setFilename(null);
		int other = WupSession.getConfig(context, new ArrayList<ConfInfo>(Arrays.asList(unreadable)), new ArrayList<BELNONOR.ConfSrc>(),
				new WupSession.TipsHolder(""));
		assertEquals(-6000, other);
		assertNotEquals(ErrorType.NETWORK, ErrorCode.getErrorType(other));
	}
}
