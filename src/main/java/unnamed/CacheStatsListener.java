/*
 * Receives cache-scan events for a DataClearView. Each app with cache above zero becomes a
 * SoftItem and is appended to the view's cache list at most once per package name. On finish, the
 * view's display list is stored in CleanManager.CleanResult, and the view's clear listener, if
 * set, receives the cache list.
 */
package unnamed;

import com.tencent.qqpadsecure.view.DataClearView;
import com.tencent.tmsecure.entity.AppEntity;
import com.tencent.tmsecure.service.IScanCacheListener;

import java.util.List;

public final class CacheStatsListener implements IScanCacheListener {
	private DataClearView dataClearView;

	public CacheStatsListener(DataClearView dataClearView) {
		this.dataClearView = dataClearView;
	}

	@Override
	public final void onCacheStatsFinished(List<AppEntity> list) {
		CleanManager.CleanResult.runningTasks = DataClearView.getDisplayList(dataClearView);
		if (DataClearView.getClearListener(dataClearView) != null) {
			DataClearView.getClearListener(dataClearView).onCleared(DataClearView.getCacheApps(dataClearView));
		}
	}

	@Override
	public final void onCacheStatsProceed(AppEntity appEntity) {
		// Apps reporting zero or negative cache are skipped. The linear search by package name
		// keeps duplicates out, and message 2 is sent only when an item was actually added.
		if (appEntity.getCacheSize() > 0) {
			SoftItem softItem = AppConverter.fromAppEntityWithFlag(DataClearView.getSoftwareManager(dataClearView).getBasicAppInfo(appEntity.getPkgName()), false);
			softItem.setCacheSize(appEntity.getCacheSize());
			boolean isNotExists = true;
			int i = 0;
			for (; i < DataClearView.getCacheApps(dataClearView).size(); i++) {
				if (DataClearView.getCacheApps(dataClearView).get(i).getPkgName().equals(softItem.getPkgName())) {
					isNotExists = false;
					break;
				}
			}
			if (isNotExists) {
				softItem.setState(0);
				DataClearView.getCacheApps(dataClearView).add(softItem);
				dataClearView.handler.sendEmptyMessage(2);
			}
		}
	}

	@Override
	public final void onCacheStatsStarted(int type) {
	}
}
