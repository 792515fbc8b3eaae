package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public abstract class ToastHelper {
	/**
	 * Shared by all callers. The start value -1 lets the first toast through.
	 */
	private static long lastToastTime = -1L;

	public static void showLongToast(Context context, String text) {
		showThrottledToast(context, -1, text, Toast.LENGTH_LONG, false);
	}

	public static void showLongToastRes(Context context, int resId) {
		showThrottledToast(context, resId, null, Toast.LENGTH_LONG, false);
	}

	// Shows at most one toast every 3 seconds, posted to the main thread
	private static void showThrottledToast(Context context, int resId,
			String text, int duration, boolean flag) {
		long now = System.currentTimeMillis();
		// A request inside 3000 ms of the last shown toast is dropped, not delayed.
		if (now - lastToastTime < 3000L)
			return;
		lastToastTime = now;
		new Handler(context.getMainLooper()).post(new ToastRunnable(
				resId, context, text, duration));
	}

	public static void showToast(Context context, String text) {
		showThrottledToast(context, -1, text, Toast.LENGTH_SHORT, false);
	}

	public static void showToastRes(Context context, int resId) {
		showThrottledToast(context, resId, null, Toast.LENGTH_SHORT, false);
	}
}
