package unnamed;

import com.tencent.qqpadsecure.view.PadCheckView;

/**
 * Runs the version update on the separate thread that the click listener starts, not on the UI
 * thread.
 */
final class VersionDownloadTask implements Runnable
{
	private VersionUpdateClickListener parent;
	private UpdateItem item;

	VersionDownloadTask(VersionUpdateClickListener parent, UpdateItem item)
	{
		this.parent = parent;
		this.item = item;
	}

	@Override
	public final void run()
	{
		PadCheckView.startSoftUpdate(this.parent.view, this.item);
	}
}
