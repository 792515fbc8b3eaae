/*
 * Builds the app's download and service notifications and hands them to a NotificationSender built
 * over the system NotificationManager. Paused and failed notices are per package and replace any
 * earlier notice for that package. The progress notice merges all active snapshots into one entry
 * with a progress bar and clears their per-package notices. The service notice is ongoing and
 * depends on a Settings flag. Every content intent opens MainActivity, and getInstance creates one
 * instance lazily from the application context without synchronization.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.widget.RemoteViews;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.service.DownloadService;
import com.tencent.qqpadsecure.service.QQPadApplication;
import com.tencent.qqpadsecure.ui.activity.MainActivity;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Per-package notifications use pkgName.hashCode() as the id, the progress notification uses 10
 * and the service notification uses 6. cancelNotification and cancelByKey cancel the notification
 * with that id through the sender.
 */
public final class NotificationHelper
{
  private static NotificationHelper instance = null;
  private Context context = QQPadApplication.getAppContext();
  private NotificationSender sender;
  private RingtoneManager ringtone;

  private NotificationHelper()
  {
    Settings.getSettings();
    this.context.getSystemService(Context.AUDIO_SERVICE);
    this.sender = new NotificationSender(this, this.context, (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE));
    this.ringtone = new RingtoneManager(this.context);
    // A newly played ringtone stops the one playing before it.
    this.ringtone.setStopPreviousRingtone(true);
    this.context.getSystemService(Context.VIBRATOR_SERVICE);
  }

  public static NotificationHelper getInstance()
  {
    if (instance == null)
      instance = new NotificationHelper();
    return instance;
  }

  public final void cancelNotification(int id)
  {
    this.sender.cancelNotification(id);
  }

