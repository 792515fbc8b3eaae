/*
 * Turns notification posts and cancels from any thread into Message objects for a
 * NotificationHandler on the main looper, and the message's what code (0 post, 1 cancel) picks the
 * action. The handler gets the helper and context when it is built. The no-argument constructor
 * sets neither field, so handler must be assigned before either send method runs or they throw a
 * NullPointerException. invokeMethod is a separate static reflection utility that shares no state
 * with the rest.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class NotificationSender {
	
	/**
	 * Public and reassignable; the send methods read it again on each call.
	 */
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
	
	
	/**
	 * Matches a public method by the runtime classes of args, mapping Integer to int and Boolean
	 * to boolean. A method that takes those boxed types cannot be matched, and a null argument
	 * throws.
	 */
	public static Object invokeMethod(Object receiver, String methodName,
			Object[] args) throws Exception {
		Class receiverClass = receiver.getClass();
		// 得到方法实例
		Class[] parameterTypes=new Class[args.length];
	     // Example: args (5, true) give parameter types (int, boolean), so only a method declared
	     // as m(int, boolean) matches; a subclass argument does not match a parameter declared as
	     // its superclass, because getMethod needs exact types.
	     for(int i=0;i<args.length;i++)
	    {
	    parameterTypes[i]=args[i].getClass();
	    if(parameterTypes[i].equals(Integer.class))
	    	 parameterTypes[i]=Integer.TYPE;
	    else if( parameterTypes[i].equals(Boolean.class))
	    	 parameterTypes[i]=Boolean.TYPE;
	    }
		// getMethod searches public methods, inherited ones included, and throws
		// NoSuchMethodException when no exact match exists; invoke wraps anything the target
		// throws in InvocationTargetException.
		java.lang.reflect.Method method = receiverClass.getMethod(methodName, 
				parameterTypes);
		// 调用此方法对象
		Object retObject = method.invoke(receiver, args);
		return retObject;
	}
	
	public void cancelNotification(int id){
		// Message 1 carries only the id in arg1; message 0 also carries the notification in obj.
		Message msg = handler.obtainMessage(1);
		msg.arg1 = id;
		handler.sendMessage(msg);
	}
	
	public void sendNotification(int id, Notification notification)
	{
		// obtainMessage takes a Message from the shared pool and sets its target to this handler,
		// so sendMessage delivers it there.
		Message msg = handler.obtainMessage(0);
		msg.obj = notification;
		msg.arg1 = id;
		handler.sendMessage(msg);
	}
}
