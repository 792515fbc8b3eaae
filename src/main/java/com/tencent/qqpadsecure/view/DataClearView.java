/*
 * Lists installed apps that hold cached data, shows a count-and-total-size summary, and clears all
 * caches in one batch. loadData starts an asynchronous query whose results are collected into
 * cacheApps by CacheStatsListener. refreshData then makes that list the displayed dataList,
 * wrapped in a single adapter group, and updates the summary bar. The batch clear reports through
 * ClearObserver, which posts handler message 15 when the system finishes. onResume empties the
 * list and then chooses between a load thread and handler messages, depending on the CPU-check
 * flag and the reload flag.
 */
package com.tencent.qqpadsecure.view;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

import com.tencent.qqpadsecure.R;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.OptimizeManager;
import com.tencent.tmsecure.service.manager.SoftwareManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheCleanAdapter;
import unnamed.CacheStatsListener;
import unnamed.DataClearLoadThread;
import unnamed.FormatUtil;
import unnamed.GroupedListAdapter;
import unnamed.ItemGroup;
import unnamed.SoftItem;
import unnamed.ToastUtil;

/**
 * 缓存数据清理视图
 */
public class DataClearView extends BaseSoftwareListView<SoftItem>
{
  private List<SoftItem> cacheApps = new ArrayList();
  /**
   * Both managers are fetched when the object is built, so they exist before init, unlike the
   * inherited softwareManager.
   */
  private SoftwareManager softwareManager3 = ManagerCreator.getInstance().getManager(SoftwareManager.class);
  private ClearCallback clearListener;
  private OptimizeManager optimizeManager = ManagerCreator.getInstance().getManager(OptimizeManager.class);

  public DataClearView(Context paramContext){
    super(paramContext);
  }

  public DataClearView(Context paramContext, AttributeSet paramAttributeSet){
    super(paramContext, paramAttributeSet);
  }

  /**
   * Static accessors give helper classes such as the stats listener and load thread access to
   * private fields; getDisplayList returns the live dataList.
   */
  public static List<SoftItem> getCacheApps(DataClearView view){
    return view.cacheApps;
  }

  public static SoftwareManager getSoftwareManager(DataClearView view){
    return view.softwareManager3;
  }

  public static List<SoftItem> getDisplayList(DataClearView view){
    return view.dataList;
  }

  public static ClearCallback getClearListener(DataClearView view){
    return view.clearListener;
  }
  
  public final void init(){
    super.init();
  }
  
  public final void onChildClick(View paramView){
    super.onChildClick(paramView);
    // Nothing is cleared while the list is empty.
    if (this.dataList.size() > 0)
      this.optimizeManager.clearAllCache(this.context, new ClearObserver());
  }

  public final void onItemClick(View paramView, int position, int side){
    SoftItem localSoftEntity = (SoftItem) ((ArrayList) getPinnedAdapter().getGroups().get(position)).get(side);
    // Opens the system details page for the pressed item's package. side indexes the row's item
    // list as in the other list views.
    ManagerCreator.getInstance().getManager(SoftwareManager.class).goToInstalledAppDetails(this.context, localSoftEntity.getPkgName());
  }

  /**
   * @return the pinned adapter : CacheCleanAdapter
   */
  public final BaseAdapter createAdapter(){
    return  createPinnedAdapter();
  }

  //从listener中获取数据
  public final void loadData(){
    // A new list is assigned before the query starts, so results collected by the listener never
    // mix with an earlier load. Message 2 is posted right away, without waiting for the
    // asynchronous result.
    this.cacheApps = new ArrayList();
    this.optimizeManager.getAllCacheDataAsync(new CacheStatsListener(this));
    handler.sendEmptyMessage(2);
  }

  public final void onResume()
  {
    setBatchButtonText(this.context.getString(R.string.batch_clear));
    super.onResume();
    // Empties the shared list in place, so the adapter groups that wrap it show nothing until
    // refreshData runs.
    dataList.removeAll(dataList);
    getPinnedAdapter().notifyDataSetChanged();
    updateSummary();
    if (PadCheckView.cpuCheckDone)
      //数据加载线程
      new DataClearLoadThread(this).start();
    else if (isReloadData())
      this.handler.sendEmptyMessage(0);
    else
      this.handler.sendEmptyMessage(15);
  }

  public void setClearDataListener(ClearCallback listener){
    this.clearListener = listener;
  }

  /**
   * 重构list，重构相应的adapter，这里的adapter每个group只有一个子lay
   */
  public final void refreshData(){
      // dataList becomes the same object as cacheApps, so later changes to either are seen by
      // both.
      dataList=cacheApps;
      GroupedListAdapter<SoftItem> adapter =getPinnedAdapter();
      List<ItemGroup<SoftItem>> list = new ArrayList();
      // The adapter gets a single group with a fixed title string and type 1.
      list.add(new ItemGroup<SoftItem>(dataList, "12", 1,false));
      adapter.updateGroups(list);
      getPinnedAdapter().notifyDataSetChanged();
      this.handler.sendEmptyMessage(1);
      setReloadData(false);
      //获取状态条总数据时已经重构状态条
      updateSummary();
      if (dataList.size() == 0)
         setEmptyText(R.string.has_no_cache_data);
      else
         emptyTextView.setVisibility(View.GONE);
  }

  public final GroupedListAdapter<SoftItem> createPinnedAdapter()
  {
     List groups = new ArrayList();
     groups.add(new ItemGroup<SoftItem>(this.dataList, "12", 1, false));
     return new CacheCleanAdapter(this.context, this, groups, 1);
  }

  /**
   * Style 3 matches the value that updateSummary passes to infoBar.rebuild.
   */
  public final int getInfoBarStyle() {
     return 3;
  }
  
  private void updateSummary()
  {
    // Skipped while the view is not on screen. For example, two apps with cache sizes 1024 and
    // 2048 produce "2" plus the count text, a comma, the total text, and formatSize(3072).
    if (this.isShown())
    {
      infoBar.rebuild(this.context, 3);
      String summary = "" + this.dataList.size() + this.context.getString(R.string.app_with_cache_data) + "," + this.context.getString(R.string.total);
      long size_now=0;
      for (int i = 0; i < this.dataList.size(); ++i)
      {
        SoftItem localSoftEntity = this.dataList.get(i);
        size_now = (size_now + localSoftEntity.getCacheSize());
      }
      summary = summary + FormatUtil.formatSize(size_now);
      infoBar.setCommonText(summary);
    }

  }

  /**
   * Shows the success toast only when succeeded says so, and posts message 15 either way;
   * exceptions are swallowed.
   */
  final class ClearObserver extends IPackageDataObserver.Stub
  {
    ClearObserver()
    {
    }

    public final void onRemoveCompleted(String packagename, boolean succeeded)
      throws RemoteException
    {
      try
      {
        if (succeeded)
          ToastUtil.showToastRes(DataClearView.this.context, R.string.batch_clear_success);
        DataClearView.this.handler.sendEmptyMessage(15);
        return;
      }
      catch (Exception localException)
      {
      }
    }
  }

  /**
   * Registered through setClearDataListener and read back by the static getClearListener.
   */
  public interface ClearCallback
  {
    void onCleared(List<SoftItem> resultList);
  }
}
