/*
 * Fetches a URL with the HTTP client from NetworkRequestClient and streams the body, inflated if
 * asked, into a temporary file beside the target. The file is moved into place only after it is
 * fully written. cancel may run on another thread: it sets a flag and aborts the live request, and
 * start uses that flag to choose the error code for the resulting IOException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tencent.tmsecure.constants.ErrorCode;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Downloads one update file into saveDir + fileName. start blocks until the file is written; a
 * failure is reported to the listener as a Bundle with "errcode": ErrorCode.ERR_CANCEL after
 * cancel(), otherwise a network code (see WupHttpClient).
 */
public final class FileDownloadTask extends NetworkRequestClient
{
	public String saveDir;
	public String fileName;
	/** 1 = the app's own package, left readable for the installer. */
	public int fileType;
	/**
	 * Volatile so that start and cancel, running on different threads, see each other's writes to
	 * the request and the flag.
	 */
	private volatile HttpGet request = null;
	private volatile boolean canceled = false;

	public FileDownloadTask(Context context)
	{
	}

	/**
	 * @param inflate true when the body is deflate-compressed (urls ending in "?m=def")
	 */
	public final void start(String url, boolean inflate)
	{
		// saveDir is joined to fileName with no separator, so it must end with one; for example
		// "/sdcard/dl/" plus "a.apk" gives "/sdcard/dl/a.apk" and the temp file
		// "/sdcard/dl/a.apk.tmp".
		File target = new File(this.saveDir + this.fileName);
		File temp = new File(target.getPath() + ".tmp");
		try
		{
			this.request = new HttpGet(url);
			HttpResponse response = createHttpClient().execute(this.request);
			int status = response.getStatusLine().getStatusCode();
			if (status != 200)
			{
				// The status is folded into the code: a 404 is reported as ERR_NETWORK - 404, so
				// subtracting the code from ERR_NETWORK gives back the status.
				fail(ErrorCode.ERR_NETWORK - status);
				return;
			}
			InputStream in = response.getEntity().getContent();
			if (inflate)
				in = new InflaterInputStream(in);
			OutputStream out = new FileOutputStream(temp);
			try
			{
				byte[] buf = new byte[4096];
				int n;
				// Copies in 4 KB chunks until read signals end of stream.
				while ((n = in.read(buf)) > 0)
					out.write(buf, 0, n);
			}
			finally
			{
				out.close();
				in.close();
			}
			// The old file stays until the new one is complete.
			if (!temp.renameTo(target))
				throw new IOException("rename failed: " + target);
			if (this.fileType == 1)
				target.setReadable(true, false);
		}
		catch (IOException e)
		{
			Logger.logError("FileDownloadTask", "download error:" + e.getMessage());
			// Only the temp file is removed on failure, so an earlier complete target file stays.
			temp.delete();
			// An abort from cancel shows up here as an IOException; the flag is what tells it
			// apart from a real network failure.
			fail(this.canceled ? ErrorCode.ERR_CANCEL : ErrorCode.ERR_NETWORK);
		}
	}

	private void fail(int errcode)
	{
		Bundle data = new Bundle();
		data.putInt("errcode", errcode);
		dispatchNetworkEvent(errcode, data);
	}

	public final void cancel()
	{
		// The flag is set before the abort, so the IOException that the abort causes is reported
		// as ERR_CANCEL.
		this.canceled = true;
		if (this.request != null)
			this.request.abort();
	}
}
