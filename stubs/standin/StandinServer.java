/*
 * Stand-in for the app's protocol server, which can't be had: a small HTTP server on loopback.
 * POST (any path): a WUP request as WupSession sends it (TccCryptor-encrypted UniPacket), answered
 * per servant/function from the server's own state (Catalog apps with their ratings and download
 * counts, the virus signatures, the SMS rule store, the latest app version); reports change that
 * state. GET /apk/<pkg>.apk (a real package built by Debian's aapt from a manifest naming the
 * Catalog app's package, version and label; Range "bytes=N-" honoured), /img/<pkg>[_shotN].png and
 * /files/<name>[?m=def] (deflated) serve the files the replies name; every URL in a reply is built
 * from the server's own base URL.
 * By hand: java standin.StandinServer <port>; in-process: StandinServer.start(port).
 */
package standin;

import BELNONOR.ADInfo;
import BELNONOR.AnalyseInfo;
import BELNONOR.Category;
import BELNONOR.FeatureKey;
import BELNONOR.ChannelInfo;
import BELNONOR.ClientVersionInfo;
import BELNONOR.CloudCheck;
import BELNONOR.CommentInfo;
import BELNONOR.ConfInfo;
import BELNONOR.ConfSrc;
import BELNONOR.DownInfo;
import BELNONOR.DownSoftInfo;
import BELNONOR.EModelID;
import BELNONOR.FBIllegaSoft;
import BELNONOR.MySoftSimpleInfo;
import BELNONOR.SUI;
import BELNONOR.SUIKey;
import BELNONOR.ServerUpdateInfo;
import BELNONOR.SoftFeature;
import BELNONOR.SoftInfo;
import BELNONOR.SoftKey;
import BELNONOR.SoftServerInfo;
import BELNONOR.SoftSimpleInfo;
import BELNONOR.UserInfo;
import BELNONOR.VirusClientInfo;
import BELNONOR.VirusInfo;
import BELNONOR.VirusServerInfo;

