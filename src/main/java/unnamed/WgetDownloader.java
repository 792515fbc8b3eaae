package unnamed;

import android.content.Context;

import com.tencent.qqpadsecure.service.DownloadService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WgetDownloader {
	public DownloadService service;
	public Context context;
	public String wgetArgs;

	public WgetDownloader() {
	}

	public WgetDownloader(DownloadService service) {
		this.service = service;
		// The three %s are filled in order: log name, temp file name, then URL. For example, pkg
		// "a.b" logs to tmpDir/a.b.log.
		this.wgetArgs = ("-c -b -t 3 -T 20 -o " + DownloadService.tmpDir + File.separator + "%s.log -O " + DownloadService.tmpDir + File.separator + "%s.apk.tmp %s");
		prepareWget();
	}

	public static void killProcess(int pid) {
		// Zero and negative pids name process groups in kill, so only positive pids are sent.
		if (pid > 0)
			DownloadListener.execCommand(null,("kill -9 " + pid).split("\\s+"));
	}

	// Starts wget in the background and returns its pid parsed from the output, or -1
	public int startDownload(String url, String pkg) {
		File logFile = DownloadService.logFile(pkg);
		// Removes an old log so updateProgress cannot read a previous run's "100%".
		if (logFile.exists())
			logFile.delete();
		String[] command = formatArgs("./wget " + this.wgetArgs, new Object[] { pkg, pkg, url });
		int pid = -1;
		try {
			String[] output = DownloadListener.execCommand(
					this.context.getDir("wget", Context.MODE_PRIVATE), command);
			// wget -b prints "Continuing in background, pid 1234." Splitting on spaces and dots
			// makes token 4 "1234". Any failure leaves -1.
			pid = Integer.valueOf(output[0].split("[\\s.]")[4]);
		} catch (Exception e) {
			;
		}
		return pid;
	}

	// Splits the template into arguments first, then fills each %s in order
	private static String[] formatArgs(String template, Object[] values) {
		// The template is split before filling, so each value stays inside one argument even if it
		// holds spaces.
		String[] parts = template.split("\\s");
		int next = 0;
		for (int k = 0; k < parts.length; k++) {
			int count = 0;
			for (int p = parts[k].indexOf("%s"); p >= 0; p = parts[k].indexOf("%s", p + 2))
				count++;
			parts[k] = String.format(parts[k], Arrays.copyOfRange(values, next, next + count));
			next += count;
		}
		return parts;
	}

	public void prepareWget() {
		this.context = this.service;

		File dirFile = new File(DownloadService.downloadRoot);
		if (!dirFile.exists())
			dirFile.mkdir();
		File wgetDir = new File(DownloadService.tmpDir);
		if (!wgetDir.exists())
			wgetDir.mkdir();

		String wgetPath = DataClearSettings.getCommonFilePath(this.context, "wget",
				this.context.getDir("wget", Context.MODE_PRIVATE).toString());
		try {
			String chmodCmd = "chmod 700 " + wgetPath;
			Runtime.getRuntime().exec(chmodCmd);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Updates size, progress, speed and remaining time from the wget log
	public void updateProgress(SoftItemSnapshot item) {
		File logFile = DownloadService.logFile(item.pkgName);
		if (logFile.exists()) {
			String wgetLogStr = DataClearSettings.readFileToString(logFile);
			// Either marker means the download finished: state 3, full completion, no time left.
			if ((!wgetLogStr.contains("100%"))
					&& (!wgetLogStr
							.contains("The file is already fully retrieved; nothing to do."))) {
				if ((wgetLogStr.contains("Length: "))
						&& (wgetLogStr.contains("Saving to: "))) {
					// A negative fileSize means the size is still unknown. It is parsed once and
					// stored in the record. For example, "Length: 123456 (121K)" gives 123456.
					if (item.fileSize < 0L) {
						// Size is the number between "Length: " and " ("
						int index = 8;
						index += wgetLogStr.indexOf("Length: ");
						int sizeEnd = wgetLogStr.indexOf('(', index);
						item.fileSize = Integer
								.parseInt(wgetLogStr.substring(index,
										sizeEnd - 1));

						DownloadRecord record = DownloadService
								.getDao(this.service).queryByPkg(
										item.pkgName);
						record.fileSize = item.fileSize;
						DownloadService.getDao(this.service).updateInfo(
								record);
					}
					long downloadedBytes = DownloadService.tmpFile(
							item.pkgName).length();
					// lastPollBytes keeps the bytes seen at the last poll and lastPollTime the time of
					// that poll. The first time is set 1000 ms back so elapsed is never zero.
					if (item.lastPollBytes == -1L)
						item.lastPollBytes = downloadedBytes;
					if (item.lastPollTime == -1L)
						item.lastPollTime = (System
								.currentTimeMillis() - 1000L);
					long elapsed = System.currentTimeMillis()
							- item.lastPollTime;
					item.completion = Math.min(1.0F,
							(float) downloadedBytes / (float) item.fileSize);
					item.state = 2;
					// Uses the speed from the previous poll before speed is updated below. For
					// example, 500000 bytes left at 100 bytes/ms gives 5 seconds.
					item.remainingTime = ((float) (item.fileSize - downloadedBytes)
							/ item.speed / 1000.0F);
					item.speed = ((float) (downloadedBytes - item.lastPollBytes) / (float) elapsed);
					item.lastPollBytes = downloadedBytes;
					item.lastPollTime = System.currentTimeMillis();
					Logger.logInfo("DownloadService", String.format(
							"pkd:%d pkg:%S size:%d state:%d progress:%f downSpeed:%f remainTime:%f", new Object[] {
							Integer.valueOf(item.pid),
							item.pkgName,
							Long.valueOf(item.fileSize),
							Integer.valueOf(item.state),
							Float.valueOf(item.completion),
							Float.valueOf(item.speed),
							Float.valueOf(item.remainingTime) }));
				}
			} else {
				item.state = 3;
				item.completion = 1.0F;
				item.remainingTime = 0.0F;
			}
		}
	}

	// Returns the downloads whose wget process is no longer listed by ps
	public List<SoftItemSnapshot> findStoppedDownloads() {
		List<SoftItemSnapshot> stopped = new ArrayList<SoftItemSnapshot>();
		String[] psLines = DownloadListener.execCommand(
				null, "ps", "-ef");
		// Line 0 of ps is the header. The pid is the second column (after the user), sorted here
		// for binarySearch.
		int[] pids = new int[psLines.length - 1];
		for (int i = 1; i < psLines.length; i++)
			pids[(i - 1)] = Integer.parseInt(psLines[i].split("\\s+")[1]);

		Arrays.sort(pids);
		for (int j = 0; j < DownloadService.getDownloading(this.service).size(); j++){
			// Each download's wget pid is looked up. An item whose pid is absent counts as
			// stopped.
			if (Arrays.binarySearch(pids,
					((SoftItemSnapshot) DownloadService.getDownloading(this.service).get(j)).pid) >= 0)
				continue;
			stopped.add((SoftItemSnapshot) DownloadService.getDownloading(this.service).get(j));
		}			
		return stopped;
	}

}
