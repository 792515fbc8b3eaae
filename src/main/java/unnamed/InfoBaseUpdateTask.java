/*
 * The background work behind InfoBaseUpdater. It copies the bundled qv_base.avr asset into the
 * app's files, runs the info-base update check and logs the result message. When showCheckResult
 * is set, it fetches any listed updates and records the current time as the last update time.
 */
package unnamed;

final class InfoBaseUpdateTask implements Runnable {
    private InfoBaseUpdater owner;

    InfoBaseUpdateTask(InfoBaseUpdater owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AssetFileHelper.copyAssetToFiles(this.owner.context, "qv_base.avr", null);
        this.owner.updateManager.checkInfoBaseUpdate(8);
        Logger.logInfo("updateInfo", "checkResult: " + (this.owner.checkResult == null ? null : this.owner.checkResult.message));
        if (this.owner.showCheckResult) {
            if (this.owner.checkResult != null && this.owner.checkResult.updateInfoList != null && this.owner.checkResult.updateInfoList.size() > 0) {
                this.owner.updateManager.getRemoteFile(this.owner.checkResult.updateInfoList);
            }
            // The timestamp is written even when no updates were listed, so it marks when the last
            // check ran rather than when the last download ran.
            ManagerFactory.getDataClearSettings().setLastUpdateTime(System.currentTimeMillis());
        }
    }
}
