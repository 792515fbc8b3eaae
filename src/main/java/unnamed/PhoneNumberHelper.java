package unnamed;

import com.tencent.qqpadsecure.view.PadCheckView;

public class PhoneNumberHelper implements CleanManager.CleanCallback {
	private PadCheckView view;

	public PhoneNumberHelper(PadCheckView view) {
		this.view = view;
	}

	public PhoneNumberHelper() {
	}

	/**
	 * Rejects null, fewer than 3 non-blank characters, or any character listed in rejected.
	 */
	public static boolean isPlainNumber(String number) {
		if (number == null || number.trim().length() < 3) {
			return false;
		}

		char[] rejected = new char[] { '/', '#', ',', ';', '.', '(', ')', 'N', '*' };
		for (int i = 0; i < rejected.length; i++) {
			if (number.indexOf(rejected[i]) >= 0)
				return false;
		}
		return true;
	}

	public static String[] getPrefixPair(int mnoCode) {
		String[] ret = new String[2];

		// Any mnoCode other than 1 or 2 gets the same pair as 0.
		switch (mnoCode) {
		case 0:
			ret[0] = "12593";
			ret[1] = "17951";
			break;
		case 1:
			ret[0] = "10193";
			ret[1] = "17911";
			break;
		case 2:
			ret[0] = "17909";
			ret[1] = "17901";
			break;
		default:
			ret[0] = "12593";
			ret[1] = "17951";
			break;
		}

		return ret;
	}

	/**
	 * Drops spaces and dashes and at most one known prefix, keeps the last 8 characters, then
	 * shifts in the low 4 bits of each char. "12" gives 0xFFFFFF12, an empty string gives -1, and 8
	 * chars shift the initial -1 out entirely.
	 */
	public static int toNumericKey(String phoneNumber) {
		String[] prefixes = { "+86", "12593", "17909", "17951", "17911",
				"10193", "12583", "12520", "96688" };
		String number = phoneNumber.replaceAll("[ -]", "");
		// Only the first matching prefix is stripped.
		for (int j = 0; j < prefixes.length; j++) {
			if (number.startsWith(prefixes[j])) {
				number = number.substring(prefixes[j].length());
				break;
			}
		}
		if (number.length() > 8) {
			number = number.substring(number.length() - 8);
		}
		int key = -1;
		int len = number.length();
		for (int i = 0; i < len; i++) {
			key <<= 4;
			key |= number.charAt(i) & 0xF;
		}

		return key;
	}

	@Override
	public final void onStart(UpdateItem item) {
		PadCheckView.postMessageArg3(this.view, 3, item);
	}

	@Override
	public final void onProgress(UpdateItem item) {
		PadCheckView.postMessageArg1(this.view, 3, item);
	}

	@Override
	public final void onFinish(UpdateItem item) {
		PadCheckView.postMessageArg2(this.view, 3, item);
	}
}
