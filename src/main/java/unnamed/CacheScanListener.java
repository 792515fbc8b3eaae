/*
 * Gathers per-app cache sizes from a cache scan into the shared static CleanManager.cacheList and
 * passes progress and results to a CleanCallback. onCacheStatsStarted must run first because it
 * stores the total that progress divides by. Each onCacheStatsProceed call raises the shared
 * scanCount and reports a percent. onCacheStatsFinished hands over the whole list.
 */
package unnamed;

import com.tencent.tmsecure.entity.AppEntity;
import com.tencent.tmsecure.service.IScanCacheListener;

import java.util.List;

final class CacheScanListener implements IScanCacheListener
{
	private CleanManager.CleanCallback callback;
	private int total;

	CacheScanListener(CleanManager.CleanCallback paramCleanCallback)
	{
		this.callback = paramCleanCallback;
	}

	@Override
	public final void onCacheStatsFinished(List<AppEntity> list)
	{
		UpdateItem localUpdateItem = new UpdateItem();
		localUpdateItem.type = 3;
		localUpdateItem.data = CleanManager.cacheList;
		if (this.callback != null)
			this.callback.onFinish(localUpdateItem);
	}

	@Override
	public final void onCacheStatsProceed(AppEntity paramAppEntity)
	{
		CleanManager.scanCount++;
		// Only apps with a cache above zero are kept, but every app still counts toward progress.
		if (paramAppEntity.getCacheSize() > 0L)
			CleanManager.cacheList.add(paramAppEntity);
		UpdateItem localUpdateItem = new UpdateItem();
		localUpdateItem.type = 3;
		localUpdateItem.data = paramAppEntity.getAppName();
		// Example: with 7 of 20 apps scanned, 7f / 20 * 100 = 35.0, which is sent as 35.
		localUpdateItem.extra = ((int)((float)CleanManager.scanCount / this.total * 100.0F));
		if (this.callback != null)
			this.callback.onProgress(localUpdateItem);
	}

	@Override
	public final void onCacheStatsStarted(int total)
	{
		this.total = total;
	}
}
