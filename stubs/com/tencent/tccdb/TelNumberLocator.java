// Stand-in for the native phone-number location engine (com.tencent.tccdb.TelNumberLocator). It
// reads two plain UTF-8 text tables (written by stubs/standin/PhoneDataAssets):
//   nldb.sdb: line 1 the table time (a decimal int), then "<area code>\t<province>\t<city>" with
//             the area code's leading 0 ("010", "0755");
//   yd.sdb:   line 1 the table time, then "<prefix>\t<province>\t<city>\t<card>" where prefix is the
//             first 3 to 7 digits of a mobile number; the longest matching prefix wins.
package com.tencent.tccdb;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TelNumberLocator {
	private final Map<String, String[]> areaCodes;
	private final Map<String, String[]> mobilePrefixes;

	public TelNumberLocator(Context context, byte[] nldb, byte[] yd) {
		areaCodes = parse(nldb);
		mobilePrefixes = parse(yd);
	}

	private static Map<String, String[]> parse(byte[] table) {
		Map<String, String[]> rows = new HashMap<String, String[]>();
		String[] lines = new String(table, StandardCharsets.UTF_8).split("\r?\n");
		for (int i = 1; i < lines.length; i++) {
			String[] row = lines[i].split("\t", -1);
			if (row.length >= 3) {
				rows.put(row[0], row);
			}
		}
		return rows;
	}

	/**
	 * Appends the province to area, the city to city and, for a mobile number, the card (operator)
	 * to tel. The last argument is not used. Returns 0 when found, -1 when not.
	 */
	public int getLocation(StringBuffer area, StringBuffer city, StringBuffer tel, String number, boolean unused) {
		String n = number.replaceAll("[ -]", "");
		if (n.startsWith("+86")) {
			n = n.substring(3);
		}
		String[] row = null;
		if (n.length() == 11 && n.startsWith("1")) {
			row = longestPrefix(mobilePrefixes, n);
		} else if (n.startsWith("0")) {
			row = longestPrefix(areaCodes, n.substring(0, Math.min(4, n.length())));
		}
		if (row == null) {
			return -1;
		}
		area.append(row[1]);
		city.append(row[2]);
		if (row.length > 3) {
			tel.append(row[3]);
		}
		return 0;
	}

	/**
	 * The location of a mobile number's first digits (3 to 7 of them): province, city and card
	 * joined, or "" when unknown.
	 */
	public String getMobileNumLocation(int prefix) {
		String[] row = longestPrefix(mobilePrefixes, String.valueOf(prefix));
		return row == null ? "" : row[1] + row[2] + row[3];
	}

	private static String[] longestPrefix(Map<String, String[]> rows, String digits) {
		for (int len = digits.length(); len > 0; len--) {
			String[] row = rows.get(digits.substring(0, len));
			if (row != null) {
				return row;
			}
		}
		return null;
	}
}
