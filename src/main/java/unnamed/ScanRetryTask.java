package unnamed;

/**
 * Reloads data on the thread started by handler message 15.
 */
final class ScanRetryTask implements Runnable {

	ScanRetryTask(SoftwareListHandler softwarelisthandler) {
		handler = softwarelisthandler;
	}

	@Override
	public final void run() {
		handler.view.loadData();
	}

	private SoftwareListHandler handler;
}
