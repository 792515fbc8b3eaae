/*
 * Sets a button's text on the thread this handler belongs to: each message carries the Button in
 * obj and a string resource id in what.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

/**
 * [INPUT]: 依赖 Button
 * [OUTPUT]: 对外提供 ButtonTextHandler 类
 */
final class ButtonTextHandler extends Handler {

	ButtonTextHandler(DownloadAdapter adapter) {
	}

	@Override
	public final void handleMessage(Message msg) {
		Button button = (Button) msg.obj;
		button.setText(msg.what);
	}
}
