/*
 * Copies files bundled as app assets into the app's files directory and returns the absolute path
 * of the copy, or null when the copy fails. Both copy methods skip the copy when a file already
 * sits at the target path. Instances also serve as a CleanManager.CleanCallback that posts start,
 * progress and finish events to the PadCheckView under code 6.
 */
package unnamed;

import android.content.Context;

import com.tencent.qqpadsecure.view.PadCheckView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetFileHelper implements CleanManager.CleanCallback {
	private PadCheckView view;

	public AssetFileHelper(PadCheckView view) {
		this.view = view;
	}

	public AssetFileHelper() {
	}

	/**
	 * The result is getFilesDir() + "/" + commonFileName. If that file already exists it is
	 * returned as is, without comparing its contents to the asset.
	 */
	public static String extractAssetFile(Context context,
			String commonFileName) {
		String ret = context.getFilesDir() + "/" + commonFileName;

		File f = null;
		InputStream is = null;
		try {
			f = new File(ret);
			if (!f.exists()) {
				is = context.getResources().getAssets()
						.open(commonFileName, Context.MODE_WORLD_READABLE);
				// The buffer is sized from available(), and is read in full.
				byte[] buffer = new byte[is.available()];
				new DataInputStream(is).readFully(buffer);
				is.close();

				if (!f.exists()) {
					// Creates missing parent folders, so a name such as "a/b.dat" can be written
					// under the files directory.
					f.getParentFile().mkdirs();
					f.createNewFile();
				}
				if (!f.canWrite()) {
				}

				FileOutputStream fos = new FileOutputStream(ret);
				fos.write(buffer);
				fos.close();
			}
		} catch (IOException e) {
			// A partly written copy would be taken as whole by the next call.
			new File(ret).delete();
			ret = null;
		}
		return ret;
	}

	/**
	 * The result is the files directory plus the asset name; an existing file there is kept. The
	 * asset is streamed rather than read whole, so memory use does not grow with the asset's size.
	 */
	public static String copyAssetToFiles(Context context, String assetsFile,
			String fsFile) {
		String outFileName = context.getFilesDir().toString() + File.separator
				+ assetsFile;
		InputStream is = null;
		OutputStream os = null;

		try {
			File file = new File(outFileName);
			if (file.exists() == false) {
				if (file.exists()) {
					file.delete();
				}
				is = context.getResources().getAssets()
						.open(assetsFile, Context.MODE_WORLD_READABLE);
				os = new FileOutputStream(file);

				// Copies in 8192-byte chunks: a 20,000-byte asset takes reads of 8192, 8192 and
				// 3616 bytes.
				byte[] bytes = new byte[8192];
				int count;

				while ((count = is.read(bytes)) > 0) {
					os.write(bytes, 0, count);
				}
			}
		} catch (IOException e) {
			// A partly written copy would be taken as whole by the next call.
			new File(outFileName).delete();
			outFileName = null;
			Logger.logError("getCommonFilePath", "getCommonFilePath error");
		} finally {
			// Both streams are closed even after a failed copy, and any error from closing is
			// swallowed, so it does not change the returned path.
			try {
				if (null != is)
					is.close();
				if (null != os)
					os.close();
			} catch (IOException ex) {
			}
		}

		return outFileName;
	}

	/**
	 * Start, progress and finish post through postMessageArg3, postMessageArg1 and postMessageArg2
	 * respectively, each with code 6.
	 */
	@Override
	public final void onStart(UpdateItem item) {
		PadCheckView.postMessageArg3(this.view, 6, item);
	}

	@Override
	public final void onProgress(UpdateItem item) {
		PadCheckView.postMessageArg1(this.view, 6, item);
	}

	@Override
	public final void onFinish(UpdateItem item) {
		PadCheckView.postMessageArg2(this.view, 6, item);
	}

}
