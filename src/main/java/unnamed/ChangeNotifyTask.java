/*
 * Runnable that SysSettingObserver posts to call refresh() on the observer's owning loader.
 */
package unnamed;

final class ChangeNotifyTask implements Runnable {

  private SysSettingObserver observer;

  ChangeNotifyTask(SysSettingObserver settingObserver)
  {
    super();
    observer = settingObserver;
  }

  public final void run()
  {
    observer.owner.refresh();
  }
}
