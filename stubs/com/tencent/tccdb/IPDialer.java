// Stand-in for the native IP dialler (com.tencent.tccdb.IPDialer). Its config file ipconfig.dat
// (written by stubs/standin/PhoneDataAssets) is plain UTF-8 text, one operator a line:
//   "<operator>\t<IP prefix> <IP prefix>..." where operator is the code initIPDialer receives
//   (DeviceInfoHelper.getOperatorType() - 1: -1 China Mobile, 0 China Unicom, 1 China Telecom).
// A long-distance fixed-line number (0 + area code) or a mobile number gets the chosen prefix,
// unless it already starts with a known IP prefix, is listed in iNotUseIPNums, or is located
// (through the location tables files/nldb.sdb and files/yd.sdb) in the phone's own city or in
// iNotUseIPAreas.
package com.tencent.tccdb;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class IPDialer {
	private final Context context;
	private final List<String> knownPrefixes = new ArrayList<String>();
	private TelNumberLocator locator;
	private IPConfigSet config;

	public IPDialer(Context context) {
		this.context = context;
	}

	/** 0 when the config file was read, -1 when not; the dialler is usable either way. */
	public int initIPDialer(String configPath, int operator) {
		config = new IPConfigSet();
		locator = new TelNumberLocator(context, read(new File(context.getFilesDir(), "nldb.sdb")),
				read(new File(context.getFilesDir(), "yd.sdb")));
		if (configPath == null || !new File(configPath).exists()) {
			return -1;
		}
		for (String line : new String(read(new File(configPath)), StandardCharsets.UTF_8).split("\r?\n")) {
			String[] row = line.split("\t");
			if (row.length == 2) {
				knownPrefixes.addAll(Arrays.asList(row[1].trim().split(" +")));
				if (row[0].trim().equals(String.valueOf(operator))) {
					config.iDefaultIPNums = row[1].trim();
				}
			}
		}
		return 0;
	}

	private static byte[] read(File file) {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (Exception e) {
			return new byte[0];
		}
	}

	public IPConfigSet getConfig() {
		return config;
	}

	public int setConfig(IPConfigSet config) {
		if (config == null) {
			return -1;
		}
		this.config = config;
		return 0;
	}

	/** 1 with out set to the IP-prefixed number; 0 when the number keeps its form. */
	public int changeToIPNum(String number, AtomicReference<String> out) {
		if (config == null || config.iUseIPnumStyle == 0 || number == null) {
			return 0;
		}
		String n = number.replaceAll("[ -]", "");
		if (n.startsWith("+86")) {
			n = n.substring(3);
		}
		boolean mobile = n.length() == 11 && n.startsWith("1");
		boolean longDistance = n.length() >= 10 && n.startsWith("0") && !n.startsWith("00");
		if (!n.matches("\\d+") || !(mobile || longDistance) || startsWithPrefix(n) || listed(config.iNotUseIPNums, n)) {
			return 0;
		}
		StringBuffer area = new StringBuffer();
		StringBuffer city = new StringBuffer();
		if (locator.getLocation(area, city, new StringBuffer(), n, false) == 0) {
			String place = (area + " " + city).trim();
			if (place.equals(config.iMyNumLocation)
					|| config.iNotUseIPAreas != null && config.iNotUseIPAreas.length() > 0 && place.startsWith(config.iNotUseIPAreas)) {
				return 0;
			}
		}
		String prefix = config.iUseIPnumStyle == 2 ? (mobile ? config.iMSelfdefIPNum : config.iSelfdefIPNum) : config.iIPnum;
		if (prefix == null || prefix.length() == 0) {
			return 0;
		}
		out.set(prefix + n);
		return 1;
	}

	private boolean startsWithPrefix(String n) {
		List<String> prefixes = new ArrayList<String>(knownPrefixes);
		prefixes.addAll(Arrays.asList(config.iIPnum, config.iSelfdefIPNum, config.iMSelfdefIPNum));
		if (config.iDefaultIPNums != null) {
			prefixes.addAll(Arrays.asList(config.iDefaultIPNums.split(" +")));
		}
		for (String prefix : prefixes) {
			if (prefix != null && prefix.length() > 0 && n.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	private static boolean listed(String numbers, String n) {
		return numbers != null && Arrays.asList(numbers.split("[,; ]+")).contains(n);
	}
}
