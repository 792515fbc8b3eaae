/*
 * Shows one toast when the main looper runs it; a resId of -1 shows the text string, and any other
 * value shows that string resource.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable{

	private int resId;
	private Context context;
	private int duration;
	private String text;
	
	ToastRunnable(int resId, Context context, String text,
			int duration) {
		this.resId = resId;
		this.context = context;
		this.text = text;
		this.duration = duration;
	}

	@Override
	public final void run() {
		if (resId == -1)
			Toast.makeText(context, text, duration).show();
		else
			Toast.makeText(context, resId, duration).show();
	}

}
