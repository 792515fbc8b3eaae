/*
 * Shows the outcome of a virus scan as a pending list and a handled list of result rows with
 * summary counters, and acts on the rows the user ticks. setDataInfo must supply the results
 * before init, which calls loadData to sort them into waitList, handledList and the preselected
 * batchList, then builds the rows through updateViews. The batch button deletes file entries
 * directly and pushes package entries onto uninstallStack, passing each to uninstallPackage;
 * onActivityResult then pops the stack and continues with the next entry until it is empty, then
 * redraws. On each resume a package receiver is registered and listed apps that are no longer
 * installed move to the handled list; onPause unregisters the receiver.
 */
package com.tencent.qqpadsecure.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.uilib.view.BaseView;
import com.tencent.qqpadsecure.uilib.view.CheckBoxView;
import com.tencent.tmsecure.entity.VirusScanResult;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.SoftwareManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import unnamed.AppConverter;
import unnamed.RootShell;
import unnamed.ScanResultCancelListener;
import unnamed.ScanResultConfirmListener;
import unnamed.SoftItem;
import unnamed.TextExpandToggleListener;
import unnamed.ToastUtil;
import unnamed.VirusScanRemovalReceiver;

public final class ScanResultView extends BaseView {
	/**
	 * All results from the scan, set by setDataInfo; must be non-null before init, as loadData
	 * reads its size first.
	 */
	private List<VirusScanResult> scanResults;
	
	// 1 shows check boxes for batch handling; other modes hide them
	private int viewMode;
	
	/**
	 * Shown in the scan_result_info text, as given in mode 1 and after a fixed prefix in mode 2.
	 */
	private String scanTime;
	
	private TextView waitListText;
	private LinearLayout waitListLayout;
	
	private TextView handledListText;
	private LinearLayout handledListLayout;
	
	/**
	 * Rows not yet handled and rows already handled; built by loadData and kept in step by
	 * onResume, which moves entries from one to the other.
	 */
	private List<VirusScanResult> waitList;
	private List<VirusScanResult> handledList;
	
	/**
	 * Results the batch button acts on: starts as the unhandled state-1 entries, changes with
	 * check box clicks, and loses any entry whose row is drawn as handled.
	 */
	private List<VirusScanResult> batchList;
	
	/**
	 * virusCount and waitingCount start at the total number of results and curedCount at zero;
	 * onResume moves one from waiting to cured for each app found uninstalled, through the static
	 * helpers below.
	 */
	private int virusCount;
	private int unusedCount;
	private int curedCount;
	private int waitingCount;
	
	private ClearDataListener clearDataListener;
	
	/**
	 * Package entries queued by onChildClick; onActivityResult pops the top and moves on to the
	 * next with peek until the stack is empty.
	 */
	private Stack<VirusScanResult> uninstallStack = new Stack<VirusScanResult>();
	
	private SoftwareManager softwareManager;
	
	/**
	 * Cleared at the start of each uninstallPackage and set through markAwaitingResult; when it is
	 * still false at onActivityResult, the top entry is popped and marked unhandled.
	 */
	private boolean awaitingResult = false;
	
	private BroadcastReceiver packageReceiver = new VirusScanRemovalReceiver(this);
	/**
	 * Guards against registering packageReceiver twice or unregistering it when it is not
	 * registered, which the platform reports with an IllegalArgumentException.
	 */
	private boolean receiverRegistered;
	
	/**
	 * Callback for clearing data; held here and reachable through getClearDataListener, but not
	 * called within this class.
	 */
	public interface ClearDataListener {
		public void onClearData(List<VirusScanResult> results);
	}
	
	public final void setClearDataListener(ClearDataListener listener) {
		clearDataListener = listener;
	}
	
	/**
	 * Keeps batchList in step with one row's check box: a checked box adds the result, and an
	 * unchecked one removes one occurrence of it.
	 */
	final class ResultCheckListener implements OnClickListener {
		private ScanResultView outer = ScanResultView.this;
		private VirusScanResult result;
		
