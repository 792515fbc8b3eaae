/*
 * Lists APK files in two sections: packages already downloaded, and packages found by an optional
 * SD card scan. Menus and clicks on those items lead to install, open, details or delete actions.
 * loadData fills downloadedApps and otherApps, and buildSections turns them into adapter groups.
 * buildSections also rebuilds dataList as both lists joined in order and refreshes each item's
 * install state through the adapter. When a section would be empty, a placeholder SoftItem that
 * carries only a name stands in for it, and isPlaceholder records that this happened. Actions run
 * through the inherited handler messages (0, 1 and 2) and through the dialog helpers of the base
 * classes.
 */
package com.tencent.qqpadsecure.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.service.QQPadApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ApkActionListener;
import unnamed.ApkInstallListener;
import unnamed.ApkManagerAdapter;
import unnamed.ApkReloadThread;
import unnamed.AppConverter;
import unnamed.GroupedListAdapter;
import unnamed.ItemGroup;
import unnamed.SoftItem;

public class ApkManagerListView extends BaseApkListView
{
  /**
   * True while otherApps holds only the placeholder item. buildSections passes its negation as the
   * other-apps group's last argument.
   */
  private boolean isPlaceholder=false;
  
  public ApkManagerListView(Context context)
  {
    super(context);
  }
  
  //重新计算各项安装状态并刷新
  public final void refreshInstallStates()
  {
    Iterator it = dataList.iterator();
    
    while (it.hasNext())
    {
      SoftItem entity = (SoftItem) it.next();
      getApkAdapter().getStatusText(entity);
      if (entity.getInstallState()==2)
      {
         getApkAdapter().getItems().remove(entity.getAppPath());
      } 
    }
    //表格不重新载入，修改adapter，重画一下就可以
    handler.sendEmptyMessage(2); 
  }

  public ApkManagerListView(Context context, AttributeSet atts)
  {
    super(context, atts);
  }
  
  public final BaseAdapter createAdapter()
  {
    return new ApkManagerAdapter(this.context, buildSections(), this, true);
  }
  
