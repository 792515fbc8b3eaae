/*
 * The background work behind UpdateDialog. It checks for a newer app version and, when the result
 * lists updates, downloads them. Unless the download was canceled, it then sends message 11 so
 * InstallHandler installs the file. A null result or an empty list does nothing.
 */
package unnamed;

final class UpdateCheckTask implements Runnable {
    private UpdateDialog owner;

    UpdateCheckTask(UpdateDialog owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.updateManager.checkSoftUpdate();
        if (this.owner.checkResult != null && this.owner.checkResult.updateInfoList != null && this.owner.checkResult.updateInfoList.size() > 0) {
            Logger.logInfo("lc", "checkResult: " + this.owner.checkResult.message);
            this.owner.updateManager.getRemoteFile(this.owner.checkResult.updateInfoList);
            if (!this.owner.updateManager.isCanceled()) {
                this.owner.installHandler.sendEmptyMessage(11);
            }
        }
    }
}
