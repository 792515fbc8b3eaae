/*
 * Runnable for the retry load thread that calls the handler's view loadData.
 */
package unnamed;

final class ScanRetryTask implements Runnable {

	ScanRetryTask(SoftwareListHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.view.loadData();
	}

	private SoftwareListHandler handler;
}