		public ResultCheckListener(VirusScanResult result) {
			this.result = result;
		}
		
		@Override
		public final void onClick(View v) {
			// The cast holds because createItemView sets this listener only on the row's
			// CheckBoxView.
			if (((CheckBoxView) v).isChecked()) {
				outer.batchList.add(result);
			} else {
				outer.batchList.remove(result);
			}
		}
	}

	public ScanResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final void init() {
		super.init();
		setBatchButtonText(context.getString(R.string.one_key_dowith));
		View layout = inflater.inflate(R.layout.layout_scan_result, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the result layout take the space left over in the parent.
		params.weight = 1.0f;
		addView(layout, params);
		infoBar.setCommonText(R.string.mainactivity_infobar_text);
		waitListLayout = (LinearLayout) findViewById(R.id.waitlist_layout);
		handledListLayout = (LinearLayout) findViewById(R.id.handledlist_layout);
		waitListText = (TextView) findViewById(R.id.waitlist_text);
		handledListText = (TextView) findViewById(R.id.handledlist_text);
		
		TextView scanTimeTextView = (TextView) findViewById(R.id.scan_result_info);
		
		// loadData must run before updateViews, which reads waitList and handledList; it also sets
		// viewMode to 1, so the mode check below sees that value.
		loadData();
		
		softwareManager = ManagerCreator.getInstance().getManager(SoftwareManager.class);
		
		if (viewMode == 1) {
			scanTimeTextView.setText(scanTime);
			scanTimeTextView.setTextSize(17);
		} else if (viewMode == 2) {
			scanTimeTextView.setText("查杀时间：" + scanTime);
			scanTimeTextView.setTextSize(13);
		}
	}
	
	/**
	 * Static accessors like this one expose private state to code holding a reference to this
	 * view, such as the listeners and receiver built with this.
	 */
	public final static Stack getUninstallStack(ScanResultView view) {
		return view.uninstallStack;
	}
	
	/**
	 * Remounts /system read-write and opens /system/app before deleting the APK, then puts back
	 * the folder's mode and the read-only mount and asks the manager to uninstall the package. The
	 * delete is skipped when the path does not exist.
	 */
	public final static void removeSystemApp(ScanResultView view, final SoftItem entity) {
		// The root shell first makes /system writable and opens the app folder so the APK can be
		// deleted.
		RootShell.runRootCommands(new String[] {
			"mount -o remount,rw /system",
			"chmod 0777 /system/app"
		}, null, true);
		File file = new File(entity.getAppPath());
		if (file.exists()) {
			file.delete();
		}
		// Restoring runs whether or not the delete succeeded, since its result is not checked.
		RootShell.runRootCommands(new String[] {
			"chmod 0755 /system/app",
			"mount -o remount,ro /system"
		}, null, true);
		view.softwareManager.uninstallApp(entity.getPkgName(), (Activity) view.context, false);
	}
	
	/**
	 * Looks up the package, shows a toast when it is not found, asks for confirmation for a system
	 * app, and otherwise hands the uninstall to SoftwareManager with the view's context cast to
	 * Activity.
	 */
	private void uninstallPackage(final String pkgName) {
		awaitingResult = false;
		SoftItem entity = AppConverter.fromAppEntityWithFlag(softwareManager.getBasicAppInfo(pkgName), false);
		if (entity == null) {
			ToastUtil.showLongToastRes(context, R.string.software_not_found);
		} else if (entity.isSysApp()) {
			String msg = getResources().getString(R.string.confirm_uninstall_system_soft) +
					"(" + entity.getAppName() + ")?";
			new AlertDialog.Builder(context).setTitle(R.string.tips).setMessage(msg).setPositiveButton(R.string.ok,
					new ScanResultConfirmListener(this, entity)).setNegativeButton(R.string.cancel, new ScanResultCancelListener(this, entity)).show();
		} else {
			softwareManager.uninstallApp(pkgName, (Activity) context, false);
		}
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The entry is popped only when no result was marked, and the popped entry is flagged
		// unhandled.
		if (!awaitingResult) {
			VirusScanResult result = uninstallStack.pop();
			result.mHandled = false;
		}
		// Example: with A pushed before B, B is on top; after B is popped, peek gives A and its
		// uninstall starts; once the stack is empty the rows are redrawn.
		if (uninstallStack.size() > 0) {
			uninstallPackage(uninstallStack.peek().mPkgName);
		} else {
			updateViews();
		}
	}
	
	/**
	 * Rebuilds both lists from scratch and refreshes the summary counters; a list with no entries
	 * has its header and layout hidden.
	 */
	private void updateViews() {
		if (waitList.size() > 0) {
			// Old rows are removed first so repeated calls do not duplicate them.
			waitListLayout.removeAllViews();
			waitListText.setVisibility(View.VISIBLE);
			// Mode 1 and other modes use different header wording.
			if (viewMode == 1) {
				waitListText.setText(getResources().getString(R.string.DAI_CHU_LI) + "(" + waitList.size() + ")");
			} else {
				waitListText.setText(getResources().getString(R.string.WEI_CHU_LI) + "(" + waitList.size() + ")");
			}
			View item;
			int length = waitList.size();
			for (int i=0; i<length; i++) {
				item = createItemView(waitList.get(i));
				waitListLayout.addView(item);
			}
			waitListLayout.setVisibility(View.VISIBLE);
		} else {
			waitListText.setVisibility(View.GONE);
			waitListLayout.setVisibility(View.GONE);
		}
		
		if (handledList.size() > 0) {
			handledListLayout.removeAllViews();
			handledListText.setVisibility(View.VISIBLE);
			handledListText.setText(getResources().getString(R.string.YI_QING_CHU) + "(" + handledList.size() + ")");
			View item;
			int length = handledList.size();
			for (int i=0; i<length; i++) {
				item = createItemView(handledList.get(i));
				handledListLayout.addView(item);
			}
			handledListLayout.setVisibility(View.VISIBLE);
		} else {
			handledListText.setVisibility(View.GONE);
			handledListLayout.setVisibility(View.GONE);
		}
		
		TextView textView = (TextView) findViewById(R.id.tv_virus_found);
		textView.setText(getResources().getString(R.string.FA_XIAN_BING_DU) + virusCount);
		textView = (TextView) findViewById(R.id.tv_risk_found);
		// This counter is written with a fixed zero rather than a field.
		textView.setText(getResources().getString(R.string.JIN_SHEN_SHI_YONG_B) + 0);
		textView = (TextView) findViewById(R.id.tv_virus_cured);
		textView.setText(getResources().getString(R.string.CHENG_GONG_QING_CHU) + curedCount);
		textView = (TextView) findViewById(R.id.tv_wait_dealing);
		if (viewMode == 2) {
			textView.setText(getResources().getString(R.string.WEI_CHU_LI_SHU) + waitingCount);
		} else {
			textView.setText(getResources().getString(R.string.DAI_CHU_LI_SHU) + waitingCount);
		}
	}
	
	public final static List getWaitList(ScanResultView view) {
		return view.waitList;
	}
	
	public final static List getHandledList(ScanResultView view) {
		return view.handledList;
	}
	
	public final static List getBatchList(ScanResultView view) {
		return view.batchList;
	}
	
	public final static void refreshViews(ScanResultView view) {
		view.updateViews();
	}
	
	public final static ClearDataListener getClearDataListener(ScanResultView view) {
		return view.clearDataListener;
	}
	
	/**
	 * Builds one row with a name, a risk line and an advice line chosen by mState and mHandled,
	 * plus a check box for unhandled rows in mode 1; the result is stored as the row's tag, and a
	 * null result gives null.
	 */
	private View createItemView(VirusScanResult result) {
		if (result == null) return null;
		View item = LayoutInflater.from(context).inflate(R.layout.list_item_virusinfo, null);
		item.setTag(result);
		TextView appLabel = (TextView) item.findViewById(R.id.tv_soft_name);
		TextView virusName = (TextView) item.findViewById(R.id.tv_state);
		TextView dealState = (TextView) item.findViewById(R.id.tv_advice);
		CheckBoxView checkBox = (CheckBoxView) item.findViewById(R.id.cb_check);
		appLabel.setText(result.mAppName);
		String riskInfo;
		// State 1 puts the feature name into the risk line, with an empty slot when it is null; a
		// handled row shows the success advice.
		if (result.mState == 1) {
			riskInfo = getResources().getString(R.string.GAO_FENG_XIAN_BEI) + (
					result.mFeatureName == null ? "" : result.mFeatureName) + getResources().getString(R.string.GAN_RAN);
			virusName.setText(riskInfo);
			dealState.setText(result.mHandled ? getResources().getString(R.string.XIE_ZAI_CHENG_GONG)
					: getResources().getString(R.string.JIAN_YI_XIE_ZAI));
		} else if (result.mState == 2) {
			// A risk info of "0" is replaced in the result object itself by a resource text, so
			// later redraws show that text.
			if ("0".equals(result.mRiskInfo)) {
				result.mRiskInfo = getResources()
				.getString(R.string.CI_RUAN_JIAN_SHI_YONG_GOOGLE_CE_SHI_ZHENG_SHU_QIAN_MING_YI_FA_XIAN_DA_LIANG_E_YI_RUAN_JIAN_SHI_YONG_GAI_ZHENG_SHU_QING_JIN_SHEN_SHI_YONG);
			}
			riskInfo = getResources().getString(R.string.JIN_SHEN) + (
					result.mRiskInfo == null ? "" : result.mRiskInfo);
			virusName.setText(riskInfo);
			if (viewMode != 2) {
				dealState.setText(result.mHandled ? getResources().getString(R.string.XIE_ZAI_CHENG_GONG)
						: getResources().getString(R.string.KE_YI_XIE_ZAI));
			} else {
				dealState.setText(result.mHandled ? getResources().getString(R.string.XIE_ZAI_CHENG_GONG)
						: getResources().getString(R.string.WEI_CHU_LI));
			}
		} else if (result.mState == 3) {
			riskInfo = getResources().getString(R.string.WEI_ZHI);
			virusName.setText(riskInfo);
			dealState.setText(result.mHandled ? getResources().getString(R.string.XIE_ZAI_CHENG_GONG)
					: getResources().getString(R.string.KE_YI_XIE_ZAI));
		}
		virusName.setSingleLine(true);
		virusName.setEllipsize(TextUtils.TruncateAt.END);
		checkBox.setVisibility(result.mHandled ? View.INVISIBLE : View.VISIBLE);
		// The listener is detached before the checked state is restored from batchList, and a new
		// one is bound afterwards.
		if (!result.mHandled) {
			checkBox.setClickListener(null);
			checkBox.setChecked(batchList.contains(result));
			checkBox.setClickListener(new ResultCheckListener(result));
		} else {
			// A handled result can no longer be batched, so it leaves batchList when its row is
			// drawn.
			batchList.remove(result);
		}
		// Outside mode 1 the box is removed from the layout even for unhandled rows.
		if (viewMode != 1) {
			checkBox.setVisibility(View.GONE);
		}
		item.setOnClickListener(new TextExpandToggleListener(this, virusName));
		return item;
	}

	/**
	 * Splits results with state-1 entries first, then state-2 ones, each going to handledList or
	 * waitList; other states join neither list. batchList copies waitList between the two passes,
	 * so only unhandled state-1 entries start checked. Example: A (state 1, unhandled), B (state
	 * 1, handled), C (state 2, unhandled) and D (state 3) give waitList [A, C], handledList [B]
	 * and batchList [A].
	 */
	public final void loadData() {
		viewMode = 1;
		virusCount = scanResults.size();
		unusedCount = 0;
		curedCount = 0;
		waitingCount = scanResults.size();
		if (scanResults != null) {
			waitList = new ArrayList<VirusScanResult>();
			handledList = new ArrayList<VirusScanResult>();
			for (VirusScanResult result : scanResults) {
				if (result.mState == 1) {
					if (result.mHandled) {
						handledList.add(result);
					} else {
						waitList.add(result);
					}
				}
			}
			batchList = new ArrayList<VirusScanResult>(waitList);
			for (VirusScanResult result : scanResults) {
				if (result.mState == 2) {
					if (result.mHandled) {
						handledList.add(result);
					} else {
						waitList.add(result);
					}
				}
			}
		}
	}

	@Override
	public final int getInfoBarStyle() {
		return 3;
	}
	
	@Override
	public final void onChildClick(View v) {
		if (batchList.size() > 0) {
			for (VirusScanResult result : batchList) {
				// type 1 entries are plain files, all others are uninstalled as packages
				if (result.mType == 1) {
					result.mHandled = true;
					String pkgName = result.mPkgName;
					boolean removeState = true;
					File file = new File(pkgName);
					if (file.exists() && !file.isDirectory()) {
						removeState = file.delete();
					}
					result.mHandleResult = removeState;
				} else {
					uninstallStack.push(result);
				} 
			}
			// Each queued package is passed to uninstallPackage here; onActivityResult then works
			// through the stack.
			for (int i=0; i<uninstallStack.size(); i++) {
				uninstallPackage(uninstallStack.get(i).mPkgName);
			}
		} else {
			ToastUtil.showToast(context, getResources().getString(R.string.QING_GOU_XUAN_DAI_CHU_LI_XIANG));
		}
	}
	
	/**
	 * Post-increment returns the old value: with curedCount at 2 it returns 2 and leaves 3.
	 */
	public final static int incrementCuredCount(ScanResultView view) {
		return view.curedCount++;
	}
	
	/**
	 * Post-decrement returns the old value: with waitingCount at 5 it returns 5 and leaves 4.
	 */
	public final static int decrementWaitingCount(ScanResultView view) {
		return view.waitingCount--;
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		if (!receiverRegistered) {
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_INSTALL);
			intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			intentFilter.addDataScheme("package");
			context.registerReceiver(packageReceiver, intentFilter);
			receiverRegistered = true;
		}
		// In mode 1, each unhandled type-0 result whose package lookup throws
		// NameNotFoundException is treated as removed: it is marked handled and successful,
		// counted as cured, and moved out of waitList and batchList into handledList.
		if (viewMode == 1) {
			boolean isInstalled = false;
			PackageManager packageManager = context.getPackageManager();
			for (VirusScanResult result : scanResults) {
				if (result.mHandled || result.mType != 0) {
					continue;
				} else {
					try {
						isInstalled = packageManager.getApplicationInfo(result.mPkgName, 0) != null;
					} catch (PackageManager.NameNotFoundException e) {
						isInstalled = false;
					}
					if (!isInstalled) {
						result.mHandled = true;
						result.mHandleResult = true;
						incrementCuredCount(this);
						decrementWaitingCount(this);
						waitList.remove(result);
						handledList.add(result);
						batchList.remove(result);
					}
				}
			}
		}
		// Redraws on every resume so rows moved above and results set by other code are shown.
		updateViews();
	}
	
	@Override
	public final void onPause() {
		if (receiverRegistered) {
			context.unregisterReceiver(packageReceiver);
			receiverRegistered = false;
		}
		super.onPause();
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Must be called before init, since loadData reads the list there; the list reference is
	 * stored as given, so row changes write into the caller's result objects.
	 */
	public final void setDataInfo(List<VirusScanResult> results, String scanTime) {
		this.scanResults = results;
		this.scanTime = scanTime;
	}
	
	/**
	 * Sets awaitingResult to true and returns true, so the next onActivityResult does not pop the
	 * stack.
	 */
	public final static boolean markAwaitingResult(ScanResultView view, boolean awaitingResult) {
		return view.awaitingResult = true;
	}
}
