package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
    this.context.getSystemService("audio");
    this.sender = new NotificationSender(this, this.context, (NotificationManager)this.context.getSystemService("notification"));
    this.ringtone = new RingtoneManager(this.context);
    // Starting a new ringtone stops the one playing before it.
    this.ringtone.setStopPreviousRingtone(true);
    this.context.getSystemService("vibrator");
  }

  public static NotificationHelper getInstance()
  {
    if (instance == null)
      instance = new NotificationHelper();
    return instance;
  }

  public final void cancelNotification(int paramInt)
  {
    this.sender.cancelNotification(paramInt);
  }

  public final void showPausedNotification(SoftItemSnapshot paramSoftItemSnapshot)
  {
    String str1 = paramSoftItemSnapshot.pkgName;
    // The same pkgName.hashCode() value is the id cancelled first, the PendingIntent request code
    // and the notification id, so cancelByKey(pkgName) targets this notification.
    this.sender.cancelNotification(str1.hashCode());
    Notification localNotification = new Notification();
    localNotification.icon = android.R.drawable.stat_sys_warning;
    Intent localIntent = new Intent(this.context, MainActivity.class);
    // 0x34000000 is FLAG_ACTIVITY_NEW_TASK | CLEAR_TOP | SINGLE_TOP. An existing MainActivity is
    // brought forward instead of stacked, and NEW_TASK is required when starting from a
    // non-activity context.
    localIntent.setFlags(872415232);
    localNotification.when = System.currentTimeMillis();
    String str2 = paramSoftItemSnapshot.appName;
    String str3 = this.context.getResources().getString(R.string.XIA_ZAI_ZAN_TING);
    localNotification.tickerText = (str2 + str3);
    Context localContext1 = this.context;
    String str4 = paramSoftItemSnapshot.appName;
    Resources localResources1 = this.context.getResources();
    int i = R.string.XIA_ZAI_ZAN_TING;
    String str5 = localResources1.getString(i);
    Context localContext2 = this.context;
    int j = paramSoftItemSnapshot.pkgName.hashCode();
    // A request code per package keeps each package's PendingIntent distinct. 134217728 is
    // FLAG_UPDATE_CURRENT, which refreshes the extras of a matching intent.
    PendingIntent localPendingIntent = PendingIntent.getActivity(localContext2, j, localIntent, 134217728);
    localNotification.setLatestEventInfo(localContext1, str4, str5, localPendingIntent);
    // 16 is FLAG_AUTO_CANCEL, so tapping the notification dismisses it.
    localNotification.flags = 16;
    int k = paramSoftItemSnapshot.pkgName.hashCode();
    this.sender.sendNotification(k, localNotification);
  }

  public final void cancelByKey(String paramString)
  {
    this.sender.cancelNotification(paramString.hashCode());
  }

  /**
   * Same layout as the paused notice but with the failure text, posting one notification per
   * package.
   */
  public final void showFailedNotifications(Collection<SoftItemSnapshot> paramCollection)
  {
    for (SoftItemSnapshot localSoftItemSnapshot : paramCollection)
    {
      String str1 = localSoftItemSnapshot.pkgName;
      this.sender.cancelNotification(str1.hashCode());
      Notification localNotification = new Notification();
      localNotification.icon = android.R.drawable.stat_sys_warning;
      Intent localIntent = new Intent(this.context, MainActivity.class);
      localIntent.setFlags(872415232);
      localNotification.when = System.currentTimeMillis();
      String str2 = localSoftItemSnapshot.appName;
      String str3 = this.context.getResources().getString(R.string.XIA_ZAI_SHI_BAI);
      localNotification.tickerText = (str2 + str3);
      Context localContext1 = this.context;
      String str4 = localSoftItemSnapshot.appName;
      Resources localResources = this.context.getResources();
      int i = R.string.XIA_ZAI_SHI_BAI;
      String str5 = localResources.getString(i);
      Context localContext2 = this.context;
      int j = localSoftItemSnapshot.pkgName.hashCode();
      PendingIntent localPendingIntent = PendingIntent.getActivity(localContext2, j, localIntent, 134217728);
      localNotification.setLatestEventInfo(localContext1, str4, str5, localPendingIntent);
      localNotification.flags = 16;
      int k = localSoftItemSnapshot.pkgName.hashCode();
      this.sender.sendNotification(k, localNotification);
    }
  }

  public final void showProgressNotification(List<SoftItemSnapshot> paramList)
  {
    // An empty list only cancels the shared id 10 and posts nothing.
    if (paramList.size() == 0)
    {
      this.sender.cancelNotification(10);
    }
    else
    {
      Notification localNotification = new Notification();
      localNotification.icon = android.R.drawable.stat_sys_download;
      Intent localIntent = new Intent(this.context, MainActivity.class);
      localIntent.putExtra("tab", 107);
      localIntent.setFlags(872415232);
      localNotification.when = System.currentTimeMillis();
      RemoteViews localRemoteViews = new RemoteViews(this.context.getPackageName(), R.layout.layout_download_notice_with_progressbar);
      StringBuffer localStringBuffer = new StringBuffer();
      Iterator<SoftItemSnapshot> localIterator1 = paramList.iterator();
      // Each name gets a leading comma, and substring(1) below strips the first one. Example:
      // ["A","B"] gives ",A,B", shown as "A,B". The list is non-empty here.
      while (localIterator1.hasNext())
        localStringBuffer.append("," + localIterator1.next().appName);
      long l1 = 0L;
      // Starts at 1 so the ratio below never divides by zero
      long l2 = 1L;
      for (SoftItemSnapshot localSoftItemSnapshot : paramList)
      {
        String str = localSoftItemSnapshot.pkgName;
        this.sender.cancelNotification(str.hashCode());
        // l1 sums the sizes of the temp files, and l2 sums lastUpdate on top of its initial 1.
        l1 += DownloadService.tmpFile(localSoftItemSnapshot.pkgName).length();
        l2 += localSoftItemSnapshot.lastUpdate;
      }
      int j;
      if (l2 != 0L)
        j = (int)((float)l1 / l2 * 100.0F);
      else
        j = 0;
      localRemoteViews.setTextViewText(R.id.title, localStringBuffer.substring(1));
      localRemoteViews.setProgressBar(R.id.progressBar, 100, j, false);
      localRemoteViews.setTextViewText(R.id.info, String.format("%d%%", Integer.valueOf(j)));
      localNotification.tickerText = this.context.getResources().getString(R.string.KAI_SHI_XIA_ZAI);
      localNotification.contentView = localRemoteViews;
      // Request code 10 matches the notification id.
      localNotification.contentIntent = PendingIntent.getActivity(this.context, 10, localIntent, 134217728);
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
    Notification localNotification = new Notification();
    int i = R.drawable.location_show_logo;
    localNotification.icon = i;
    localNotification.when = System.currentTimeMillis();
    // 2 is FLAG_ONGOING_EVENT, so the user cannot swipe the notification away.
    localNotification.flags |= 2;
    Intent localIntent = new Intent();
    localIntent.setClass(this.context, MainActivity.class);
    int k = 872415232;
    localIntent.setFlags(k);
    Context localContext1 = this.context;
    localIntent.setClass(localContext1, MainActivity.class);
    Context localContext2 = this.context;
    int m = 0;
    PendingIntent localPendingIntent = PendingIntent.getActivity(localContext2, m, localIntent, 134217728);
    Resources localResources1 = this.context.getResources();
    int i1 = R.string.qq_service_start;
    localNotification.tickerText = localResources1.getString(i1);
    Context localContext3 = this.context;
    Resources localResources2 = this.context.getResources();
    int i2 = R.string.app_name;
    String str1 = localResources2.getString(i2);
    Resources localResources3 = this.context.getResources();
    int i3 = R.string.give_you_save;
    String str2 = localResources3.getString(i3);
    localNotification.setLatestEventInfo(localContext3, str1, str2, localPendingIntent);
    this.sender.sendNotification(6, localNotification);
    return localNotification;
  }
}
