package unnamed;

import android.app.Notification;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs notification calls on the given looper. what 0 posts obj as a Notification under id arg1,
 * what 1 cancels id arg1, and other codes are ignored.
 */
public final class NotificationHandler extends Handler
{
  private NotificationSender sender;

  public NotificationHandler(NotificationSender sender, Looper looper, NotificationHelper helper)
  {
    super(looper);
    this.sender = sender;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    int id = msg.arg1;
    switch (msg.what)
    {
    case 0:
      this.sender.manager.notify(id, (Notification)msg.obj);
      break;
    case 1:
      this.sender.manager.cancel(id);
      break;
    default:
      break;
    }
  }
}
