package com.tencent.qqpadsecure.view;

import BELNONOR.MySoftSimpleInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.service.DownloadService;
import com.tencent.qqpadsecure.ui.activity.MainActivity;
import com.tencent.qqpadsecure.uilib.view.BasePinnedListView;
import com.tencent.qqpadsecure.uilib.view.BaseView;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.SoftwareManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.DownloadTask;
import unnamed.ScanCancelListener;
import unnamed.SoftItem;
import unnamed.SoftwareListHandler;
import unnamed.ToastUtil;

/**
 * Base for software lists whose loading and redraws go through handler messages (0, 1, 2, 15, 20
 * are sent in these views).
 */
public abstract class BaseSoftwareListView<T> extends BasePinnedListView<T> {
	
	public ProgressDialog progressDialog;

	public SoftwareManager softwareManager;
	public Handler handler = new SoftwareListHandler(this);

	private DialogInterface.OnCancelListener cancelListener = new ScanCancelListener(this);

	private int collectProgress = 0;

	private Thread loadThread;

	private Timer timer;

	/**
	 * Each progress tick adds one of these, chosen at random.
	 */
	private int[] collectProgressSteps = new int[] { 7, 8, 9, 10, 11, 12, 13 };
	
	public abstract void refreshData();
	
	public void init()
	{
	      super.init();
	      this.softwareManager = ((SoftwareManager)ManagerCreator.getInstance().getManager(SoftwareManager.class));
    }
	
	public List<T> getDataList() {
		return super.getDataList();
	}

	public Handler getHandler() {
		return handler;
	}

	public boolean hasPinnedHeader() {
		return false;
	}

	public void setSoftwareStyle(List<SoftItem> list, int paramInt)
	{
		Iterator localIterator = list.iterator();
		while (localIterator.hasNext()) {
			SoftItem localSoftEntity = (SoftItem) localIterator.next();
			localSoftEntity.setState(paramInt);
		}
	}

	public BaseSoftwareListView(Context paramContext) {
		super(paramContext);
	}

	public BaseSoftwareListView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	/**
	 * Does nothing when binder is null. Only items with flag 1, as set by filterUpdatableApps,
	 * start a download thread; others get the already-latest toast.
	 */
	public final void startDownload(SoftItem softItem, DownloadService.DownloadBinder binder) 
	{
	     if (binder != null)
	     {
	       if (softItem.getFlag() != 1)
	       {
	         ToastUtil.showLongToast(this.context, getResources().getString(R.string.YI_JING_SHI_ZUI_XIN_BAN_BEN));
	       }else{
	         Thread downLaodThread = new Thread(new DownloadTask(this, binder, softItem));
	         downLaodThread.start();
	         ToastUtil.showToastRes(this.context,R.string.hint_downloading_app);
	       }
	     }
	}

	public final void installApk(String paramSoftwareString)
	{
	    File localFile = new File(paramSoftwareString);
	    this.softwareManager.installApp(localFile, this.context);
	}
	
