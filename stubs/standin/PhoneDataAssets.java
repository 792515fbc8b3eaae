// Writes the data files of the phone-number stand-ins (com.tencent.tccdb.TelNumberLocator, IPDialer)
// and of UsefulNumberProvider into the assets directory, in the formats those classes read:
//   nldb.sdb, yd.sdb   location tables (see TelNumberLocator)
//   ipconfig.dat       IP prefixes per operator (see IPDialer)
//   yellowpage.txt     "@category" lines and "number$name" lines, CRLF line ends and none after the
//                      last line (UsefulNumberProvider drops the character before each '\n').
// Run: java stubs/standin/PhoneDataAssets.java [assets dir, default src/main/assets]
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PhoneDataAssets {
	/** The tables' time (2012-06-01 00:00 UTC, in seconds): line 1 of both location tables. */
	static final String TABLE_TIME = "1338508800";

	static final String[][] AREA_CODES = {
		{ "010", "北京", "" }, { "021", "上海", "" }, { "022", "天津", "" }, { "023", "重庆", "" },
		{ "020", "广东", "广州" }, { "0755", "广东", "深圳" }, { "0756", "广东", "珠海" }, { "0757", "广东", "佛山" },
		{ "0769", "广东", "东莞" }, { "025", "江苏", "南京" }, { "0512", "江苏", "苏州" }, { "027", "湖北", "武汉" },
		{ "028", "四川", "成都" }, { "029", "陕西", "西安" }, { "0571", "浙江", "杭州" }, { "0574", "浙江", "宁波" },
		{ "024", "辽宁", "沈阳" }, { "0411", "辽宁", "大连" }, { "0531", "山东", "济南" }, { "0532", "山东", "青岛" },
		{ "0591", "福建", "福州" }, { "0592", "福建", "厦门" }, { "0731", "湖南", "长沙" }, { "0371", "河南", "郑州" },
		{ "0311", "河北", "石家庄" }, { "0351", "山西", "太原" }, { "0431", "吉林", "长春" }, { "0451", "黑龙江", "哈尔滨" },
		{ "0551", "安徽", "合肥" }, { "0791", "江西", "南昌" }, { "0771", "广西", "南宁" }, { "0851", "贵州", "贵阳" },
		{ "0871", "云南", "昆明" }, { "0898", "海南", "海口" }, { "0931", "甘肃", "兰州" }, { "0971", "青海", "西宁" },
		{ "0951", "宁夏", "银川" }, { "0991", "新疆", "乌鲁木齐" }, { "0471", "内蒙古", "呼和浩特" }, { "0891", "西藏", "拉萨" },
	};

	/** Mobile number segments by operator. */
	static final String[][] SEGMENTS = {
		{ "中国移动", "134", "135", "136", "137", "138", "139", "147", "150", "151", "152", "157", "158", "159", "182", "183", "187", "188" },
		{ "中国联通", "130", "131", "132", "145", "155", "156", "185", "186" },
		{ "中国电信", "133", "153", "180", "189" },
	};

	/** Sample 7-digit blocks of the stand-in (not an allocation table): prefix, province, city. */
	static final String[][] BLOCKS = {
		{ "1380010", "北京", "" }, { "1380021", "上海", "" }, { "1380020", "广东", "广州" }, { "1380755", "广东", "深圳" },
		{ "1300010", "北京", "" }, { "1300755", "广东", "深圳" }, { "1330010", "北京", "" }, { "1890755", "广东", "深圳" },
	};

	static final String[] IP_PREFIXES = { "-1\t12593 17951", "0\t10193 17911", "1\t17909 17901" };

	static final String[][] YELLOW_PAGE = {
		{ "紧急电话", "110$报警", "119$火警", "120$急救中心", "122$交通事故报警" },
		{ "生活服务", "114$查号台", "12315$消费者投诉", "12121$天气预报", "12365$质量监督" },
		{ "通信运营商", "10086$中国移动客服", "10010$中国联通客服", "10000$中国电信客服" },
		{ "银行", "95588$工商银行", "95533$建设银行", "95599$农业银行", "95566$中国银行", "95555$招商银行" },
	};

	public static void main(String[] args) throws IOException {
		Path dir = Paths.get(args.length > 0 ? args[0] : "src/main/assets");
		Files.createDirectories(dir);
		StringBuilder nldb = new StringBuilder(TABLE_TIME).append('\n');
		for (String[] row : AREA_CODES) {
			nldb.append(String.join("\t", row)).append('\n');
		}
		write(dir.resolve("nldb.sdb"), nldb.toString());
		StringBuilder yd = new StringBuilder(TABLE_TIME).append('\n');
		for (String[] segment : SEGMENTS) {
			for (int i = 1; i < segment.length; i++) {
				yd.append(segment[i]).append("\t\t\t").append(segment[0]).append('\n');
			}
		}
		for (String[] block : BLOCKS) {
			yd.append(String.join("\t", block)).append('\t').append(card(block[0])).append('\n');
		}
		write(dir.resolve("yd.sdb"), yd.toString());
		write(dir.resolve("ipconfig.dat"), String.join("\n", IP_PREFIXES) + "\n");
		StringBuilder yellowPage = new StringBuilder();
		for (String[] category : YELLOW_PAGE) {
			for (int i = 0; i < category.length; i++) {
				yellowPage.append(yellowPage.length() == 0 ? "" : "\r\n").append(i == 0 ? "@" : "").append(category[i]);
			}
		}
		write(dir.resolve("yellowpage.txt"), yellowPage.toString());
	}

	private static String card(String prefix) {
		for (String[] segment : SEGMENTS) {
			for (int i = 1; i < segment.length; i++) {
				if (prefix.startsWith(segment[i])) {
					return segment[0];
				}
			}
		}
		return "";
	}

	private static void write(Path file, String text) throws IOException {
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}
}
