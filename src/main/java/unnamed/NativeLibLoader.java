/*
 * Loads a native library by name, first from the app's lib folder and then by the system's default
 * search. Instances also act as a CleanCallback posting to the PadCheckView under code 5.
 */
package unnamed;

import android.content.Context;

import com.tencent.qqpadsecure.view.PadCheckView;

import java.io.File;

public class NativeLibLoader implements CleanManager.CleanCallback {
	private PadCheckView view;

	public NativeLibLoader(PadCheckView view) {
		this.view = view;
	}

	public NativeLibLoader() {
	}

	/**
	 * The lib folder is taken as a sibling of the cache folder, so "/data/data/pkg/cache" gives
	 * "/data/data/pkg/lib/". For "foo" the tries are foo, foo.so, libfoo.so, then
	 * System.loadLibrary("foo"). Returns false only when that last default-path load fails.
	 */
	public static boolean loadNativeLibrary(Context context, String filename) {

		String packageLibraryPath = "";
		try {
			String curFilesDir = context.getCacheDir().toString();
			if (curFilesDir.endsWith("/")) {
				curFilesDir = curFilesDir.substring(0,
						curFilesDir.length() - 2);
			}
			int index = curFilesDir.lastIndexOf('/');
			if (index != -1) {
				curFilesDir = curFilesDir.substring(0, index);
				packageLibraryPath = curFilesDir + "/lib/";
			}
		} catch (Exception e) {
			packageLibraryPath = "/data/data/" + context.getPackageName()
					+ "/lib/";
		}

		// The path stays empty when the cache path has no '/', and then only the default-path load
		// is tried.
		if (packageLibraryPath.length() != 0) {
			boolean loaded = false;
			String libName = filename;

			File libFile = new File(packageLibraryPath + filename);
			if (libFile.exists()) {
				// 找到了就load
				try {
					Logger.logInfo("loadLibrary", "try to load library: "
							+ packageLibraryPath + filename);
					System.load(packageLibraryPath + filename);
					loaded = true;
				} catch (UnsatisfiedLinkError e) {
					Logger.logError("loadLibrary", "cannot load library "
							+ packageLibraryPath + filename);
				}
			}
			// Each later try runs only if no earlier one loaded. A file that is missing, or that
			// throws UnsatisfiedLinkError, moves on to the next name.
			if (loaded == false && !filename.endsWith(".so")) {
				libName += ".so";
				libFile = new File(packageLibraryPath + libName);
				if (libFile.exists()) {
					try {
						Logger.logInfo("loadLibrary", "try to load library: "
								+ packageLibraryPath + libName);
						System.load(packageLibraryPath + libName);
						loaded = true;
					} catch (UnsatisfiedLinkError e) {
						Logger.logError("loadLibrary", "cannot load library "
								+ packageLibraryPath + libName);
					}
				}
			}
			if (loaded == false && !libName.startsWith("lib")) {
				libName = "lib" + libName;
				libFile = new File(packageLibraryPath + libName);
				if (libFile.exists()) {
					try {
						Logger.logInfo("loadLibrary", "try to load library: "
								+ packageLibraryPath + libName);
						System.load(packageLibraryPath + libName);
						loaded = true;
					} catch (UnsatisfiedLinkError e) {
						Logger.logError("loadLibrary", "cannot load library "
								+ packageLibraryPath + libName);
					}
				}
			}
			if (loaded == false) {
				try {
					Logger.logInfo("loadLibrary", "try to load library: "
							+ filename + " with default path");
					System.loadLibrary(filename);
				} catch (UnsatisfiedLinkError e1) {
					Logger.logError("loadLibrary", "cannot load library "
							+ filename);
					return false;
				}
			}
		} else {
			try {
				Logger.logInfo("loadLibrary", "try to load library: "
						+ filename + " with default path");
				System.loadLibrary(filename);
			} catch (UnsatisfiedLinkError e1) {
				Logger.logError("loadLibrary", "cannot load library "
						+ filename);
				return false;
			}
		}

		return true;
	}

	/**
	 * Code 5 is the category these three posts carry.
	 */
	@Override
	public final void onStart(UpdateItem item) {
		PadCheckView.postMessageArg3(this.view, 5, item);
	}

	@Override
	public final void onProgress(UpdateItem item) {
		PadCheckView.postMessageArg1(this.view, 5, item);
	}

	@Override
	public final void onFinish(UpdateItem item) {
		PadCheckView.postMessageArg2(this.view, 5, item);
	}

}