	 /**
	  * Sets the reload flag before message 0 so the load handled for that message rereads data.
	  */
	 public void refresh()
	 {
	    super.refresh();
	    setReloadData(true);
	    this.handler.sendEmptyMessage(0);
	  }
	
	
	/**
	 * The detail view is 550 px wide with wrap-content height (-2). init and onResume are called
	 * by hand before it goes into the dialog; closing the dialog pauses it and resumes this page.
	 */
	public final void showAppDetailDialog(SoftItem softItem, int paramInt)
	{
		final BaseView localView=new SoftwareDetailView(context, softItem, paramInt);
		localView.init();
		localView.onResume();
		LinearLayout localLinearLayout = new LinearLayout(this.context);
		localLinearLayout.addView(localView, new LinearLayout.LayoutParams(550, -2));       
		android.app.AlertDialog.Builder localBuilder = new android.app.AlertDialog.Builder(this.context);
		localBuilder.setView(localLinearLayout);
		localBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				localView.onPause();
				onResume();
			}
		});
		localBuilder.show();
	}
	
	public final void launchApp(String packageName)
	{
	    this.softwareManager.startUpApp(packageName);
	}
	
	public final void uninstallApp(SoftItem softItem)
	{
	    // The context must be an Activity or the cast throws.
	    this.softwareManager.uninstallApp(softItem.getPkgName(), (Activity)this.context, false);
	}
	
	/**
	 * Posts message 20 so progress updates run on the handler's thread, not the timer's.
	 */
	public final class CollectTimerTask extends TimerTask{

		public final void run() {
			 handler.sendEmptyMessage(20);
		}
		
	}

	public final DownloadService.DownloadBinder getDownloadListener(){
		// The context must be a MainActivity or the cast throws.
		return  ((MainActivity)this.context).getDownloadBinder();
	}
	
	public static Context contextOf(BaseSoftwareListView view) {
		return view.context;
	}

	public static Context ownerContext(BaseSoftwareListView view) {
		return view.context;
	}

	public static Context hostContext(BaseSoftwareListView view) {
		return view.context;
	}

	public static Context parentContext(BaseSoftwareListView view) {
		return view.context;
	}

	/**
	 * percent is ignored; the progress always goes back to 0.
	 */
	public static int resetCollectProgress(BaseSoftwareListView view,int percent) {
		view.collectProgress = 0;
		return view.collectProgress;
	}

	public static int getCollectProgress(BaseSoftwareListView view) {
		return view.collectProgress;
	}

	/**
	 * Returns clones of items whose package name equals a softname marked update == 1. Clones get
	 * flag 1, state 3 and the file URL as description. Each item yields at most one clone; a clone
	 * failure skips it. Input items are left unchanged.
	 */
	public static List<SoftItem> filterUpdatableApps(List<SoftItem> list, ArrayList<MySoftSimpleInfo> paramArrayList) {
		List localArrayList = new ArrayList();
		Iterator localIterator = list.iterator();
		while (localIterator.hasNext()) {
			SoftItem localSoftItem = (SoftItem) localIterator.next();
			Iterator localIterator2 = paramArrayList.iterator();
			while (localIterator2.hasNext()) {
				MySoftSimpleInfo localMySoftSimpleInfo = (MySoftSimpleInfo) localIterator2.next();
				if (localMySoftSimpleInfo.getSoftSimpleInfo().getSoftkey().getSoftname().equals(localSoftItem.getPkgName())
						&& localMySoftSimpleInfo.getUpdate() == 1) {
					try {
						SoftItem localSoftItem2 = (SoftItem) localSoftItem.clone();
						localSoftItem2.setFlag(1);
						localSoftItem2.setInstallState(3);
						localSoftItem2.setDescription(localMySoftSimpleInfo.getSoftSimpleInfo().getFileurl());
						localArrayList.add(localSoftItem2);
						break;
					} catch (Exception localException) {
						break;
					}
				}
			}
		}
		return localArrayList;
	}

	/**
	 * Adds 7 to 13 only while below 80, so it can end up to 92, e.g. 75 + 12 = 87, then stops. The
	 * message is set only if a dialog exists.
	 */
	public static void advanceCollectProgress(BaseSoftwareListView view) {
		if (view.collectProgress < 80) {
			int i = view.collectProgressSteps.length;
			int j = (int) (i * Math.random());
			view.collectProgress += view.collectProgressSteps[j];
			String str = view.getResources().getString(R.string.msg_collecting_software_msg) + view.collectProgress + "%";
			if (view.progressDialog != null)
				view.progressDialog.setMessage(str);
		}
	}

	public static Timer setTimer(BaseSoftwareListView view, Timer timer) {
		view.timer = timer;
		return view.timer;
	}

	public static Timer getTimer(BaseSoftwareListView view) {
		return view.timer;
	}

	public static DialogInterface.OnCancelListener getCancelListener(BaseSoftwareListView view) {
		return view.cancelListener;
	}

	public static Thread setLoadThread(BaseSoftwareListView local, Thread thread) {
		local.loadThread = thread;
		return local.loadThread;
	}

	public static Thread getLoadThread(BaseSoftwareListView thread) {
		return thread.loadThread;
	}
	
	
}
