/*
 * Runs one tick of a download scheduler that reposts itself on the service's work handler every
 * second. While holding the service lock, it sorts stopped downloads into succeeded and failed
 * lists and removes them from the task map and the downloading list. It then starts waiting tasks
 * until three are downloading and records each one in the DAO. Still under the lock, it calls
 * updateProgress for every downloading task and refreshes the progress notification from the task
 * map. After releasing the lock, it reports through the callback handler: 0 for failed, 1 for
 * succeeded, 5 for started, 2 for those still downloading, and -1 when nothing happened and both
 * queues are empty.
 */
package unnamed;

import com.tencent.qqpadsecure.service.DownloadService;

import java.util.ArrayList;
import java.util.List;

public final class DownloadRunnable
  implements Runnable
{
  private DownloadService service;

  public DownloadRunnable(DownloadService paramDownloadService)
  {
    this.service = paramDownloadService;
  }

  /**
   * Passes each task to the downloader's updateProgress, the same call made on stopped tasks.
   */
  private void saveTasks(List<SoftItemSnapshot> tasks)
  {
    for (SoftItemSnapshot localSoftItemSnapshot : tasks)
      DownloadService.getDownloader(this.service).updateProgress(localSoftItemSnapshot);
  }

  @Override
  public final void run()
  {
    ArrayList<SoftItemSnapshot> succeeded = new ArrayList<>();
    ArrayList<SoftItemSnapshot> failed = new ArrayList<>();
    ArrayList<SoftItemSnapshot> started = new ArrayList<>();
    // The shared lists and the task map change only under this lock, so code locking the same
    // object sees them in a consistent state.
    synchronized (DownloadService.getLock(this.service))
    {
      List<SoftItemSnapshot> stopped = DownloadService.getDownloader(this.service).findStoppedDownloads();
      if (stopped.size() > 0)
      {
        for (SoftItemSnapshot task : stopped)
        {
          DownloadService.getDownloader(this.service).updateProgress(task);
          // State 3 means the download succeeded; anything else is marked failed (4)
          if (task.state == 3)
          {
            succeeded.add(task);
          }
          else
          {
            task.state = 4;
            failed.add(task);
          }
          DownloadService.getTaskMap(this.service).remove(task.pkgName);
        }
        DownloadService.getDownloading(this.service).removeAll(succeeded);
        DownloadService.getDownloading(this.service).removeAll(failed);
      }
      // At most three downloads run at once; fill free slots from the waiting queue
      if ((DownloadService.getDownloading(this.service).size() < 3) && (DownloadService.getWaiting(this.service).size() > 0))
      {
        // Example: 1 downloading and 5 waiting give freeSlots = 2, so the first two waiting tasks
        // start.
        int freeSlots = 3 - DownloadService.getDownloading(this.service).size();
        // The subList view is copied into started before removeAll, because changing waiting would
        // invalidate the view.
        started.addAll(DownloadService.getWaiting(this.service).subList(0, Math.min(freeSlots, DownloadService.getWaiting(this.service).size())));
        DownloadService.getWaiting(this.service).removeAll(started);
        DownloadService.getDownloading(this.service).addAll(started);
        for (SoftItemSnapshot localSoftItemSnapshot : started)
        {
          localSoftItemSnapshot.state = 1;
          // pid takes the value returned by startDownload.
          localSoftItemSnapshot.pid = DownloadService.getDownloader(this.service).startDownload(localSoftItemSnapshot.description, localSoftItemSnapshot.pkgName);
          // Any earlier record for the package is deleted first, leaving one record per package.
          DownloadRecord oldRecord = DownloadService.getDao(this.service).queryByPkg(localSoftItemSnapshot.pkgName);
          if (oldRecord != null)
            DownloadService.getDao(this.service).deleteByPkg(oldRecord.pkgName);
          DownloadRecord record = new DownloadRecord();
          record.pkgName = localSoftItemSnapshot.pkgName;
          record.appName = localSoftItemSnapshot.appName;
          record.certMd5 = localSoftItemSnapshot.certMd5;
          record.versionCode = localSoftItemSnapshot.versionCode;
          record.state = 0;
          record.fileSize = localSoftItemSnapshot.fileSize;
          // The download address is stored from description and the logo address from path.
          record.url = localSoftItemSnapshot.description;
          record.logoUrl = localSoftItemSnapshot.path;
          DownloadService.getDao(this.service).insertInfo(record);
        }
      }
      saveTasks(DownloadService.getDownloading(this.service));
      DownloadService.getNotifications(this.service).showProgressNotification(new ArrayList(DownloadService.getTaskMap(this.service).values()));
    }
    // Callbacks are sent after the lock is released.
    if (failed.size() > 0)
      DownloadService.getCallbackHandler(this.service).sendTaskMessage(0, DownloadService.toTaskMap(this.service, failed));
    if (succeeded.size() > 0)
      DownloadService.getCallbackHandler(this.service).sendTaskMessage(1, DownloadService.toTaskMap(this.service, succeeded));
    if (started.size() > 0)
      DownloadService.getCallbackHandler(this.service).sendTaskMessage(5, DownloadService.toTaskMap(this.service, started));
    if (DownloadService.getDownloading(this.service).size() > 0)
      DownloadService.getCallbackHandler(this.service).sendTaskMessage(2, DownloadService.toTaskMap(this.service, DownloadService.getDownloading(this.service)));
    if ((failed.size() == 0) && (succeeded.size() == 0) && (started.size() == 0) && (DownloadService.getDownloading(this.service).size() == 0) && (DownloadService.getWaiting(this.service).size() == 0))
      DownloadService.getCallbackHandler(this.service).sendTaskMessage(-1, null);
    Logger.logInfo("DownloadService", String.format("run: %d, success:%d, fail:%d, start:%d",
        Integer.valueOf(DownloadService.getDownloading(this.service).size()),
        Integer.valueOf(succeeded.size()), Integer.valueOf(failed.size()), Integer.valueOf(started.size())));
    // Reposts unconditionally, even after the idle -1 message.
    DownloadService.getWorkHandler(this.service).postDelayed(this, 1000L);
  }
}
