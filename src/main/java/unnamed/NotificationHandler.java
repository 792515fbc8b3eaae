/*
 * Posts or cancels notifications on the given looper through the sender's manager. Message what 0
 * posts obj as a Notification with id arg1, what 1 cancels id arg1, and other codes are ignored.
 */
package unnamed;

import android.app.Notification;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class NotificationHandler extends Handler
{
  private NotificationSender sender;

  public NotificationHandler(NotificationSender sender, Looper paramLooper, NotificationHelper paramNotificationHelper)
  {
    super(paramLooper);
    this.sender = sender;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    int id = paramMessage.arg1;
    switch (paramMessage.what)
    {
    case 0:
      this.sender.manager.notify(id, (Notification)paramMessage.obj);
      break;
    case 1:
      this.sender.manager.cancel(id);
      break;
    default:
      break;
    }
  }
}
