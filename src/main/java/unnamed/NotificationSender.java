package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class NotificationSender {
	
	public Handler handler;
	public NotificationManager manager;

	public NotificationSender(){
		
	}
		
	/**
	 * The handler runs on the context's main looper, so messages are handled on the UI thread
	 * whichever thread sends them.
	 */
	public NotificationSender(NotificationHelper helper, Context context, NotificationManager manager) {
		this.manager = manager;
		handler = new NotificationHandler(this, context.getMainLooper(), helper);
	}
	
	public void cancelNotification(int id){
		// Message 1 carries only the id in arg1; message 0 also carries the notification in obj.
		Message msg = handler.obtainMessage(1);
		msg.arg1 = id;
		handler.sendMessage(msg);
	}
	
	public void sendNotification(int id, Notification notification)
	{
		Message msg = handler.obtainMessage(0);
		msg.obj = notification;
		msg.arg1 = id;
		handler.sendMessage(msg);
	}
}
