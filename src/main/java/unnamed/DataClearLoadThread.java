/*
 * Rebuilds a DataClearView's cache list off the main thread from the running tasks stored in
 * CleanManager.CleanResult, marking each item with state 0. It then clears PadCheckView's
 * CPU-check flag and sends message 2. CleanResult.runningTasks must be set before this thread
 * starts.
 */
package unnamed;

import com.tencent.qqpadsecure.view.DataClearView;
import com.tencent.qqpadsecure.view.PadCheckView;

public final class DataClearLoadThread extends Thread {
	private DataClearView dataClearView;

	public DataClearLoadThread(DataClearView dataClearView) {
		this.dataClearView = dataClearView;
	}

	@Override
	public final void run() {
		DataClearView.getCacheApps(dataClearView).removeAll(DataClearView.getCacheApps(dataClearView));

		for (int i = 0; i < CleanManager.CleanResult.runningTasks.size(); i++) {
			SoftItem softItem = AppConverter.fromAppEntity(CleanManager.CleanResult.runningTasks.get(i));
			softItem.setState(0);
			DataClearView.getCacheApps(dataClearView).add(softItem);
		}
		PadCheckView.cpuCheckDone = false;
		dataClearView.handler.sendEmptyMessage(2);
	}
}