import com.qq.jce.wup.UniPacket;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.tccdb.TccCryptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StandinServer {
	/** Version of the virus engine; a client base of another version needs a whole new base. */
	private static final int ENGINE_VERSION = 1;
	private static final String LATEST_VERSION = "2.1";
	private static final String LATEST_BUILD = "0201";
	private static final int RULE_STORE_TIME = 1341100800;
	/** What aapt links a package against, as pom.xml names it. */
	private static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

	private final String base;
	private final Map<String, Catalog.App> apps = new LinkedHashMap<String, Catalog.App>();
	private final List<VirusInfo> signatures = new ArrayList<VirusInfo>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** package -> the APK served for it */
	private final Map<String, byte[]> apks = new HashMap<String, byte[]>();
	/** imei -> channel id of each registered device */
	private final Map<String, String> devices = new HashMap<String, String>();
	/** imei -> usage records "name=count@time" */
	private final Map<String, List<String>> usage = new HashMap<String, List<String>>();
	/** package -> number of reports against it */
	private final Map<String, Integer> complaints = new HashMap<String, Integer>();
	private final List<String> reportedFeatures = new ArrayList<String>();

	private StandinServer(int port) throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		base = "http://" + loopback.getHostAddress() + ":" + port;
		for (Catalog.App a : Catalog.apps())
			apps.put(a.pkg, a);
		signatures.add(virus(1, 3, "com.example.trojan", "a.privacy.Trojan", "窃取通讯录和短信并上传", 1338508800));
		signatures.add(virus(2, 2, "com.example.riskware", "a.payment.Riskware", "会在后台发送扣费短信", 1338508800));
		signatures.add(virus(3, 3, "com.example.spyware", "a.privacy.Spyware", "在后台录音并上传", RULE_STORE_TIME));
		files.put("rule_store.sys", (RULE_STORE_TIME + "\nN\t2\t1065\nN\t2\t1066\nK\t3\t中奖\nK\t3\t领奖\nC\t2\t资费\n")
				.getBytes(StandardCharsets.UTF_8));
		files.put("app-" + LATEST_VERSION + ".apk", apk("com.tencent.qqpadsecure", "平板安全", Integer.parseInt(LATEST_BUILD), LATEST_VERSION, 64));
		HttpServer server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	/**
	 * Starts the server on the loopback port unless one already runs there in this JVM (started
	 * through any class loader).
	 */
	public static synchronized void start(int port) throws IOException {
		String key = "standin.server." + port;
		if (System.getProperty(key) == null) {
			new StandinServer(port);
			System.setProperty(key, "running");
		}
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]));
		System.out.println("stand-in server on http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + args[0]);
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (ex.getRequestMethod().equals("POST")) {
				wup(ex);
			} else if (path.startsWith("/apk/") && path.endsWith(".apk")) {
				Catalog.App a = apps.get(path.substring(5, path.length() - 4));
				if (a == null)
					send(ex, 404, new byte[0]);
				else
					sendRange(ex, apk(a.pkg, a.label, a.versionCode, a.version, a.fileSizeKb));
			} else if (path.startsWith("/img/") && path.endsWith(".png")) {
				String name = path.substring(5, path.length() - 4);
				send(ex, apps.containsKey(name.replaceAll("_shot\\d$", "")) ? 200 : 404, png(name));
			} else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
				byte[] data = files.get(path.substring(7));
				send(ex, 200, "m=def".equals(ex.getRequestURI().getQuery()) ? deflate(data) : data);
			} else {
				send(ex, 404, new byte[0]);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, new byte[0]);
		}
	}

	private void wup(HttpExchange ex) throws IOException {
		UniPacket req = new UniPacket();
		req.setEncodeName("UTF-8");
		req.decode(TccCryptor.decrypt(null, readAll(ex.getRequestBody()), null));
		UniPacket rsp = new UniPacket();
		rsp.setEncodeName("UTF-8");
		rsp.setRequestId(req.getRequestId());
		rsp.setServantName(req.getServantName());
		rsp.setFuncName(req.getFuncName());
		String func = req.getServantName() + "/" + req.getFuncName();
		System.out.println("stand-in server: " + func);
		boolean known;
		synchronized (this) {
			known = answer(func, req, rsp);
		}
		send(ex, known ? 200 : 500, known ? TccCryptor.encrypt(null, rsp.encode(), null) : new byte[0]);
	}

	private boolean answer(String func, UniPacket req, UniPacket rsp) {
		switch (func) {
		case "info/getSoftList": {
			Map<String, String> q = query(req.<String>get("request"));
			int type = Integer.parseInt(q.getOrDefault("type", "0"));
			int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
			int size = Integer.parseInt(q.getOrDefault("size", "20"));
			ArrayList<SoftSimpleInfo> softs = new ArrayList<SoftSimpleInfo>();
			int n = 0;
			for (Catalog.App a : apps.values())
				if ((type != 2 || a.necessary) && n++ >= offset && softs.size() < size)
					softs.add(simpleInfo(a));
			rsp.put("serverinfo", serverInfo());
			rsp.put("softs", softs);
			return true;
		}
		case "info/getMySoftList": {
			ArrayList<MySoftSimpleInfo> softs = new ArrayList<MySoftSimpleInfo>();
			for (SoftKey key : req.<List<SoftKey>>get("vecsoftkey")) {
				Catalog.App a = apps.get(key.softname);
				if (a != null) {
					MySoftSimpleInfo info = new MySoftSimpleInfo();
					info.softSimpleInfo = simpleInfo(a);
					info.update = a.versionCode > key.versioncode ? 1 : 0;
					softs.add(info);
				}
			}
			rsp.put("serverinfo", serverInfo());
			rsp.put("softs", softs);
			return true;
		}
		case "info/getAnalyseInfo": {
			ArrayList<AnalyseInfo> infos = new ArrayList<AnalyseInfo>();
			for (SoftFeature f : req.<List<SoftFeature>>get("vecSoftFeature")) {
				AnalyseInfo info = new AnalyseInfo();
				Catalog.App a = apps.get(f.featureKey.uniCode);
				// an app of the catalogue is answered with the server's own version of it
				info.featureKey = a == null ? f.featureKey
						: new FeatureKey(a.pkg, a.label, a.version, a.versionCode, a.cert, a.fileSizeKb << 10);
				info.softInfo = a == null ? new SoftInfo() : softInfo(a);
				info.cloudCheck = new CloudCheck();
				VirusInfo v = findSignature(f.featureKey.uniCode, f.featureKey.cert);
				if (v != null) {
					info.cloudCheck = new CloudCheck(v.type, v.name, v.desc, v.timestamp, "", "");
				} else if (a != null && a.cert.equalsIgnoreCase(f.featureKey.cert)) {
					info.cloudCheck.safeType = 1;
				}
				infos.add(info);
			}
			rsp.put("vecAnalyseInfo", infos);
			return true;
		}
		case "info/reportUserComment":
			for (CommentInfo c : req.<List<CommentInfo>>get("usercommentinfo")) {
				Catalog.App a = apps.get(c.softkey.softname);
				if (a != null) {
					a.score += c.score;
					a.suser++;
				}
			}
			return true;
		case "info/reportFBIllegaReason":
			for (FBIllegaSoft s : req.<List<FBIllegaSoft>>get("vecillsoft"))
				complaints.merge(s.softkey.softname, 1, Integer::sum);
			return true;
		case "info/reportChannelInfo":
			devices.put(req.<UserInfo>get("userinfo").imei, req.<ChannelInfo>get("channelinfo").id);
			return true;
		case "info/reportDownSoft":
			for (DownSoftInfo d : req.<DownInfo>get("downinfo").vecDownSoft) {
				Catalog.App a = d.softkey == null ? null : apps.get(d.softkey.softname);
				if (a != null && d.nSuccess == 1)
					a.downloadTimes++;
			}
			return true;
		case "report/reportSoftUsageInfo": {
			List<String> records = usage.computeIfAbsent(req.<SUIKey>get("suikey").imei, k -> new ArrayList<String>());
			for (SUI s : req.<List<SUI>>get("vecsui")) {
				EModelID id = EModelID.convert(s.id);
				records.add((id == null ? String.valueOf(s.id) : id.toString()) + "=" + s.desc + "@" + s.time);
			}
			return true;
		}
		case "sms/reportSoftFeature":
			for (SoftFeature f : req.<List<SoftFeature>>get("vecSoftFeature"))
				reportedFeatures.add(f.featureKey.uniCode + "/" + f.featureKey.cert);
			return true;
		case "info/getUpdates": {
			ServerUpdateInfo info = new ServerUpdateInfo();
			info.message = "您的软件版本已经是最新";
			for (ClientVersionInfo c : req.<List<ClientVersionInfo>>get("vecclient")) {
				Map<String, String> q = query(c.info);
				if (newer(LATEST_VERSION + "." + LATEST_BUILD, q.getOrDefault("version", "0") + "." + q.getOrDefault("buildno", "0"))) {
					info.action = 2;
					info.message = "url=" + base + "/files/app-" + LATEST_VERSION + ".apk|tips=发现新版本 " + LATEST_VERSION;
				}
			}
			rsp.put("updateinfo", info);
			return true;
		}
		case "info/getVirusInfos": {
			VirusClientInfo client = req.get("clientinfo");
			VirusServerInfo info = new VirusServerInfo();
			ArrayList<VirusInfo> newer = new ArrayList<VirusInfo>();
			if (client != null && client.version != ENGINE_VERSION) {
				info.bUpdate = true;
				info.strTips = "病毒库版本过旧，请升级软件";
			} else {
				for (VirusInfo v : signatures)
					if (client == null || v.timestamp > client.timestamp)
						newer.add(v);
			}
			rsp.put("serverinfo", info);
			rsp.put("virusinfos", newer);
			return true;
		}
		case "conf/getConfigV2": {
			ArrayList<ConfSrc> srcs = new ArrayList<ConfSrc>();
			for (ConfInfo c : req.<List<ConfInfo>>get("vecinfo")) {
				byte[] data = files.get(c.filename);
				if (data != null && (c.timestamp < RULE_STORE_TIME || !Catalog.md5Hex(data).equalsIgnoreCase(c.checksum))) {
					ConfSrc src = new ConfSrc();
					src.filename = c.filename;
					src.url = base + "/files/" + c.filename;
					srcs.add(src);
				}
			}
			rsp.put("vecsrc", srcs);
			rsp.put("strTips", srcs.isEmpty() ? "短信规则库已经是最新" : "短信规则库有更新");
			return true;
		}
		case "info/getCategoryList": {
			Map<String, Category> groups = new LinkedHashMap<String, Category>();
			for (Catalog.App a : apps.values()) {
				Category c = groups.get(a.category);
				if (c == null) {
					c = new Category();
					c.id = groups.size() + 1;
					c.name = a.category;
					groups.put(a.category, c);
				}
				c.count++;
			}
			rsp.put("serverinfo", serverInfo());
			rsp.put("categorys", new ArrayList<Category>(groups.values()));
			return true;
		}
		case "info/getADs": {
			List<Catalog.App> top = new ArrayList<Catalog.App>(apps.values());
			top.sort((x, y) -> y.downloadTimes - x.downloadTimes);
			ArrayList<ADInfo> ads = new ArrayList<ADInfo>();
			for (Catalog.App a : top.subList(0, 3)) {
				ADInfo ad = new ADInfo();
				ad.id = a.index + 1;
				ad.title = a.label;
				ad.picurl = base + "/img/" + a.pkg + ".png";
				ad.url = base + "/apk/" + a.pkg + ".apk";
				ads.add(ad);
			}
			rsp.put("ads", ads);
			return true;
		}
		default:
			return false;
		}
	}

	private static SoftServerInfo serverInfo() {
		SoftServerInfo info = new SoftServerInfo();
		info.status = 0;
		return info;
	}

	private static SoftKey softKey(Catalog.App a) {
		SoftKey key = new SoftKey();
		key.uid = a.cert;
		key.softname = a.pkg;
		key.version = a.version;
		key.versioncode = a.versionCode;
		key.name = a.label;
		return key;
	}

	private SoftSimpleInfo simpleInfo(Catalog.App a) {
		SoftSimpleInfo info = new SoftSimpleInfo();
		info.softkey = softKey(a);
		info.filesize = a.fileSizeKb;
		info.logourl = base + "/img/" + a.pkg + ".png";
		info.fileurl = base + "/apk/" + a.pkg + ".apk";
		info.score = a.score;
		info.suser = a.suser;
		info.downloadtimes = a.downloadTimes;
		return info;
	}

	/** The full record of a catalog app; the asset generator passes base "" (no URLs). */
	static SoftInfo softInfo(Catalog.App a, String base) {
		SoftInfo info = new SoftInfo();
		info.softkey = softKey(a);
		info.iProductID = 1;
		info.iSoftID = 1000 + a.index;
		info.iFileID = 5000 + a.index;
		info.fileurl = base.isEmpty() ? "" : base + "/apk/" + a.pkg + ".apk";
		info.description = a.description;
		info.function = a.function;
		info.picurls = new ArrayList<String>();
		for (int i = 1; i <= a.shots && !base.isEmpty(); i++)
			info.picurls.add(base + "/img/" + a.pkg + "_shot" + i + ".png");
		info.downloadtimes = a.downloadTimes;
		info.score = a.score;
		info.suser = a.suser;
		return info;
	}

	private SoftInfo softInfo(Catalog.App a) {
		return softInfo(a, base);
	}

	private VirusInfo findSignature(String pkg, String cert) {
		for (VirusInfo v : signatures)
			if (v.pkgName.equals(pkg) && (v.cert.isEmpty() || v.cert.equalsIgnoreCase(cert)))
				return v;
		return null;
	}

	private static VirusInfo virus(int id, int type, String pkg, String name, String desc, int timestamp) {
		VirusInfo v = new VirusInfo();
		v.id = id;
		v.type = type;
		v.pkgName = pkg;
		v.name = name;
		v.desc = desc;
		v.timestamp = timestamp;
		return v;
	}

	/** Dotted numbers compared part by part: newer("2.1.0201", "2.0.0101") is true. */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
			if (p != q)
				return p > q;
		}
		return false;
	}

	private static long parse(String s) {
		return s.matches("\\d+") ? Long.parseLong(s) : 0;
	}

	/** "a=1&b=2" (also with '|') as a map; null gives an empty map. */
	private static Map<String, String> query(String s) {
		Map<String, String> m = new HashMap<String, String>();
		for (String part : (s == null ? "" : s).split("[&|]")) {
			int eq = part.indexOf('=');
			if (eq > 0)
				m.put(part.substring(0, eq), part.substring(eq + 1));
		}
		return m;
	}

	/**
	 * A package of about sizeKb KiB (an uncompressed asset) whose manifest gives the package name,
	 * version and label, built once by Debian's aapt, so every request gets the same bytes.
	 */
	private synchronized byte[] apk(String pkg, String label, int versionCode, String version, int sizeKb) {
		if (apks.containsKey(pkg))
			return apks.get(pkg);
		try {
			Path dir = Files.createTempDirectory("standin-apk");
			Path assets = Files.createDirectory(dir.resolve("assets"));
			Path manifest = dir.resolve("AndroidManifest.xml"), out = dir.resolve("out.apk");
			byte[] payload = new byte[sizeKb << 10];
			for (int j = 0; j < payload.length; j++)
				payload[j] = (byte) (pkg.hashCode() + j * 31);
			Files.write(assets.resolve("payload"), payload);
			Files.write(manifest, ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + pkg
					+ "\" android:versionCode=\"" + versionCode + "\" android:versionName=\"" + version
					+ "\"><application android:label=\"" + label + "\" /></manifest>").getBytes(StandardCharsets.UTF_8));
			Process aapt = new ProcessBuilder("aapt", "package", "-f", "-0", "", "-M", manifest.toString(), "-A", assets.toString(),
					"-I", FRAMEWORK_RES, "-F", out.toString()).inheritIO().start();
			if (aapt.waitFor() != 0)
				throw new IOException("aapt failed for " + pkg);
			apks.put(pkg, Files.readAllBytes(out));
			for (Path p : new Path[] { assets.resolve("payload"), assets, manifest, out, dir })
				Files.delete(p);
			return apks.get(pkg);
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A 48x48 PNG in one colour taken from the name. */
	private static byte[] png(String name) {
		int w = 48, h = 48, rgb = name.hashCode() & 0xFFFFFF;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' }, 0, 8);
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", deflate(raw.toByteArray()));
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, data.length);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	private static byte[] deflate(byte[] data) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (DeflaterOutputStream d = new DeflaterOutputStream(out)) {
				d.write(data);
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void sendRange(HttpExchange ex, byte[] data) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
		if (from == 0 || from >= data.length) {
			send(ex, 200, data);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
		byte[] rest = new byte[data.length - from];
		System.arraycopy(data, from, rest, 0, rest.length);
		send(ex, 206, rest);
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
