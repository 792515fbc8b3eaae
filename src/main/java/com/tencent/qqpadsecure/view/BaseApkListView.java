/*
 * Shared base for the APK list views: loading package lists from the download folder or the SD
 * card, ordering them, and deleting or reporting on individual files. Items are kept in two lists,
 * downloadedApps and otherApps, plus the inherited dataList, and deleteApkFile keeps all three in
 * step. Subclasses supply buildSections, which refreshData pushes into the pinned adapter before
 * posting handler message 1. init must run before any loader, because loading goes through
 * softwareManager2.
 */
package com.tencent.qqpadsecure.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.service.DownloadService;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.SoftwareManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ApkBaseActionListener;
import unnamed.ApkManagerAdapter;
import unnamed.AppConverter;
import unnamed.ItemGroup;
import unnamed.SoftItem;
import unnamed.ToastUtil;

public abstract class BaseApkListView extends BaseSoftwareListView<SoftItem> //软件列表基类
{
   //是否扫描SD卡中的安装包
   protected boolean scanSdCard=false;
   //已下载的应用
   protected List<SoftItem> downloadedApps=new ArrayList();
   //其它(需外接识别)的应用
   protected List<SoftItem> otherApps=new ArrayList();
   /**
    * Null until init runs; loadApkList, loadSdCardApkList and deleteApkFile's callers rely on it
    * through the loaders.
    */
   protected SoftwareManager softwareManager2;
   
   public final void init()
   {
     super.init();
     this.softwareManager2 = ManagerCreator.getInstance().getManager(SoftwareManager.class);
   }
   
   public final void showBrokenApkDialog(SoftItem softItem){
       
    // The positive button hands the item to ApkBaseActionListener. The cancel button only closes
    // the dialog.
    new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
            .setTitle(R.string.TI_SHI)
            .setMessage(softItem.getAppName() + getResources().getString(R.string.AN_ZHUANG_BAO_YI_PO_SUN_WU_FA_DU_QU))
            .setPositiveButton(R.string.delete, new ApkBaseActionListener(this, softItem))
            .setNegativeButton(R.string.cancel, null)
            .show();
               
   }
   
   public final BaseAdapter getAdapter()
   {
     return (ApkManagerAdapter)getPinnedAdapter();
   }

   public final void showAlreadyDeletedDialog(SoftItem softItem)
   {
        new AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_LIGHT)
          .setTitle(R.string.TI_SHI)
          .setMessage(softItem.getAppName() + getResources().getString(R.string.AN_ZHUANG_BAO_YI_JING_BEI_SHAN_CHU_HUO_ZHE_WU_FA_DU_QU))
          .setPositiveButton(R.string.ok, null)
          .show();
   }
   
   public final void deleteApkFile(SoftItem paramSoftItem)
   {
     try
       {
         File localFile = new File(paramSoftItem.getAppPath());
         // On success the item is removed from dataList and from the first of downloadedApps or
         // otherApps that contains it, then message 2 redraws the list. A false return or any
         // exception leaves the lists untouched and shows the failure toast.
         boolean isDeleted=localFile.delete();
         if (isDeleted){
              dataList.remove(paramSoftItem);
              if(downloadedApps.contains(paramSoftItem))
                  downloadedApps.remove(paramSoftItem);
              else if(otherApps.contains(paramSoftItem))
                  otherApps.remove(paramSoftItem);
              handler.sendEmptyMessage(2);
              ToastUtil.showLongToastRes(this.context, R.string.hint_delete_success);
         }else{
              ToastUtil.showLongToastRes(this.context, R.string.hint_delete_fail);
         }    
       }
       catch (Exception localException)
       {
         ToastUtil.showLongToastRes(this.context, R.string.hint_delete_fail);
       }    
   }
   
  public    abstract List<ItemGroup<SoftItem>> buildSections();
  
  /**
   * 更改完list数据后重构histlist分组
   */
  public final void refreshData()
  {
     ((ApkManagerAdapter)getPinnedAdapter()).updateGroups(buildSections());
     ((ApkManagerAdapter)getPinnedAdapter()).notifyDataSetChanged();
     this.handler.sendEmptyMessage(1);
  }
  
  public BaseApkListView(Context context)
  {
    super(context);
    
  }

  public BaseApkListView(Context context, AttributeSet atts)
  {
    super(context, atts);
  }
  
  /**
   * 获取下载安装包-区分完安装顺序
   */
  public final List<SoftItem> loadApkList() throws Exception
  {
       // Scans the download root, and the results are converted with the flag set to false and
       // then reordered by sortApkList.
       List<SoftItem>  beans =AppConverter.fromEntities(softwareManager2.getApkList(new File(DownloadService.downloadRoot), new String[0], true, true), false);
       sortApkList(beans);
       return beans;
  }

  /**
   * 获取已外接识别的需分析程序
   */
  public final List<SoftItem> loadSdCardApkList() throws Exception
  {
      // The download root is passed in the array given to the SD card scan, alongside the same two
      // true flags as loadApkList.
      List<SoftItem>  beans =AppConverter.fromEntities(softwareManager2.getApkListFromSDCard(new String[] { DownloadService.downloadRoot }, true, true), false);
      sortApkList(beans);
      return beans;
  }
  
  /**
   * 排序和装载分组展示数据
   * @param beans 安装包列表
   */
  private void sortApkList(List<SoftItem> beans) {
      List<SoftItem> installed=new ArrayList();
      List<SoftItem> uninstall=new ArrayList();

      Iterator it = beans.iterator();
      while (it.hasNext())
      {
          SoftItem entity = (SoftItem) it.next();
          if(entity.getInstallState()==-1){
             ((ApkManagerAdapter)getPinnedAdapter()).getStatusText(entity);
          }
           
          if(entity.getInstallState()==1){
              installed.add(entity);
          }else{
              uninstall.add(entity);
          }
      }
      beans.clear();
      beans.addAll(installed);
      beans.addAll(uninstall);
  }
  
  
  /**
   * 获取安装包列表的适配器
   */
  public final ApkManagerAdapter getApkAdapter()
  {
    return (ApkManagerAdapter)super.getPinnedAdapter();
  }
  
  
}