  /**
   * Posts an auto-cancel warning notice with the app name as title and the paused text as body;
   * tapping it opens MainActivity.
   */
  public final void showPausedNotification(SoftItemSnapshot paramSoftItemSnapshot)
  {
    // The same pkgName.hashCode() value is the id cancelled first, the PendingIntent request code
    // and the notification id, so cancelByKey(pkgName) targets this notification.
    this.sender.cancelNotification(paramSoftItemSnapshot.pkgName.hashCode());
    Notification notification = new Notification();
    notification.icon = android.R.drawable.stat_sys_warning;
    Intent intent = new Intent(this.context, MainActivity.class);
    // An existing MainActivity is brought forward instead of stacked, and NEW_TASK is required
    // when starting from a non-activity context.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    notification.when = System.currentTimeMillis();
    notification.tickerText = paramSoftItemSnapshot.appName + this.context.getResources().getString(R.string.XIA_ZAI_ZAN_TING);
    String pausedText = this.context.getResources().getString(R.string.XIA_ZAI_ZAN_TING);
    // A request code per package keeps each package's PendingIntent distinct. FLAG_UPDATE_CURRENT
    // refreshes the extras of a matching intent.
    PendingIntent pendingIntent = PendingIntent.getActivity(this.context, paramSoftItemSnapshot.pkgName.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    notification.setLatestEventInfo(this.context, paramSoftItemSnapshot.appName, pausedText, pendingIntent);
    // Tapping the notification dismisses it.
    notification.flags = Notification.FLAG_AUTO_CANCEL;
    this.sender.sendNotification(paramSoftItemSnapshot.pkgName.hashCode(), notification);
  }

  public final void cancelByKey(String pkgName)
  {
    // Clears the per-package notice posted by showPausedNotification or showFailedNotifications
    // for that package.
    this.sender.cancelNotification(pkgName.hashCode());
  }

  /**
   * Applies the same per-package steps as showPausedNotification to each snapshot, using the
   * failure text. Each snapshot replaces its own package's earlier notice.
   */
  public final void showFailedNotifications(Collection<SoftItemSnapshot> snapshots)
  {
    for (SoftItemSnapshot localSoftItemSnapshot : snapshots)
    {
      this.sender.cancelNotification(localSoftItemSnapshot.pkgName.hashCode());
      Notification localNotification = new Notification();
      localNotification.icon = android.R.drawable.stat_sys_warning;
      Intent localIntent = new Intent(this.context, MainActivity.class);
      localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      localNotification.when = System.currentTimeMillis();
      localNotification.tickerText = localSoftItemSnapshot.appName + this.context.getResources().getString(R.string.XIA_ZAI_SHI_BAI);
      String failedText = this.context.getResources().getString(R.string.XIA_ZAI_SHI_BAI);
      PendingIntent pendingIntent = PendingIntent.getActivity(this.context, localSoftItemSnapshot.pkgName.hashCode(), localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      localNotification.setLatestEventInfo(this.context, localSoftItemSnapshot.appName, failedText, pendingIntent);
      localNotification.flags = Notification.FLAG_AUTO_CANCEL;
      this.sender.sendNotification(localSoftItemSnapshot.pkgName.hashCode(), localNotification);
    }
  }

  public final void showProgressNotification(List<SoftItemSnapshot> snapshots)
  {
    // An empty list only cancels the shared id 10 and posts nothing.
    if (snapshots.size() == 0)
    {
      this.sender.cancelNotification(10);
    }
    else
    {
      Notification localNotification = new Notification();
      localNotification.icon = android.R.drawable.stat_sys_download;
      Intent localIntent = new Intent(this.context, MainActivity.class);
      // MainActivity receives the extra "tab" = 107 when opened from the progress notice.
      localIntent.putExtra("tab", 107);
      localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      localNotification.when = System.currentTimeMillis();
      RemoteViews localRemoteViews = new RemoteViews(this.context.getPackageName(), R.layout.layout_download_notice_with_progressbar);
      // Each name is prefixed with a comma, and substring(1) below drops the first one, so apps A
      // and B show as "A,B".
      StringBuffer names = new StringBuffer();
      Iterator<SoftItemSnapshot> snapshotIterator = snapshots.iterator();
      while (snapshotIterator.hasNext())
        names.append("," + snapshotIterator.next().appName);
      long downloadedBytes = 0L;
      // Starts at 1 so the ratio below never divides by zero
      long totalBytes = 1L;
      for (SoftItemSnapshot localSoftItemSnapshot : snapshots)
      {
        // The package's own notice is cleared, so the package appears only in the combined
        // progress notice.
        this.sender.cancelNotification(localSoftItemSnapshot.pkgName.hashCode());
        // downloadedBytes sums the sizes of the temp files, and totalBytes sums fileSize on top of
        // its initial 1.
        downloadedBytes += DownloadService.tmpFile(localSoftItemSnapshot.pkgName).length();
        totalBytes += localSoftItemSnapshot.fileSize;
      }
      int percent;
      if (totalBytes != 0L)
        percent = (int)((float)downloadedBytes / totalBytes * 100.0F);
      else
        percent = 0;
      localRemoteViews.setTextViewText(R.id.title, names.substring(1));
      localRemoteViews.setProgressBar(R.id.progressBar, 100, percent, false);
      localRemoteViews.setTextViewText(R.id.info, String.format("%d%%", Integer.valueOf(percent)));
      localNotification.tickerText = this.context.getResources().getString(R.string.KAI_SHI_XIA_ZAI);
      localNotification.contentView = localRemoteViews;
      // The request code and the notification id are both 10.
      localNotification.contentIntent = PendingIntent.getActivity(this.context, 10, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      this.sender.sendNotification(10, localNotification);
    }
  }

  public final Notification showServiceNotification()
  {
    // When notifications are disabled, cancels id 6 and returns null, so callers must handle
    // null.
    if (!Settings.getSettings().isNotificationEnabled())
    {
      this.sender.cancelNotification(6);
      return null;
    }
    Notification notification = new Notification();
    notification.icon = R.drawable.location_show_logo;
    notification.when = System.currentTimeMillis();
    // The user cannot swipe the notification away.
    notification.flags |= Notification.FLAG_ONGOING_EVENT;
    Intent localIntent = new Intent();
    localIntent.setClass(this.context, MainActivity.class);
    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    localIntent.setClass(this.context, MainActivity.class);
    PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    notification.tickerText = this.context.getResources().getString(R.string.qq_service_start);
    String title = this.context.getResources().getString(R.string.app_name);
    String text = this.context.getResources().getString(R.string.give_you_save);
    notification.setLatestEventInfo(this.context, title, text, pendingIntent);
    // The same Notification object posted under id 6 is returned to the caller.
    this.sender.sendNotification(6, notification);
    return notification;
  }
}
