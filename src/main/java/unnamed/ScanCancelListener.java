/*
 * Dialog cancel handler that interrupts the list view's load thread while it is still alive. Any
 * exception thrown while checking or interrupting is swallowed, so cancelling never fails.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.qqpadsecure.view.BaseSoftwareListView;

public final class ScanCancelListener
		implements android.content.DialogInterface.OnCancelListener {

	public ScanCancelListener(BaseSoftwareListView view) {
		this.view = view;
	}

	@Override
	public final void onCancel(DialogInterface dialoginterface) {
		try {
			if (BaseSoftwareListView.getLoadThread(view).isAlive())
				BaseSoftwareListView.getLoadThread(view).interrupt();
		} catch (Exception exception) {
			// ignored
		}
	}

	private BaseSoftwareListView view;
}
