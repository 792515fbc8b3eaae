/*
 * Dialog click listener that calls refresh on its Refresher for any button pressed.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {
	private Refresher refresher;

	DialogClickListener(Refresher refresher) {
		this.refresher = refresher;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		refresher.refresh();
	}
}