  //重新读取可管理的软件信息
  public final void loadData()
  {
    // If loading fails, the exception is printed, both lists keep their previous contents, and no
    // message is posted.
    try
    {
      //读取已下载的安装包
      downloadedApps= loadApkList();

      //在加虚项之前记状态
      isPlaceholder=false;
      //sd卡读取标志，若没有启动扫描或扫描结果为0则显示默认项
      List<SoftItem> apks =new ArrayList();
      // scanSdCard is not cleared here, only the reload flag. Once a placeholder click has set it,
      // every later load scans the SD card again.
      if (scanSdCard){
          apks= loadSdCardApkList();
          if (apks.size()==0)
          {
              //增加默认项，告诉用户没有其他程序
              SoftItem empty =new SoftItem();
              empty.setAppName(this.context.getString(R.string.apk_manager_no_others)); //控件显示所以只需要这一个字段有数据即可
              apks.add(empty);
              isPlaceholder=true;
          }
          //将扫描标志还原
          setReloadData(false);
      }else{
          //增加默认项，告诉用户没有其他程序
          SoftItem empty =new SoftItem();
          empty.setAppName(this.context.getString(R.string.apk_manager_add_others)); //控件显示所以只需要这一个字段有数据即可
          apks.add(empty);
          isPlaceholder=true;
      }
      // otherApps always ends up non-empty: it holds either scan results or one placeholder whose
      // only field is the app name.
      otherApps=apks;
      handler.sendEmptyMessage(2);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    
  }
  
  public final GroupedListAdapter<SoftItem> createPinnedAdapter() {
     return new ApkManagerAdapter(this.context, buildSections(), this, true);
  }
  
  public final void onCreateContextMenu(ContextMenu paramContextMenu, ContextMenu.ContextMenuInfo paramContextMenuInfo)
  {
    // Each list row holds up to two items: index 0 is the left item and index 1 the right one.
    // getTouchSide picks which of the two was pressed and serves as the index into the row.
    int pos = ((AdapterView.AdapterContextMenuInfo) paramContextMenuInfo).position;
    int touchSide=this.getTouchSide();
    
    // A press on the right half of a row that has only a left item builds no menu at all.
    if (touchSide==1 && ((ArrayList) getApkAdapter().getGroups().get(pos)).size() < 2)
    {
      //右侧没有对应项时不显示菜单
      ;
    }else{
        SoftItem localSoftEntity = (SoftItem) ((ArrayList) getApkAdapter().getGroups().get(pos)).get(touchSide);
        if (localSoftEntity.isApk()) //占位项不处理
        {
          int installState = localSoftEntity.getInstallState();
          // A negative state means it has not been computed yet, so it is resolved on demand
          // before choosing the entries.
          if (installState < 0)
          {
             getApkAdapter().getStatusText(localSoftEntity);
             installState = localSoftEntity.getInstallState();
          }
          // The menu item ids are 5 for open, 2 for install, 1 for details and 3 for delete.
          // onOptionsItemSelected dispatches on these same ids.
          if ((installState == 2) || (installState == 3))
             paramContextMenu.add(0, 5, 0, R.string.DA_KAI);//已安装可运行
          paramContextMenu.add(0, 2, 1, R.string.AN_ZHUANG);
          paramContextMenu.add(0, 1, 2, R.string.XIANG_QING);
          paramContextMenu.add(0, 3, 3, R.string.SHAN_CHU);
          // A null package name marks an unreadable package, so the menu is reduced to delete
          // alone.
          if (localSoftEntity.getPkgName()==null)
          {
                paramContextMenu.clear();
                paramContextMenu.add(0, 3, 3, R.string.SHAN_CHU);
          }
        }
    }
  }

  public final void onItemClick(View paramView, int position, int side)
  {
    // Unlike the context menu, this assumes the row has an item at index side.
    SoftItem localSoftEntity = (SoftItem) ((ArrayList) getApkAdapter().getGroups().get(position)).get(side);
    // Clicking the placeholder turns on SD card scanning and posts message 0, which is the same
    // message the refresh item posts after setting the reload flag.
    if (!localSoftEntity.isApk())
    {
      this.scanSdCard = true;
      this.handler.sendEmptyMessage(0);
      return;
    }
    //若程序包名为空，则认为是已坏的安装包
    if(localSoftEntity.getPkgName()==null){
        showBrokenApkDialog(localSoftEntity);
        return;
    }
    // The file's package info is read again, so a file removed since loading is detected. In that
    // case the item is dropped from dataList and message 2 redraws the list.
    SoftItem basicApkInfo = AppConverter.fromAppEntityWithFlag(this.softwareManager2.getBasicApkInfo(localSoftEntity.getAppPath()), false);
    if (basicApkInfo == null)
    {
      showAlreadyDeletedDialog(localSoftEntity);
      dataList.remove(localSoftEntity);
      this.handler.sendEmptyMessage(2);
      return;
    }
    showAppDetailDialog(localSoftEntity, 2);
  }

  public final void onResume()
  {
    super.onResume();
    new ApkReloadThread(this).start();
  }
  
  public final boolean onCreateOptionsMenu(Menu paramMenu)
  {
    // The findItem check keeps repeated calls from adding the refresh entry (id 44) twice. Nothing
    // is added until dataList exists.
    if (this.dataList != null && paramMenu.findItem(44) == null) //数据列表存在且尚未添加刷新菜单时添加
    {
      paramMenu.add(0, 44, 2, QQPadApplication.getAppContext().getResources().getString(R.string.refresh)).setIcon(R.drawable.menu_icon_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }
    return true;
  }
  
  public final void confirmDelete(SoftItem paramSoftEntity)
  {
    // The confirmation appears only when the path is an existing regular file; otherwise the call
    // does nothing. The actual deletion runs in ApkActionListener once the positive button is
    // pressed.
    File localFile = new File(paramSoftEntity.getAppPath());
    if (localFile.isFile())
    {
      new AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_LIGHT)
        .setTitle(R.string.SHAN_CHU)
        .setMessage(getResources().getString(R.string.NIN_SHI_FOU_YAO_SHAN_CHU_WEN_JIAN) + paramSoftEntity.getAppName() + "(" + localFile.getName() + ")?")
        .setPositiveButton(R.string.ok, new ApkActionListener(this, paramSoftEntity))
        .setNegativeButton(R.string.cancel, null)
        .show();
    }
  }

  public final boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    // Reads the menu info as AdapterContextMenuInfo and the row item at the current touch side, so
    // it expects items from the context menu built in onCreateContextMenu.
    AdapterView.AdapterContextMenuInfo localAdapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)paramMenuItem.getMenuInfo();
    SoftItem localSoftEntity = (SoftItem) ((ArrayList) getApkAdapter().getGroups().get(localAdapterContextMenuInfo.position)).get(getTouchSide());
    switch (paramMenuItem.getItemId())
    {
    default:
        break;
    case 3:
          confirmDelete(localSoftEntity);
          break;
    case 1:
         // Details show the freshly read package info rather than the list item. onItemClick
         // passes the list item instead.
         SoftItem basicApkInfo = AppConverter.fromAppEntityWithFlag(this.softwareManager2.getBasicApkInfo(localSoftEntity.getAppPath()), false);
         if (basicApkInfo == null)
         {
             showAlreadyDeletedDialog(localSoftEntity);
             dataList.remove(localSoftEntity);
             this.handler.sendEmptyMessage(2);
             break;
          }
          showAppDetailDialog(basicApkInfo, 2);
          break;
    case 2:
          handleInstall(localSoftEntity);
          break;
    case 5: //运行程序
           launchApp(localSoftEntity.getPkgName());
           break;
    }
    return true;
  }
  
  /**
   * 安装软件包
   * @param softItem
   */
  public final void handleInstall(SoftItem softItem)
  {
    try
    {
      // In state 2 the installed version is compared with the file's. For example, a file with
      // versionCode 5 against an installed 7 asks for confirmation, and ApkInstallListener
      // continues the install. Equal or higher versions, and a package the manager cannot find,
      // install straight away.
      if (softItem.getInstallState() == 2) //已安装下载安装包
      {
        PackageInfo localPackageInfo =softwareManager2.getPackageInfo(softItem.getPkgName());
        if(localPackageInfo==null){
           installApk(softItem.getAppPath());
        }
        //若下载安装包版本号小于已安装，提示是否安装
        else if(softItem.getVersionCode()<localPackageInfo.versionCode){
            new AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle(R.string.QQ_AN_QUAN_ZHU_SHOU_TI_XING_NIN)
                    .setMessage(R.string.YI_AN_ZHUANG_JIAO_XIN_BAN_BEN_SHI_FOU_JI_XU_BEN_CI_AN_ZHUANG)
                    .setPositiveButton(R.string.ok, new ApkInstallListener(this, softItem))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }else{
            installApk(softItem.getAppPath()); 
        }  
      }else{
        installApk(softItem.getAppPath()); //正常渠道安装
      }
    }
    catch(Exception e)
    {
         e.printStackTrace();
    }  
  }
  
  public final boolean onContextItemSelected(MenuItem paramMenuItem)
  {
    switch (paramMenuItem.getItemId())
    {
    default:
        break;
    // 44 is the refresh item added in onCreateOptionsMenu.
    case 44:
    //刷新列表
    setReloadData(true);
    this.handler.sendEmptyMessage(0);
    break;
    }
    return true;
  }
  
  /**
   * Both groups wrap the current list objects, with downloaded apps first. dataList is then
   * refilled with the same items in that order, so positions in dataList follow the section order
   * and include any placeholder.
   */
  public final List<ItemGroup<SoftItem>> buildSections()
  {
    List<ItemGroup<SoftItem>> sections = new ArrayList();
    sections.add(new ItemGroup<SoftItem>(downloadedApps, context.getString(R.string.had_download), 0));
    sections.add(new ItemGroup<SoftItem>(otherApps,context.getString(R.string.others), 0,!isPlaceholder));

    //同步数据列表并更新各项安装状态
    dataList.clear();
    dataList.addAll(downloadedApps);
    dataList.addAll(otherApps);
    Iterator it = dataList.iterator();
    while (it.hasNext())
    {
      SoftItem entity = (SoftItem) it.next();
      getApkAdapter().getStatusText(entity);
    }
    return sections;
  }
  

}
