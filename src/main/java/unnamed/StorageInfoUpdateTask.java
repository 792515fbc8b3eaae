package unnamed;

import com.tencent.qqpadsecure.view.PadCheckView;

final class StorageInfoUpdateTask implements Runnable
{
	private StorageInfoThread owner;
	private String memoryFree;
	private String memoryTotal;
	private String storageFree;
	private String storageTotal;

	StorageInfoUpdateTask(StorageInfoThread thread, String str1, String str2, String str3, String str4)
	{
		this.owner = thread;
		// memoryFree and memoryTotal hold the data directory sizes. storageFree and storageTotal
		// hold the external storage sizes.
		this.memoryFree = str1;
		this.memoryTotal = str2;
		this.storageFree = str3;
		this.storageTotal = str4;
	}

	@Override
	public final void run()
	{
		PadCheckView.setSizeText(this.owner.view, this.memoryFree, PadCheckView.getPadSpaceCurrentText(this.owner.view), PadCheckView.getPadSpaceTotalText(this.owner.view), this.memoryTotal);
		PadCheckView.setSizeText(this.owner.view, this.storageFree, PadCheckView.getSdSpaceCurrentText(this.owner.view), PadCheckView.getSdSpaceTotalText(this.owner.view), this.storageTotal);
	}
}
