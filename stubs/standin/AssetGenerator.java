/*
 * Part of the stand-ins for the app's server side, which can't be had: writes the bundled assets
 * the app decrypts with TccCryptor (see DeviceConfig, VirusInfoDaoImpl.getWhiteSoftList,
 * MySoftwareListView.loadWhiteSoftList):
 * - config.properties: UTF-8 "key=value" lines (version, build, lc, channel, oms, rule_store_time,
 *   dirmap), encrypted;
 * - white_soft.wdb: an encrypted UTF-8 UniPacket whose "vecAnalyseInfo" lists every Catalog app as
 *   safe (safeType 1).
 * Usage: java standin.AssetGenerator [asset dir, default src/main/assets]. Same output every run.
 */
package standin;

import BELNONOR.AnalyseInfo;
import BELNONOR.CloudCheck;
import BELNONOR.FeatureKey;

import com.qq.jce.wup.UniPacket;
import com.tencent.tccdb.TccCryptor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

public final class AssetGenerator {

	public static void main(String[] args) throws IOException {
		Path dir = Paths.get(args.length > 0 ? args[0] : "src/main/assets");
		String config = "version=2.0\n" + "build=0101\n" + "lc=5A3C7E9B1D2F4A6C\n" + "channel=10001\n" + "oms=default\n"
				+ "rule_store_time=1338508800\n" + "dirmap=DCIM|相机照片,Download|下载文件,Music|音乐,Pictures|图片\n";
		Files.write(dir.resolve("config.properties"), TccCryptor.encrypt(null, config.getBytes(StandardCharsets.UTF_8), null));

		ArrayList<AnalyseInfo> white = new ArrayList<AnalyseInfo>();
		for (Catalog.App a : Catalog.apps()) {
			AnalyseInfo info = new AnalyseInfo();
			info.featureKey = new FeatureKey(a.pkg, a.label, a.version, a.versionCode, a.cert, a.fileSizeKb << 10);
			info.softInfo = StandinServer.softInfo(a, "");
			info.cloudCheck = new CloudCheck(1, "", "", 0, "", "");
			white.add(info);
		}
		UniPacket packet = new UniPacket();
		packet.setEncodeName("UTF-8");
		packet.put("vecAnalyseInfo", white);
		Files.write(dir.resolve("white_soft.wdb"), TccCryptor.encrypt(null, packet.encode(), null));
		System.out.println("wrote " + dir.resolve("config.properties") + ", " + dir.resolve("white_soft.wdb") + " (" + white.size() + " apps)");
	}
}
