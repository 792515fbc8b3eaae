package unnamed;

import com.tencent.qqpadsecure.service.DownloadService;

import java.util.ArrayList;
import java.util.List;

/**
 * Download scheduler that re-posts itself every second on the work handler, so a single run() call
 * starts the loop.
 */
public final class DownloadRunnable
  implements Runnable
{
  private DownloadService service;

  public DownloadRunnable(DownloadService paramDownloadService)
  {
    this.service = paramDownloadService;
  }

  private void saveTasks(List<SoftItemSnapshot> paramList)
  {
    for (SoftItemSnapshot localSoftItemSnapshot : paramList)
      DownloadService.getDownloader(this.service).updateProgress(localSoftItemSnapshot);
  }

  @Override
  public final void run()
  {
    ArrayList<SoftItemSnapshot> localArrayList1 = new ArrayList<>();
    ArrayList<SoftItemSnapshot> localArrayList2 = new ArrayList<>();
    ArrayList<SoftItemSnapshot> localArrayList3 = new ArrayList<>();
    // Queue and map changes happen under the service lock. Callbacks are dispatched after the lock
    // is released.
    synchronized (DownloadService.getLock(this.service))
    {
      List<SoftItemSnapshot> localList1 = DownloadService.getDownloader(this.service).findStoppedDownloads();
      if (localList1.size() > 0)
      {
        for (SoftItemSnapshot localSoftItemSnapshot3 : localList1)
        {
          // Every finished task is saved before its state is checked.
          DownloadService.getDownloader(this.service).updateProgress(localSoftItemSnapshot3);
          // State 3 means the download succeeded; anything else is marked failed (4)
          if (localSoftItemSnapshot3.scanState == 3)
          {
            localArrayList1.add(localSoftItemSnapshot3);
          }
          else
          {
            localSoftItemSnapshot3.scanState = 4;
            localArrayList2.add(localSoftItemSnapshot3);
          }
          // Removed from the task map in both cases; removed from the downloading list below.
          DownloadService.getTaskMap(this.service).remove(localSoftItemSnapshot3.pkgName);
        }
        DownloadService.getDownloading(this.service).removeAll(localArrayList1);
        DownloadService.getDownloading(this.service).removeAll(localArrayList2);
      }
      // At most three downloads run at once; fill free slots from the waiting queue
      if ((DownloadService.getDownloading(this.service).size() < 3) && (DownloadService.getWaiting(this.service).size() > 0))
      {
        // Example: 1 downloading and 5 waiting give i = 2, so the first two waiting tasks start.
        int i = 3 - DownloadService.getDownloading(this.service).size();
        // subList is a view; addAll copies it before removeAll changes the waiting list.
        localArrayList3.addAll(DownloadService.getWaiting(this.service).subList(0, Math.min(i, DownloadService.getWaiting(this.service).size())));
        DownloadService.getWaiting(this.service).removeAll(localArrayList3);
        DownloadService.getDownloading(this.service).addAll(localArrayList3);
        for (SoftItemSnapshot localSoftItemSnapshot : localArrayList3)
        {
          localSoftItemSnapshot.scanState = 1;
          // riskType takes the value returned by startDownload.
          localSoftItemSnapshot.riskType = DownloadService.getDownloader(this.service).startDownload(localSoftItemSnapshot.description, localSoftItemSnapshot.pkgName);
          DownloadRecord localDownloadRecord2 = DownloadService.getDao(this.service).queryByPkg(localSoftItemSnapshot.pkgName);
          // Any stored record for the package is replaced by a fresh one with status 0.
          if (localDownloadRecord2 != null)
            DownloadService.getDao(this.service).deleteByPkg(localDownloadRecord2.pkgName);
          DownloadRecord localDownloadRecord1 = new DownloadRecord();
          localDownloadRecord1.pkgName = localSoftItemSnapshot.pkgName;
          localDownloadRecord1.appName = localSoftItemSnapshot.appName;
          localDownloadRecord1.certMd5 = localSoftItemSnapshot.certMd5;
          localDownloadRecord1.versionCode = localSoftItemSnapshot.versionCode;
          localDownloadRecord1.state = 0;
          localDownloadRecord1.fileSize = localSoftItemSnapshot.lastUpdate;
          localDownloadRecord1.url = localSoftItemSnapshot.description;
          localDownloadRecord1.logoUrl = localSoftItemSnapshot.path;
          DownloadService.getDao(this.service).insertInfo(localDownloadRecord1);
        }
      }
      // All active tasks are persisted on every tick.
      saveTasks(DownloadService.getDownloading(this.service));
      // Statistics receive a copy of the task map values.
      DownloadService.getNotifications(this.service).showProgressNotification(new ArrayList(DownloadService.getTaskMap(this.service).values()));
    }
    // Dispatch order is failed (0), succeeded (1), started (5), then all active tasks (2). Code -1
    // is sent only when nothing changed and both queues are empty.
    if (localArrayList2.size() > 0)
      DownloadService.getCallbackHandler(this.service).sendTaskMessage(0, DownloadService.toTaskMap(this.service, localArrayList2));
    if (localArrayList1.size() > 0)
      DownloadService.getCallbackHandler(this.service).sendTaskMessage(1, DownloadService.toTaskMap(this.service, localArrayList1));
    if (localArrayList3.size() > 0)
      DownloadService.getCallbackHandler(this.service).sendTaskMessage(5, DownloadService.toTaskMap(this.service, localArrayList3));
    if (DownloadService.getDownloading(this.service).size() > 0)
      DownloadService.getCallbackHandler(this.service).sendTaskMessage(2, DownloadService.toTaskMap(this.service, DownloadService.getDownloading(this.service)));
    if ((localArrayList2.size() == 0) && (localArrayList1.size() == 0) && (localArrayList3.size() == 0) && (DownloadService.getDownloading(this.service).size() == 0) && (DownloadService.getWaiting(this.service).size() == 0))
      DownloadService.getCallbackHandler(this.service).sendTaskMessage(-1, null);
    Logger.logInfo("DownloadService", String.format("run: %d, success:%d, fail:%d, start:%d",
        Integer.valueOf(DownloadService.getDownloading(this.service).size()),
        Integer.valueOf(localArrayList1.size()), Integer.valueOf(localArrayList2.size()), Integer.valueOf(localArrayList3.size())));
    // Schedules the next tick in one second.
    DownloadService.getWorkHandler(this.service).postDelayed(this, 1000L);
  }
}
