/*
 * Holds one titled group of list items and turns it into ListEntry rows. Each row's type marks its
 * place in the group: 0 first, 1 single, 2 middle, 3 last. mergeEntries folds pairs of such rows
 * into one row with a combined type. A static helper loads a native library, first from a lib
 * directory beside the app's cache directory.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * [OUTPUT]: 对外提供 ItemGroup 类
 */
public class ItemGroup<T> {

	public List<T> items;

	public int type = 0;

	private String title = null;
	/**
	 * When true, the title gets the item count in brackets; the three-argument constructor sets
	 * it, and the no-argument constructor leaves it false.
	 */
	private boolean showCount;

	public ItemGroup() {
	}

	public ItemGroup(List<T> items, String title, int type) {
		this.showCount = true;
		this.items = items;
		this.title = title;
		this.type = type;
	}

	public ItemGroup(List<T> items, String title, int type, boolean showCount) {
		this.items = items;
		this.title = title;
		this.type = type;
		this.showCount = showCount;
	}

	/*
	 * 由缓存目录的上级目录推出 lib 目录并加载本地库 */
	public static boolean loadNativeLibrary(String libName, Context context) {
		String libPath = "";
		try {
			// The lib directory is the cache directory's parent plus "/lib/":
			// "/data/data/pkg/cache" gives "/data/data/pkg/lib/".
			String cacheDirPath = context.getCacheDir().toString();
			if (cacheDirPath.endsWith("/")) {
				cacheDirPath = cacheDirPath.substring(0, cacheDirPath
						.length() - 2);
			}
			int index = cacheDirPath.lastIndexOf('/');
			if (index != -1) {
				String libdirPath = cacheDirPath.substring(0, index);
				libPath = libdirPath + "/lib/";
			}
		} catch (Exception e) {
			// If reading the cache directory throws, the path is built from the package name
			// instead.
			libPath = "/data/data/" + context.getPackageName() + "/lib/";
		}

		// The do-while(false) lets an empty libPath break out to the plain loadLibrary at the end;
		// otherwise the block returns from inside.
		do {
			if (libPath.length() == 0) {
				break;
			}

			boolean loaded = false;
			// Three direct file loads are tried in turn, each only if the file exists and earlier
			// tries failed. For "foo" they are "foo", "foo.so" and "libfoo.so" in the lib
			// directory.
			File file = new File(libPath + libName);
			if (file.exists()) {
				try {
					DeviceModel.prepare();
					System.load(libPath + libName);
					loaded = true;
				} catch (UnsatisfiedLinkError ule) {
					loaded = false;
					DeviceModel.prepare();
				}
			}

			String fileName = libName;
			if (!loaded && !libName.endsWith(".so")) {
				fileName = libName + ".so";
				file = new File(libPath + fileName);
				if (file.exists()) {
					try {
						DeviceModel.prepare();
						System.load(libPath + fileName);
						loaded = true;
					} catch (UnsatisfiedLinkError ule) {
						loaded = false;
						DeviceModel.prepare();
					}
				}
			}

			// fileName already carries any ".so" added above, so the prefixed try uses "libfoo.so"
			// rather than "libfoo".
			if (!loaded && !fileName.startsWith("lib")) {
				String prefixedName = "lib" + fileName;
				file = new File(libPath + prefixedName);
				if (file.exists()) {
					try {
						DeviceModel.prepare();
						System.load(libPath + prefixedName);
						loaded = true;
					} catch (UnsatisfiedLinkError ule) {
						loaded = false;
						DeviceModel.prepare();
					}
				}
			}

			// The last resort is System.loadLibrary on the bare name, which searches the system
			// library path; its failure is the only false result from this block.
			if (!loaded) {
				try {
					DeviceModel.prepare();
					System.loadLibrary(libName);
				} catch (UnsatisfiedLinkError ule) {
					DeviceModel.prepare();
					return false;
				}
			}
			return true;
		} while (false);

		// Only reached when no lib directory could be derived.
		try {
			DeviceModel.prepare();
			System.loadLibrary(libName);
			return true;
		} catch (UnsatisfiedLinkError e) {
			DeviceModel.prepare();
		}
		return false;
	}

	/**
	 * One entry per item, so an empty group gives an empty list; every row carries the same text.
	 */
	public List<ListEntry> toEntries() {
		List<ListEntry> entries = new ArrayList<ListEntry>();
		// A title "Apps" with three items and showCount set gives "Apps(3)"; a null title gives
		// null text.
		String text = title == null ? null : title + (showCount ? ("(" + items.size() + ")") : "");
		int size = items.size();
		for (int i = 0; i < size; i++) {
			ListEntry entry = new ListEntry();
			// A single item gets type 1, and three items get 0, 2 and 3.
			if (i == 0 && i == size - 1) { // only one item
				if (title != null) {
					entry.text = text;
				}
				entry.type = 1;
			} else if (i == 0) { // first
				if (title != null) {
					entry.text = text;
				}
				entry.type = 0;
			} else if (i == size - 1) { // last
				entry.text = text;
				entry.type = 3;
			} else {
				entry.text = text;
				entry.type = 2;
			}
			entries.add(entry);
		}
		return entries;
	}

	/**
	 * Pairs consecutive entries (0 with 1, 2 with 3, and so on) into one entry with the second
	 * entry's text, so n entries become n/2 rounded up.
	 */
	public List<ListEntry> mergeEntries(List<ListEntry> entries) {
		List<ListEntry> newEntries = new ArrayList<ListEntry>();
		int size = entries.size();
		int lastType = -1;
		for (int i = 0; i < size; i++) {
			ListEntry entry = entries.get(i);
			// An even position is held until its partner arrives; a trailing even entry with no
			// partner is kept unchanged.
			if (i % 2 == 0) {
				if (i != size - 1) {
					lastType = entry.type;
				} else {
					newEntries.add(entry);
					lastType = -1;
				}
			} else {
				int type = entry.type;
				// Combined types: first with last gives 4, first with middle gives 0, middle with
				// last gives 3, and middle with middle gives 2. For example, [0,2,2,3] becomes
				// [0,3].
				if ((lastType == 0 && type == 3)
						|| lastType == 3
						&& type == 0) {
					type = 4;
				} else if ((lastType == 0 && type == 2)
						|| (lastType == 2 && type == 0)) {
					type = 0;
				} else if ((lastType == 3 && type == 2)
						|| (lastType == 2 && type == 3)) {
					type = 3;
				} else if ((lastType == 2 && type == 2)
						|| (lastType == 2 && type == 2)) {
					type = 2;
				} else {
					// Any other pair, such as single with single, takes the first entry's type.
					type = lastType;
				}
				newEntries.add(new ListEntry(type, entry.text));
			}
		}
		return newEntries;
	}

	/**
	 * All rows get type 2 except the last, which gets 3; no text is set.
	 */
	public List<ListEntry> toSimpleEntries() {
		List<ListEntry> entries = new ArrayList<ListEntry>();
		int size = items.size();
		for (int i = 0; i < size; i++) {
			ListEntry entry = new ListEntry();
			if (i == size - 1) {
				entry.type = 3;
			} else {
				entry.type = 2;
			}
			entries.add(entry);
		}
		return entries;
	}

	/**
	 * One default entry per item, with type 2 and null text.
	 */
	public List<ListEntry> toPlainEntries() {
		List<ListEntry> entries = new ArrayList<ListEntry>();
		for (T t : items) {
			entries.add(new ListEntry());
		}
		return entries;
	}

}
