/*
 * Part of the stand-in for the app's protocol server, which can't be had: the apps it offers, shared
 * with the asset generator (the white list white_soft.wdb lists the same apps). 48 apps in
 * com.example.*; app i has version code 10 + i % 7 and the certificate Catalog.cert(pkg), the
 * upper-case MD5 of the signature bytes "cert:" + pkg, as the app computes it from a package's
 * first signature. Every fourth app (i % 4 == 0) is on the "necessary" list (request type 2).
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

final class Catalog {
	private static final String[][] APPS = {
			{ "browser", "浏览器", "工具" }, { "input", "输入法", "工具" }, { "music", "音乐播放器", "影音" },
			{ "video", "视频播放器", "影音" }, { "maps", "地图导航", "生活" }, { "reader", "电子书阅读", "阅读" },
			{ "camera", "相机", "摄影" }, { "weather", "天气预报", "生活" }, { "calendar", "日历", "工具" },
			{ "notes", "记事本", "效率" }, { "mail", "邮件", "效率" }, { "files", "文件管理", "工具" },
			{ "chat", "聊天", "社交" }, { "news", "新闻资讯", "阅读" }, { "photos", "相册", "摄影" },
			{ "office", "办公文档", "效率" }, { "translate", "翻译词典", "教育" }, { "radio", "收音机", "影音" },
			{ "clock", "闹钟", "工具" }, { "calculator", "计算器", "工具" }, { "finance", "记账", "生活" },
			{ "shopping", "购物", "生活" }, { "travel", "旅行", "生活" }, { "fitness", "健身", "健康" },
			{ "recipes", "菜谱", "生活" }, { "stocks", "股票行情", "财经" }, { "kids", "儿童乐园", "教育" },
			{ "puzzle", "拼图游戏", "游戏" }, { "chess", "象棋", "游戏" }, { "cards", "扑克游戏", "游戏" },
			{ "racing", "赛车游戏", "游戏" }, { "comics", "漫画", "阅读" }, { "podcast", "播客", "影音" },
			{ "contacts", "通讯录备份", "工具" }, { "cleaner", "垃圾清理", "工具" }, { "flashlight", "手电筒", "工具" },
			{ "compass", "指南针", "工具" }, { "recorder", "录音机", "影音" }, { "scanner", "二维码扫描", "工具" },
			{ "sketch", "涂鸦画板", "摄影" }, { "lottery", "彩票", "生活" }, { "taxi", "打车", "生活" },
			{ "bank", "网上银行", "财经" }, { "study", "题库", "教育" }, { "sports", "体育比分", "体育" },
			{ "wallpaper", "壁纸", "个性化" }, { "themes", "主题", "个性化" }, { "launcher", "桌面", "个性化" } };

	static final class App {
		String pkg, label, category, version, cert, description, function;
		int index, versionCode, fileSizeKb, score, suser, downloadTimes, shots;
		boolean necessary;
	}

	static List<App> apps() {
		List<App> apps = new ArrayList<App>();
		for (int i = 0; i < APPS.length; i++) {
			App a = new App();
			a.index = i;
			a.pkg = "com.example." + APPS[i][0];
			a.label = APPS[i][1];
			a.category = APPS[i][2];
			a.versionCode = 10 + i % 7;
			a.version = (1 + i % 3) + "." + (i % 7);
			a.cert = cert(a.pkg);
			a.fileSizeKb = 40 + 7 * i;
			a.suser = 5 + 3 * i;
			a.score = a.suser * (2 + i % 4);
			a.downloadTimes = 500 * (APPS.length - i) + 17 * i;
			a.description = a.label + "：一款好用的" + a.category + "类应用。";
			a.function = "修复已知问题，提升稳定性。";
			a.shots = 1 + i % 2;
			a.necessary = i % 4 == 0;
			apps.add(a);
		}
		return apps;
	}

	static String cert(String pkg) {
		return md5Hex(("cert:" + pkg).getBytes(StandardCharsets.UTF_8));
	}

	static String md5Hex(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data))
				sb.append(String.format("%02X", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
