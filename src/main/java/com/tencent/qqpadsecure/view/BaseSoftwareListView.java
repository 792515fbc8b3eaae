/*
 * Common base for the software list pages. It holds the SoftwareManager, a SoftwareListHandler
 * that receives numbered messages, and the state of a simulated "collecting" progress dialog.
 * Subclasses post messages to the handler to reload (0), redraw (1, 2) and so on, while background
 * work goes through the timer and load thread that helper classes store and read via the static
 * accessors. It also wraps the install, launch, uninstall and download calls and opens a detail
 * dialog for a single item.
 */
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

public abstract class BaseSoftwareListView<T> extends BasePinnedListView<T> {
	
	public ProgressDialog progressDialog;

	public SoftwareManager softwareManager;
	/**
	 * Created with the view itself, so the handler exists before init. Any thread holding the view
	 * can post messages through it.
	 */
	public Handler handler = new SoftwareListHandler(this);

	private DialogInterface.OnCancelListener cancelListener = new ScanCancelListener(this);

	/**
	 * Percentage shown in the collecting dialog. It only grows through advanceCollectProgress and
	 * returns to 0 through resetCollectProgress.
	 */
	private int collectProgress = 0;

	private Thread loadThread;

	private Timer timer;

	/**
	 * Increment sizes for the simulated collect progress; each advance adds one of them at random.
	 */
	private int[] collectProgressSteps = new int[] { 7, 8, 9, 10, 11, 12, 13 };
	
	public abstract void refreshData();
	
	public void init()
	{
	      super.init();
	      this.softwareManager = ManagerCreator.getInstance().getManager(SoftwareManager.class);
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

	/**
	 * Sets the same state on every item in the list, in place.
	 */
	public void setSoftwareStyle(List<SoftItem> list, int state)
	{
		Iterator localIterator = list.iterator();
		while (localIterator.hasNext()) {
			SoftItem item = (SoftItem) localIterator.next();
			item.setState(state);
		}
	}

	public BaseSoftwareListView(Context context) {
		super(context);
	}

	public BaseSoftwareListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void startDownload(SoftItem softItem, DownloadService.DownloadBinder binder) 
	{
	     // A null binder makes this call do nothing. Only items with flag 1 are downloaded, on a
	     // new thread; others just get a toast.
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

	public final void installApk(String apkPath)
	{
	    File apkFile = new File(apkPath);
	    this.softwareManager.installApp(apkFile, this.context);
	}
	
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
	public final void showAppDetailDialog(SoftItem softItem, int sourceType)
	{
		final BaseView detailView=new SoftwareDetailView(context, softItem, sourceType);
		detailView.init();
		detailView.onResume();
		LinearLayout container = new LinearLayout(this.context);
		container.addView(detailView, new LinearLayout.LayoutParams(550, -2));       
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setView(container);
		// onResume here resolves to the list view's own onResume, since the dismiss listener has
		// no method of that name.
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				detailView.onPause();
				onResume();
			}
		});
		builder.show();
	}
	
	public final void launchApp(String packageName)
	{
	    this.softwareManager.startUpApp(packageName);
	}
	
	public final void uninstallApp(SoftItem softItem)
	{
	    this.softwareManager.uninstallApp(softItem.getPkgName(), (Activity)this.context, false);
	}
	
	/**
	 * Each run only posts message 20 to the handler. It touches no view state itself, so it can
	 * run on the Timer's thread.
	 */
	public final class CollectTimerTask extends TimerTask{

		public final void run() {
			 handler.sendEmptyMessage(20);
		}
		
	}

	public final DownloadService.DownloadBinder getDownloadBinder(){
		// Requires the view's context to be a MainActivity; any other context throws
		// ClassCastException.
		return  ((MainActivity)this.context).getDownloadBinder();
	}
	
	public static Context contextOf(BaseSoftwareListView view) {
		return view.context;
	}

	/**
	 * Always sets the progress to 0 and returns it, whatever percent is passed.
	 */
	public static int resetCollectProgress(BaseSoftwareListView view,int percent) {
		view.collectProgress = 0;
		return view.collectProgress;
	}

	public static int getCollectProgress(BaseSoftwareListView view) {
		return view.collectProgress;
	}

	/**
	 * Returns clones rather than the original items, one per item at most. The first info whose
	 * softname equals the item's package name and whose update flag is 1 produces a clone with
	 * flag 1, install state 3 and the file URL as its description. If cloning throws, that item is
	 * skipped.
	 */
	public static List<SoftItem> filterUpdatableApps(List<SoftItem> list, ArrayList<MySoftSimpleInfo> softInfos) {
		List updatable = new ArrayList();
		Iterator localIterator = list.iterator();
		while (localIterator.hasNext()) {
			SoftItem item = (SoftItem) localIterator.next();
			Iterator infoIterator = softInfos.iterator();
			while (infoIterator.hasNext()) {
				MySoftSimpleInfo info = (MySoftSimpleInfo) infoIterator.next();
				if (info.getSoftSimpleInfo().getSoftkey().getSoftname().equals(item.getPkgName())
						&& info.getUpdate() == 1) {
					try {
						SoftItem clone = (SoftItem) item.clone();
						clone.setFlag(1);
						clone.setInstallState(3);
						clone.setDescription(info.getSoftSimpleInfo().getFileurl());
						updatable.add(clone);
						break;
					} catch (Exception e) {
						break;
					}
				}
			}
		}
		return updatable;
	}

	public static void advanceCollectProgress(BaseSoftwareListView view) {
		// Stops advancing once the value reaches 80, so the last step can overshoot to at most 79
		// + 13 = 92. For example, at 75 a step of 10 gives 85, and later calls change nothing. The
		// message is built even when no dialog is showing.
		if (view.collectProgress < 80) {
			int stepCount = view.collectProgressSteps.length;
			int stepIndex = (int) (stepCount * Math.random());
			view.collectProgress += view.collectProgressSteps[stepIndex];
			String message = view.getResources().getString(R.string.msg_collecting_software_msg) + view.collectProgress + "%";
			if (view.progressDialog != null)
				view.progressDialog.setMessage(message);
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

	public static Thread setLoadThread(BaseSoftwareListView view, Thread thread) {
		view.loadThread = thread;
		return view.loadThread;
	}

	public static Thread getLoadThread(BaseSoftwareListView view) {
		return view.loadThread;
	}
	
	
}
