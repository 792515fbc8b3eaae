/*
 * Runnable that calls MySoftwareListView.loadWhiteSoftList for its view on whichever thread runs
 * it.
 */
package unnamed;

import com.tencent.qqpadsecure.view.MySoftwareListView;

public final class ListRefreshRunnable implements Runnable {
	private MySoftwareListView listView;

	public ListRefreshRunnable(MySoftwareListView listView) {
		this.listView = listView;
	}

	@Override
	public final void run() {
		MySoftwareListView.loadWhiteSoftList(listView);
	}
}
