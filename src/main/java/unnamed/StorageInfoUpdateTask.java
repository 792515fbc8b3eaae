/*
 * Runs on the UI thread and writes ready-formatted storage strings through setSizeText. memoryFree
 * and memoryTotal carry the internal data storage text for the pad space row. storageFree and
 * storageTotal carry the external storage text for the SD row.
 */
package unnamed;

import com.tencent.qqpadsecure.view.PadCheckView;

final class StorageInfoUpdateTask implements Runnable
{
	private StorageInfoThread owner;
	private String memoryFree;
	private String memoryTotal;
	private String storageFree;
	private String storageTotal;

	StorageInfoUpdateTask(StorageInfoThread thread, String memoryFree, String memoryTotal, String storageFree, String storageTotal)
	{
		this.owner = thread;
		this.memoryFree = memoryFree;
		this.memoryTotal = memoryTotal;
		this.storageFree = storageFree;
		this.storageTotal = storageTotal;
	}

	@Override
	public final void run()
	{
		PadCheckView.setSizeText(this.owner.view, this.memoryFree, PadCheckView.getPadSpaceCurrentText(this.owner.view), PadCheckView.getPadSpaceTotalText(this.owner.view), this.memoryTotal);
		PadCheckView.setSizeText(this.owner.view, this.storageFree, PadCheckView.getSdSpaceCurrentText(this.owner.view), PadCheckView.getSdSpaceTotalText(this.owner.view), this.storageTotal);
	}
}
