/*
 * Runnable that passes the apps selected in a ConfirmDownloadListener to its list view's download
 * controller, reading both fields only at the moment it runs.
 */
package unnamed;

final class AddDownloadTasksRunnable implements Runnable {
	private ConfirmDownloadListener clickListener;

	AddDownloadTasksRunnable(ConfirmDownloadListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void run() {
		// Runs on the thread started by ConfirmDownloadListener, with the list it was given.
		clickListener.listView.downloadController.addTasks(clickListener.selectedApps);
	}
}
