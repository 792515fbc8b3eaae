/*
 * Runs PadCheckView.startSoftUpdate for a single update item. VersionUpdateClickListener runs it
 * on a new thread, so the work happens off the UI thread while the dialog shows.
 */
package unnamed;

import com.tencent.qqpadsecure.view.PadCheckView;

final class VersionDownloadTask implements Runnable
{
	private VersionUpdateClickListener parent;
	private UpdateItem item;

	VersionDownloadTask(VersionUpdateClickListener paramVersionUpdateClickListener, UpdateItem paramUpdateItem)
	{
		this.parent = paramVersionUpdateClickListener;
		this.item = paramUpdateItem;
	}

	@Override
	public final void run()
	{
		PadCheckView.startSoftUpdate(this.parent.view, this.item);
	}
}
