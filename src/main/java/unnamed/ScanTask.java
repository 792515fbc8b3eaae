/*
 * Runnable for the first scan thread that calls the handler's view loadData.
 */
package unnamed;

final class ScanTask implements Runnable {

	ScanTask(SoftwareListHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.view.loadData();
	}

	private SoftwareListHandler handler;
}
