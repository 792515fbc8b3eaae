// Writes the engine data files of the stand-ins into the assets directory:
//   qv_base.avr     the virus base (format in com.tencent.tccdb.ApkChecker): a virus and a risky app
//   rule_store.sys  the SMS rule store (format in com.tencent.tccdb.SmsChecker)
// Run after a build: java -cp <build dir>/classes stubs/standin/EngineAssets.java [assets dir]
package standin;

import BELNONOR.VirusInfo;

import com.tencent.tccdb.ApkChecker;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class EngineAssets {
	/** Engine version of the base. */
	static final int BASE_VERSION = 1;
	/** Time of the shipped base and rule store (2012-06-01 00:00 UTC, in seconds). */
	static final int BASE_TIME = 1338508800;

	/** Package, type (3 virus, 2 risky), virus name, description. */
	static final String[][] VIRUSES = {
		{ "com.example.trojan", "3", "a.privacy.Trojan", "窃取通讯录和短信并上传" },
		{ "com.example.riskware", "2", "a.payment.Riskware", "会在后台发送扣费短信" },
	};

	/** Kind, final action, text (kinds N sender, K body, C charge SMS). */
	static final String[][] SMS_RULES = {
		{ "N", "2", "1065" },
		{ "K", "3", "中奖" },
		{ "C", "2", "资费" },
	};

	public static void main(String[] args) throws IOException {
		Path dir = Paths.get(args.length > 0 ? args[0] : "src/main/assets");
		List<VirusInfo> infos = new ArrayList<VirusInfo>();
		for (int i = 0; i < VIRUSES.length; i++) {
			VirusInfo info = new VirusInfo();
			info.id = i + 1;
			info.pkgName = VIRUSES[i][0];
			info.type = Integer.parseInt(VIRUSES[i][1]);
			info.name = VIRUSES[i][2];
			info.desc = VIRUSES[i][3];
			info.timestamp = BASE_TIME;
			infos.add(info);
		}
		try (OutputStream out = Files.newOutputStream(dir.resolve("qv_base.avr"))) {
			ApkChecker.writeBase(out, BASE_VERSION, infos);
		}
		StringBuilder rules = new StringBuilder().append(BASE_TIME).append('\n');
		for (String[] rule : SMS_RULES) {
			rules.append(String.join("\t", rule)).append('\n');
		}
		Files.write(dir.resolve("rule_store.sys"), rules.toString().getBytes(StandardCharsets.UTF_8));
	}
}
