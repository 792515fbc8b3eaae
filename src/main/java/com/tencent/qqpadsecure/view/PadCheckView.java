/*
 * Runs a one-screen device check and shows its results. ScanSequenceTask fills allItems on a
 * worker thread; onScanDone then calls categorizeItems, which sorts each result into a danger,
 * optimize or saved list, and setScore deducts points per finding from 100. Each result also has a
 * row that moves between four titled groups: to-check, danger, optimize and saved. The check
 * button cycles through check, cancel, one-key optimize and recheck, tracked by the checkIdle,
 * cancelling and optimizeAvailable flags. The static accessors let listener, task and handler
 * objects that hold this view read its private state and call its private methods. The process,
 * cache and virus panels report back through three callbacks that finish their work on the UI
 * thread.
 */
package com.tencent.qqpadsecure.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.uilib.view.BaseView;
import com.tencent.qqpadsecure.uilib.view.ButtonView;
import com.tencent.qqpadsecure.uilib.view.ProgressBarView;
import com.tencent.tmsecure.entity.AppEntity;
import com.tencent.tmsecure.entity.VirusScanResult;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.NetworkManager;
import com.tencent.tmsecure.service.manager.OptimizeManager;
import com.tencent.tmsecure.service.manager.UpdateManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import unnamed.AssetFileHelper;
import unnamed.CalendarHelper;
import unnamed.CancelDismissListener;
import unnamed.CancelHandler;
import unnamed.CheckClickListener;
import unnamed.CleanManager;
import unnamed.CpuStatTask;
import unnamed.CpuUsageTask;
import unnamed.DeviceInfoHelper;
import unnamed.HideAnimationListener;
import unnamed.LibUpdateClickListener;
import unnamed.ManagerFactory;
import unnamed.MemoryInfoTask;
import unnamed.NativeLibLoader;
import unnamed.PackageDataClearObserver;
import unnamed.PadCheckDialogListener;
import unnamed.PadCheckEmptyDialogListener;
import unnamed.PadCheckHandler;
import unnamed.PhoneNumberHelper;
import unnamed.ReflectionHelper;
import unnamed.ResultPostRunnable;
import unnamed.RubbishResultTask;
import unnamed.RubbishScanClickListener;
import unnamed.ScanButtonClickListener;
import unnamed.ScanClickListener;
import unnamed.ScanSequenceTask;
import unnamed.SettingsPrefs;
import unnamed.ShellExecutor;
import unnamed.SoftItem;
import unnamed.StorageInfoThread;
import unnamed.TaskResultTask;
import unnamed.TaskScanClickListener;
import unnamed.ToastUtil;
import unnamed.UpdateCheckListener;
import unnamed.SoftUpdateCheckListener;
import unnamed.UpdateItem;
import unnamed.VersionUpdateClickListener;
import unnamed.VirusResultTask;
import unnamed.VirusScanClickListener;

public class PadCheckView extends BaseView implements DataClearView.ClearCallback,
		ProcessManagerView.KillProcessListener, ScanResultView.ClearDataListener {

	/**
	 * Tip levels choose the background drawable of titleTextLayout at the end of
	 * updateLastCheckTips; TIP_NORMAL is also the level a new view starts with.
	 */
	private static final byte TIP_NORMAL = 1;
	private static final byte TIP_GOOD = 2;
	private static final byte TIP_DANGER = 3;
	/**
	 * rebuildLayout resets this to 6, one per item row. Each manual move out of the to-check group
	 * lowers it by one, and updateTitleCounts shows it in that group's title.
	 */
	private int remainingCount = 6; // 待检测个数
	/**
	 * Current score, kept between 0 and 100 by setScore's clamp; resetScore puts it back to 100.
	 */
	private int score = 100;
	/**
	 * Both flags are static, so all instances of this view share one value.
	 */
	public static boolean scanRunning;
	public static boolean cpuCheckDone;

	private ScanResultView scanResultView;

	private TextView memoryTotalText; // 内存总大小文本
	private TextView memoryCurrentText; // 内存使用

	private TextView padSpaceTotalText; // pad总空间
	private TextView padSpaceCurrentText; // pad使用空间

	private TextView sdSpaceTotalText; // sdCard总空间
	private TextView sdSpaceCurrentText; // sdCard使用空间

	private LinearLayout cpuLayout;
	private TextView cpuLabelText; // cpu使用百分比标签

	private ProgressBarView progressBar;
	private ButtonView checkSoonButton;
	private ButtonView checkSoonBackButton;

	private LinearLayout checkTitleBeforeLayout; // 检测前标题布局
	private LinearLayout scoresBody; // 扫描结果单部分布局

	private TextView scoreText; // 分数文本
	/**
	 * When set through setDataClearActive, onResume also resumes the data-clear panel, provided it
	 * has been inflated.
	 */
	private boolean dataClearActive;
	private LinearLayout scoreLayout;
	private LinearLayout dowithCheckLayout; // 处理检测结果多部分布局
	private TextView checkInfoText;

	private TextView checkDoneTitle; // 检测结束/optimize status/save under title
	private TextView checkDoneBody; // 检测结束/optimize status/save under body

	private LinearLayout checkDoneTips; // 检测结束布局

	private LinearLayout padInfoLayout;
	// 检测结果提示框
	private TextView backrunningAppInfo;
	private TextView rubishFileInfoText;
	private TextView versionUpdateInfo;
	private TextView networkOpenInfo;
	private TextView virusLibsUpdateInfo;
	private TextView virusCheckInfo;

	private TextView willCheckTitle; // 待检测
	private TextView dangerTitle; // 有风险
	private TextView optimizeTitle; // 可优化
	private TextView saveTitle; // 无需处理

	private ButtonView backrunningAppButton; // 解决 backrunning app
	private ButtonView rubishFileButton; // 解决 rubish file
	private ButtonView versionUpdateButton; // 解决 version update
	private ButtonView networkOpenButton; // 解决 network open
	private ButtonView virusLibsUpdateButton; // 解决 virus libs update
	private ButtonView virusCheckButton; // 解决 virus check

	private LinearLayout willCheckTitleLayout; // 待检测标题布局
	private LinearLayout dangerCheckTitleLayout; // 有风险标题布局
	private LinearLayout optimizeCheckTitleLayout; // 可优化标题布局
	private LinearLayout saveCheckTitleLayout; // 无需处理标题布局

	private RelativeLayout networkOpenLayout;
	private RelativeLayout versionUpdateLayout;
	private RelativeLayout virusLibsUpdateLayout;
	private RelativeLayout backrunningAppLayout;
	private RelativeLayout rubishFileLayout;
	private RelativeLayout virusCheckLayout;

	private LinearLayout padInfo; // 检测信息布局

	// 检测状态显示信息 检测网络是否开启/检测系统更新/更新病毒库...
	private TextView checkNetworkOpenText;
	private TextView checkVersionUpdateText;
	private TextView virusLibsUpdateText;
	private TextView checkBackrunningAppText;
	private TextView checkRubishFileText;
	private TextView virusCheckText;

	private LinearLayout titleTextLayout;

	/**
	 * Set by resetCheck and cleared again by startCheck; other code reads it through isResetDone.
	 */
	private boolean resetDone;
	/**
	 * True from startCheck until clearScanning resets it; while it is true, a second startCheck
	 * only shows a toast.
	 */
	private boolean scanning;
	/**
	 * Together these three flags record what the check button stands for. Every place that changes
	 * them sets all three at once: scan running (cancelling), optimize offered (optimizeAvailable)
	 * or idle, which shows recheck (checkIdle).
	 */
	private boolean checkIdle;
	private boolean cancelling;
	private boolean optimizeAvailable;
	/**
	 * markScanMode sets this to 1, and resetCheck cancels the running scan only in that mode.
	 */
	private int scanMode;
	/**
	 * advanceProgress adds a fixed 10 to this value on each call.
	 */
	private int progressPercent;
	/**
	 * Set on every path that puts the button back to recheck; clearRefreshPending clears it.
	 */
	private boolean refreshPending;

	/**
	 * Receives the messages built by postMessage. The what field names the item kind, obj carries
	 * the UpdateItem, and arg1 is 1, 2 or 3 depending on which postMessageArg method posted it.
	 */
	private Handler uiHandler = new PadCheckHandler(this);

	/**
	 * -1 means no count has been stored yet. categorizeItems records the size of the first
	 * non-empty virus result, and onClearData overwrites it with the number still left.
	 */
	private int virusResultCount = -1;

	/**
	 * Inflated on the first onScanDone to create the handling panel; dowithInflated keeps it from
	 * being inflated twice.
	 */
	private ViewStub checkStub;

	private boolean dowithInflated = false;

	private boolean pendingUpdate;
	private boolean processManagerPending;
	private ProcessManagerView processManagerView;
	private DataClearView dataClearView;

	/**
	 * Cleared by showDetailWithAnimation once the handling panel is visible.
	 */
	private boolean animating;
	/**
	 * True while the handling panel replaces the info panel. showDetailMode sets it and
	 * collapseLayout clears it, and many layout steps branch on it.
	 */
	private boolean detailMode;

	/**
	 * Runs on the HandlerThread started in init. MidnightRefreshThread reposts itself here, and
	 * onDestroy removes that post.
	 */
	private Handler backgroundHandler;
	private boolean processManagerActive;
	/**
	 * True from init until onDestroy; other code reads it through isAlive.
	 */
	private boolean alive;
	private SettingsPrefs settings;
	private OptimizeManager optimizeManager;

	/**
	 * All four lists share the same UpdateItem objects. allItems holds every result, and
	 * categorizeItems rebuilds the other three from it so that each item sits in exactly one of
	 * them. Code that later moves an item rebuilds allItems in the order saved, optimize, danger.
	 */
	private ArrayList<UpdateItem> dangerItems; // 有风险项目列表
	private ArrayList<UpdateItem> optimizeItems; // 可优化列表
	private ArrayList<UpdateItem> savedItems; // 无需处理列表
	private ArrayList<UpdateItem> allItems; // 所有检测项目列表

	/**
	 * Written and read only through setOptimizing and isOptimizing.
	 */
	private boolean optimizing = false;

	/**
	 * Runs the ScanSequenceTask that startCheck creates for each check.
	 */
	private Thread scanThread;
	/**
	 * Created on first use and reused by startUpdateLib and oneKeyOptimize. finishOptimize calls
	 * it without a null check, so it must exist by then.
	 */
	private AlertDialog optimizeDialog;
	/**
	 * Kept so that onScanDone can dismiss the confirmation if the scan ends while it is still
	 * open.
	 */
	private AlertDialog cancelDialog;

	/**
	 * Set when a one-key optimize must wait for the virus panel. onClearData calls finishOptimize
	 * and clears this flag once no virus result is left.
	 */
	private boolean optimizeAfterScan;
	private byte tipLevel = TIP_NORMAL;
	/**
	 * -1 until a check finishes. While it is -1, updateLastCheckTips(false) shows the
	 * days-since-last-check tips instead of score tips.
	 */
	private int lastScore = -1;

	/**
	 * init attaches each of these to one row's action button.
	 */
	private OnClickListener networkOpenListener = new ScanClickListener(this);
	private OnClickListener virusLibsUpdateListener = new LibUpdateClickListener(this);
	private OnClickListener versionUpdateListener = new VersionUpdateClickListener(this);
	private OnClickListener backrunningAppListener = new RubbishScanClickListener(this);
	private OnClickListener rubishFileListener = new VirusScanClickListener(this);
	private OnClickListener virusCheckListener = new TaskScanClickListener(this);

	/**
	 * Used as a Runnable: its run method refreshes memory info and posts itself back onto
	 * backgroundHandler.
	 */
	private Thread midnightThread = new MidnightRefreshThread(); // 午夜刷新线程

	private String virusScanTitle; // 查杀病毒标题
	private String rubishScanTitle; // 清理标题
	/**
	 * categorizeItems replaces this with the virus item's own data list, so this field and that
	 * item share one list; the scan result panel is fed from it.
	 */
	private ArrayList<VirusScanResult> virusResults; // 查杀病毒结果列表

	private AlertDialog alertDialog;
	private boolean recheckRequested;

	public PadCheckView(Context context) {
		super(context);
		// Only this constructor creates the managers, the four item lists, the two titles and
		// virusResults; the attribute-set constructor below leaves them unset.
		optimizeManager = ManagerCreator.getInstance().getManager(
				OptimizeManager.class);
		settings = ManagerFactory.getSettings();

		dangerItems = new ArrayList<UpdateItem>();
		optimizeItems = new ArrayList<UpdateItem>();
		savedItems = new ArrayList<UpdateItem>();
		allItems = new ArrayList<UpdateItem>();

		virusScanTitle = this.context.getString(R.string.scan_virus);
		rubishScanTitle = this.context.getString(R.string.scan_rubish);
		virusResults = new ArrayList<VirusScanResult>();
	}

	public PadCheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The static methods below give objects that hold this view access to its private fields and
	 * methods. Most only return or store a field, and setters return the value they stored.
	 */
	public static OptimizeManager getOptimizeManager(PadCheckView view) {
		return view.optimizeManager;
	}

	public static TextView getMemoryCurrentText(PadCheckView view) {
		return view.memoryCurrentText;
	}

	public static TextView getMemoryTotalText(PadCheckView view) {
		return view.memoryTotalText;
	}

	public static LinearLayout getCpuLayout(PadCheckView view) {
		return view.cpuLayout;
	}

	public static Context getContextForCpu(PadCheckView view) {
		return view.context;
	}

	public static Context getContextForMemory(PadCheckView view) {
		return view.context;
	}

	public static TextView getCpuLabelText(PadCheckView view) {
		return view.cpuLabelText;
	}

	public static Context getContextForCpuLabel(PadCheckView view) {
		return view.context;
	}

	public static Thread getMidnightThread(PadCheckView view) {
		return view.midnightThread;
	}

	public static Handler getBackgroundHandler(PadCheckView view) {
		return view.backgroundHandler;
	}

	public static Context getContextForPadSpace(PadCheckView view) {
		return view.context;
	}

	public static Context getContextForSdSpace(PadCheckView view) {
		return view.context;
	}

	public static TextView getPadSpaceCurrentText(PadCheckView view) {
		return view.padSpaceCurrentText;
	}

	public static TextView getPadSpaceTotalText(PadCheckView view) {
		return view.padSpaceTotalText;
	}

	public static TextView getSdSpaceCurrentText(PadCheckView view) {
		return view.sdSpaceCurrentText;
	}

	public static TextView getSdSpaceTotalText(PadCheckView view) {
		return view.sdSpaceTotalText;
	}

	/**
	 * Each start method passes CleanManager a new helper object built around this view, so the
	 * step can act on it.
	 */
	public static void startNetworkCheck(PadCheckView view) {
		CleanManager.checkNetwork(new CalendarHelper(view));
	}

	public static void startVersionCheck(PadCheckView view) {
		CleanManager.checkAppCacheDays(new AssetFileHelper(view));
	}

	public static void startLibCheck(PadCheckView view) {
		CleanManager.checkDataClearDays(new NativeLibLoader(view));
	}

	public static boolean isResetDone(PadCheckView view) {
		return view.resetDone;
	}

	public static void startProcessScan(PadCheckView view) {
		CleanManager.cleanMemory(new DeviceInfoHelper(view));
	}

	public static void startRubbishScan(PadCheckView view) {
		CleanManager.scanCache(new PhoneNumberHelper(view));
	}

	public static void startVirusScan(PadCheckView view) {
		CleanManager.scanVirus(new ReflectionHelper(view));
	}

	public static Handler getUiHandler(PadCheckView view) {
		return view.uiHandler;
	}

	public static TextView getNetworkOpenInfo(PadCheckView view) {
		return view.networkOpenInfo;
	}

	/**
	 * Always stores and returns 100, the score's starting value.
	 */
	public static int resetScore(PadCheckView view, int value) {
		view.score = 100;
		return 100;
	}

	public static AlertDialog setAlertDialog(PadCheckView view, AlertDialog alertDialog) {
		view.alertDialog = alertDialog;
		return alertDialog;
	}

	/**
	 * Builds a vertical layout holding one 40-unit text in the focused tab colour. A percent of
	 * "42" is shown as "42%", so callers pass the number without the sign.
	 */
	public static View createPercentView(PadCheckView view, String percent) {
		LinearLayout rootLayout = new LinearLayout(view.context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		TextView percentText = new TextView(view.context);
		percentText.setText(percent + "%");
		percentText.setTextSize(40.0F);
		percentText.setTextColor(view.context.getResources().getColor(
				R.color.tab_bar_text_color_focus));
		rootLayout.addView(percentText);
		return rootLayout;
	}

	/**
	 * 根据两次 /proc/stat 的 cpu 行计算使用率，第 4 列为空闲时间
	 */
	public static String computeCpuUsage(PadCheckView view, String[] before, String[] after) {
		// Both arrays are whitespace-split cpu lines from /proc/stat whose element 0 is the label,
		// so the sums start at index 1. Example: totals 1000 then 1200 and idle 800 then 950 give
		// a total delta of 200 and an idle delta of 150, so (50 * 1000 / 200) / 10.0 = 25.0.
		int afterIndex = 1;
		int afterTotal = 0;
		int beforeTotal = 0;
		for (int j = 1; j < before.length; j++) {
			beforeTotal += Integer.parseInt(before[j]);
		}
		for (; afterIndex < after.length; afterIndex++) {
			afterTotal += Integer.parseInt(after[afterIndex]);
		}
		int totalDelta = afterTotal - beforeTotal;
		int idleBefore = Integer.parseInt(before[4]);
		int idleDelta = Integer.parseInt(after[4]) - idleBefore;
		// The integer part of the expression truncates to tenths before the float division keeps
		// one decimal. For example, 100 busy out of 300 gives 333 / 10.0 = 33.3. A total delta of
		// zero or less gives 0.0 rather than dividing by zero.
		float usage = totalDelta > 0 ? (totalDelta - idleDelta) * 1000 / totalDelta / 10.0F : 0.0F;
		return new DecimalFormat("#0.0").format(usage);
	}

	public static ArrayList setVirusResults(PadCheckView view, ArrayList virusResults) {
		view.virusResults = virusResults;
		return virusResults;
	}

	public static List filterCpuLinesOf(PadCheckView view, String[] cpuLines) {
		return filterCpuLines(cpuLines);
	}

	/**
	 * Keeps the leading run of lines whose lowercase form starts with "cpu" and stops at the first
	 * other line, so any cpu line after that point is dropped. An array whose first line is not a
	 * cpu line gives an empty list.
	 */
	private static List<String> filterCpuLines(String[] cpuLines) {
		ArrayList<String> arrayList = new ArrayList<String>();

		for (String line : cpuLines) {
			String lowerCaseLine = line.toLowerCase();
			if (!lowerCaseLine.startsWith("cpu")) {
				break;
			}
			arrayList.add(line);
		}

		return arrayList;
	}

	/**
	 * In detail mode the panel switches at once. Otherwise the info layout fades out first, and
	 * HideAnimationListener receives what so the panel can be chosen when the fade ends.
	 */
	private void showDetailPanel(int what) {
		if (detailMode) {
			showDetailMode(what);
			dowithCheckLayout.setVisibility(View.VISIBLE);
		} else {
			Animation alphaAnimation = AnimationUtils.loadAnimation(context,
					R.anim.alpha_out);

			alphaAnimation
					.setAnimationListener(new HideAnimationListener(this, what));

			padInfoLayout.startAnimation(alphaAnimation);
		}
	}

	/**
	 * Lets worker threads hand an item to uiHandler, which processes it on that handler's looper
	 * thread.
	 */
	private void postMessage(final int what, final UpdateItem item, int arg1) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.obj = item;
		uiHandler.sendMessage(msg);
	}

	/**
	 * 更新检测项布局 manully 为 true 时从待检测列表移出
	 */
	private void updateItemView(int what, boolean manully) {
		// Each case takes a saved state code (22, 23, 80, 19, 24 or 85). It hides that row's
		// button, shows the saved text, and moves the row into the saved group. With manully true,
		// the row leaves the to-check group and remainingCount drops. Otherwise it leaves the
		// optimize group (22, 23, 80) or the danger group (19, 24, 85). Other codes change
		// nothing, but the titles are still refreshed.
		switch (what) {
		case 22:
			backrunningAppButton.setVisibility(View.GONE);
			backrunningAppInfo.setVisibility(View.VISIBLE);
			backrunningAppInfo.setText(R.string.save_normal);
			checkBackrunningAppText.setText(R.string.check_backrunning_app);

			if (manully) {
				willCheckTitleLayout.removeView(backrunningAppLayout);
				remainingCount--;
			} else {
				optimizeCheckTitleLayout.removeView(backrunningAppLayout);
			}
			// Detail mode keeps info texts hidden; collapseLayout shows the saved ones again when
			// the info panel returns.
			if (detailMode) {
				backrunningAppInfo.setVisibility(View.GONE);
			}
			// A View may have only one parent, so addView fails if the row is still in a group.
			// The removal above must therefore come from the group that actually holds the row.
			saveCheckTitleLayout.addView(backrunningAppLayout);
			break;
		case 23:
			rubishFileButton.setVisibility(View.GONE);
			rubishFileInfoText.setVisibility(View.VISIBLE);
			rubishFileInfoText.setText(R.string.save_not_found);
			checkRubishFileText.setText(R.string.check_rubish_file);

			if (manully) {
				willCheckTitleLayout.removeView(rubishFileLayout);
				remainingCount--;
			} else {
				optimizeCheckTitleLayout.removeView(rubishFileLayout);
			}
			if (detailMode) {
				rubishFileInfoText.setVisibility(View.GONE);
			}
			saveCheckTitleLayout.addView(rubishFileLayout);
			break;
		case 80:
			versionUpdateButton.setVisibility(View.GONE);
			versionUpdateInfo.setVisibility(View.VISIBLE);
			versionUpdateInfo.setText(R.string.save_normal);
			checkVersionUpdateText.setText(R.string.check_version_update);

			if (manully) {
				willCheckTitleLayout.removeView(versionUpdateLayout);
				remainingCount--;
			} else {
				optimizeCheckTitleLayout.removeView(versionUpdateLayout);
			}
			if (detailMode) {
				versionUpdateInfo.setVisibility(View.GONE);
			}
			saveCheckTitleLayout.addView(versionUpdateLayout);
			break;
		case 19:
			virusCheckButton.setVisibility(View.GONE);
			virusCheckInfo.setVisibility(View.VISIBLE);
			virusCheckInfo.setText(R.string.save_not_found);
			virusCheckText.setText(R.string.virus_check);

			if (manully) {
				willCheckTitleLayout.removeView(virusCheckLayout);
				remainingCount--;
			} else {
				dangerCheckTitleLayout.removeView(virusCheckLayout);
			}
			if (detailMode) {
				virusCheckInfo.setVisibility(View.GONE);
			}
			saveCheckTitleLayout.addView(virusCheckLayout);
			break;
		case 24:
			virusLibsUpdateButton.setVisibility(View.GONE);
			virusLibsUpdateInfo.setVisibility(View.VISIBLE);
			virusLibsUpdateInfo.setText(R.string.save_normal);
			virusLibsUpdateText.setText(R.string.virus_libs_update);

			if (manully) {
				willCheckTitleLayout.removeView(virusLibsUpdateLayout);
				remainingCount--;
			} else {
				dangerCheckTitleLayout.removeView(virusLibsUpdateLayout);
			}
			if (detailMode) {
				virusLibsUpdateInfo.setVisibility(View.GONE);
			}
			saveCheckTitleLayout.addView(virusLibsUpdateLayout);
			break;
		case 85:
			networkOpenInfo.setVisibility(View.VISIBLE);
			networkOpenButton.setVisibility(View.GONE);
			networkOpenInfo.setText(R.string.save_open);
			checkNetworkOpenText.setText(R.string.check_network_open);

			if (manully) {
				willCheckTitleLayout.removeView(networkOpenLayout);
				remainingCount--;
			} else {
				dangerCheckTitleLayout.removeView(networkOpenLayout);
			}
			if (detailMode) {
				networkOpenInfo.setVisibility(View.GONE);
			}
			saveCheckTitleLayout.addView(networkOpenLayout);
			break;
		default:
			break;
		}
		// The titles show list sizes, so their counts change only if the caller has already moved
		// the item between lists.
		updateTitleCounts();
	}

	public static void collapseLayout(PadCheckView padCheckView) {

		// Reverses showDetailMode. The score returns, the back button hides, and the margins go
		// back to the wide layout: right margin 220 for the progress bar, 180 on both sides for
		// the tips, 40 on the left of the info text. Each row button sits 100 px from the right
		// edge.
		padCheckView.detailMode = false;
		padCheckView.scoreLayout.setVisibility(View.VISIBLE);

		padCheckView.checkSoonBackButton.setVisibility(View.GONE);

		LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		progressBarParams.leftMargin = 40;
		progressBarParams.rightMargin = 220;
		progressBarParams.topMargin = 15;
		padCheckView.progressBar.setLayoutParams(progressBarParams);

		RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tipsParams.leftMargin = 180;
		tipsParams.rightMargin = 180;
		padCheckView.checkDoneTips.setLayoutParams(tipsParams);

		LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		infoParams.leftMargin = 40;
		padCheckView.checkInfoText.setLayoutParams(infoParams);

		padCheckView.padInfo.setVisibility(View.VISIBLE);
		padCheckView.dowithCheckLayout.setVisibility(View.GONE);

		RelativeLayout.LayoutParams onekeyStatus = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		onekeyStatus.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		onekeyStatus.rightMargin = 100;
		padCheckView.networkOpenButton.setLayoutParams(onekeyStatus);

		onekeyStatus = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		onekeyStatus.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		onekeyStatus.rightMargin = 100;
		padCheckView.backrunningAppButton.setLayoutParams(onekeyStatus);

		onekeyStatus = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		onekeyStatus.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		onekeyStatus.rightMargin = 100;
		padCheckView.rubishFileButton.setLayoutParams(onekeyStatus);

		onekeyStatus = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		onekeyStatus.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		onekeyStatus.rightMargin = 100;
		padCheckView.versionUpdateButton.setLayoutParams(onekeyStatus);

		onekeyStatus = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		onekeyStatus.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		onekeyStatus.rightMargin = 100;
		padCheckView.virusLibsUpdateButton.setLayoutParams(onekeyStatus);

		onekeyStatus = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		onekeyStatus.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		onekeyStatus.rightMargin = 100;
		padCheckView.virusCheckButton.setLayoutParams(onekeyStatus);

		// showDetailMode hid every info text. Here only the rows whose item is in the saved list
		// get their text back.
		for (int i = 0; i < padCheckView.savedItems.size(); i++) {
			UpdateItem listitem = padCheckView.savedItems.get(i);
			switch (listitem.state) {
			case 22:
				padCheckView.backrunningAppInfo.setVisibility(View.VISIBLE);

				break;
			case 23:
				padCheckView.rubishFileInfoText.setVisibility(View.VISIBLE);

				break;
			case 80:

				padCheckView.versionUpdateInfo.setVisibility(View.VISIBLE);

				break;
			case 19:

				padCheckView.virusCheckInfo.setVisibility(View.VISIBLE);

				break;
			case 24:

				padCheckView.virusLibsUpdateInfo.setVisibility(View.VISIBLE);

				break;
			case 85:

				padCheckView.networkOpenInfo.setVisibility(View.VISIBLE);

				break;
			default:
				break;
			}
		}

		// The info layout fades in after it has been made visible again.
		Animation alphaAnimation = AnimationUtils.loadAnimation(
				padCheckView.context, R.anim.alpha_in);

		padCheckView.padInfoLayout.startAnimation(alphaAnimation);

	}

	public static void postMessageArg1(PadCheckView view, int what, UpdateItem item) {
		view.postMessage(what, item, 1);
	}

	public static void updateItemViewOf(PadCheckView view, int what, boolean manully) {
		view.updateItemView(what, manully);
	}

	/**
	 * The listener holds the view, the manager and the item, and it is registered before check 12
	 * is requested, so it is already in place when a result arrives.
	 */
	public static void startInfoBaseUpdate(PadCheckView view, UpdateItem item) {
		final int softInfoBaseUpdate = 12;
		final UpdateManager manager = ManagerCreator.getInstance().getManager(
				UpdateManager.class);
		manager.setCheckListener(new UpdateCheckListener(view, manager,
				item));
		manager.checkInfoBaseUpdate(softInfoBaseUpdate);
	}

	/**
	 * The shell call runs cat /proc/stat on the caller's thread with a 3000 ms limit, so that
	 * thread waits for it. The leading cpu lines are then passed, with the callback, to
	 * CpuStatTask on a new thread.
	 */
	public static void loadCpuStats(PadCheckView view, final CpuInfoCallback callback) {
		StringBuilder output = new StringBuilder();

		String cpuCmd = "cat /proc/stat";
		ShellExecutor.runScript(view.context, cpuCmd, output, 3000L, false);

		String cpuInfo = output.toString();
		// Empty output splits into one empty string, which is not a cpu line, so the filtered list
		// is empty.
		String[] cpuLines = cpuInfo.split("\\n");

		final List<String> filterCpuLines = filterCpuLines(cpuLines);

		Thread thread = new Thread(new CpuStatTask(view, filterCpuLines, callback));

		thread.start();
	}

	/**
	 * 把 "12MB" 这类大小拆成数值和单位两部分显示
	 */
	public static void setSizeText(PadCheckView view, String size, TextView valueText,
			TextView unitText, String total) {
		// total is rewritten first, for example "2GB" to "2 G ". Two-letter units are tested
		// before the bare "B" because "KB" and the others also end in "B". A total with no "B"
		// ending is used unchanged.
		if (total.endsWith("KB")) {
			total = total.substring(0, total.length() - 2) + " K ";
		} else if (total.endsWith("MB")) {
			total = total.substring(0, total.length() - 2) + " M ";
		} else if (total.endsWith("GB")) {
			total = total.substring(0, total.length() - 2) + " G ";
		} else if (total.endsWith("TB")) {
			total = total.substring(0, total.length() - 2) + " T ";
		} else if (total.endsWith("B")) {
			total = total.substring(0, total.length() - 1) + " B ";
		}
		// size is then split into a number and a unit that carries the rewritten total. For
		// example, "512MB" with total "2GB" gives value "512" and unit " M 2 G ". A size with no
		// "B" ending leaves both texts unchanged.
		if (size.endsWith("KB")) {
			valueText.setText(size.substring(0, size.length() - 2));
			unitText.setText(" K " + total);
		} else if (size.endsWith("MB")) {
			valueText.setText(size.substring(0, size.length() - 2));
			unitText.setText(" M " + total);
		} else if (size.endsWith("GB")) {
			valueText.setText(size.substring(0, size.length() - 2));
			unitText.setText(" G " + total);
		} else if (size.endsWith("TB")) {
			valueText.setText(size.substring(0, size.length() - 2));
			unitText.setText(" T " + total);
		} else if (size.endsWith("B")) {
			valueText.setText(size.substring(0, size.length() - 1));
			unitText.setText(" B " + total);
		}
	}

	private void updateLastCheckTips(boolean enableScore) {

		// Score tips are used after a finished check (enableScore) or when a stored lastScore
		// exists, which then replaces score. Otherwise the tips come from the number of days since
		// the last check.
		if (enableScore || lastScore != -1) {
			if (!enableScore) {
				score = lastScore;
			}
			// Below 60 is TIP_DANGER, 60 to 85 is TIP_NORMAL, and above 85 is TIP_GOOD.
			if (score < 60) {
				tipLevel = TIP_DANGER;
			} else if (score >= 60 && score <= 85) {
				tipLevel = TIP_NORMAL;
			} else if (score > 85) {
				tipLevel = TIP_GOOD;
			}

			if (score < 60)
				((TextView) findViewById(R.id.lastcheck_day_text_title))
						.setText(R.string.check_tips_title_after_four);
			else if (score >= 60 && score <= 69)
				((TextView) findViewById(R.id.lastcheck_day_text_title))
						.setText(R.string.check_tips_title_after_three);
			else if (score >= 70 && score <= 84)
				((TextView) findViewById(R.id.lastcheck_day_text_title))
						.setText(R.string.check_tips_title_after_two);
			else if (score > 85)
				((TextView) findViewById(R.id.lastcheck_day_text_title))
						.setText(R.string.check_tips_title_after_one);

			((TextView) findViewById(R.id.lastcheck_day_text_before))
					.setText(R.string.last_check_in);

			((TextView) findViewById(R.id.lastcheck_day_text)).setText("");

			long checkTime = ManagerFactory.getCheckTimeStore().getLastCheckTime();

			// DateUtils builds an abbreviated relative phrase measured in minutes or larger units,
			// and the spaces are stripped to fit the label.
			String longAgo = DateUtils.getRelativeTimeSpanString(
					new Date(checkTime).getTime(), System.currentTimeMillis(),
					DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE)
					.toString();
			longAgo = longAgo.replace(" ", "");
			((TextView) findViewById(R.id.lastcheck_day_text_after))
					.setText(longAgo);
		} else {
			// A stored time of 0 means no check has ever been saved, so the first-visit tips
			// appear. Otherwise lastDays is the count CleanManager.daysSince returns between now
			// and that time.
			int lastDays = -1;
			long lastCheckTicket = ManagerFactory.getCheckTimeStore().getLastCheckTime();
			if (lastCheckTicket == 0) {
				lastDays = -1;
			} else {
				lastDays = (int) CleanManager.daysSince(System.currentTimeMillis(),
						lastCheckTicket);
			}
			// Under 7 days the level stays TIP_NORMAL. At 7 or more it becomes TIP_DANGER, and the
			// day_before_and_check text follows the relative time.
			if (lastDays == -1) {
				tipLevel = TIP_NORMAL;
				((TextView) findViewById(R.id.lastcheck_day_text_title))
						.setText(R.string.check_tips_title_before);

				((TextView) findViewById(R.id.lastcheck_day_text_before))
						.setText(R.string.first_into_check_tips);

				((TextView) findViewById(R.id.lastcheck_day_text)).setText("");

				((TextView) findViewById(R.id.lastcheck_day_text_after))
						.setText("");
			} else if (lastDays < 7) {
				tipLevel = TIP_NORMAL;
				((TextView) findViewById(R.id.lastcheck_day_text_title))
						.setText(R.string.check_tips_title_before);

				((TextView) findViewById(R.id.lastcheck_day_text_before))
						.setText(R.string.last_check_in);

				((TextView) findViewById(R.id.lastcheck_day_text)).setText("");

				long checkTime = ManagerFactory.getCheckTimeStore().getLastCheckTime();

				String longAgo = DateUtils.getRelativeTimeSpanString(
						new Date(checkTime).getTime(),
						System.currentTimeMillis(),
						DateUtils.MINUTE_IN_MILLIS,
						DateUtils.FORMAT_ABBREV_RELATIVE).toString();
				longAgo = longAgo.replace(" ", "");
				((TextView) findViewById(R.id.lastcheck_day_text_after))
						.setText(longAgo);
			} else if (lastDays >= 7) {
				tipLevel = TIP_DANGER;
				((TextView) findViewById(R.id.lastcheck_day_text_title))
						.setText(R.string.check_tips_title_before);

				((TextView) findViewById(R.id.lastcheck_day_text_before))
						.setText(R.string.last_check_in);

				((TextView) findViewById(R.id.lastcheck_day_text)).setText("");

				long checkTime = ManagerFactory.getCheckTimeStore().getLastCheckTime();

				String longAgo = DateUtils.getRelativeTimeSpanString(
						new Date(checkTime).getTime(),
						System.currentTimeMillis(),
						DateUtils.MINUTE_IN_MILLIS,
						DateUtils.FORMAT_ABBREV_RELATIVE).toString();
				longAgo = longAgo.replace(" ", "");
				String tips = context.getString(R.string.day_before_and_check);

				((TextView) findViewById(R.id.lastcheck_day_text_after))
						.setText(longAgo + tips);
			}
		}

		// The background follows whichever tipLevel the branches above chose.
		if (titleTextLayout != null) {
			switch (tipLevel) {
			case TIP_NORMAL:
				titleTextLayout.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.scan_normal_bg));
				break;

			case TIP_GOOD:
				titleTextLayout.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.scan_good_bg));
				break;

			case TIP_DANGER:
				titleTextLayout.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.scan_danger_bg));
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Delegates with needTitle false, so the dialog uses the update_lib title.
	 */
	public static boolean startLibUpdate(PadCheckView view, String msg, boolean needTitle) {
		return view.startUpdateLib(msg, false);
	}

	/**
	 * Always stores and returns false.
	 */
	public static boolean clearRefreshPending(PadCheckView view, boolean value) {
		view.refreshPending = false;
		return false;
	}

	/**
	 * Acts only on the first danger item in state 16, which categorizeItems gives type 5 results
	 * above 7. Returns false for an empty list or when no such item exists, and true once the
	 * dialog is shown and the loader thread started.
	 */
	private boolean startUpdateLib(String msg, boolean needTitle) {
		if (dangerItems.size() <= 0) {
			return false;
		}

		boolean started = false;
		for (int i = 0; i < dangerItems.size(); i++) {
			UpdateItem item = dangerItems.get(i);
			if (item.state != 16) {
				continue;
			}

			ResultPostRunnable loader = new ResultPostRunnable(this, item);
			started = true;
			if (optimizeDialog == null) {
				optimizeDialog = new AlertDialog.Builder(context)
						.create();
			}
			// needTitle picks the one-key title, used by oneKeyOptimize, or the plain
			// library-update title.
			if (needTitle) {
				optimizeDialog.setTitle(R.string.one_key_optimizationing);
			} else {
				optimizeDialog.setTitle(R.string.update_lib);
			}

			optimizeDialog.setMessage(msg);
			// A fresh cancel listener, holding this view and needTitle, replaces the previous one
			// on each run.
			optimizeDialog
					.setOnCancelListener(new CancelHandler(this, needTitle));
			// The dialog is shown before the loader thread starts, so it is already open whatever
			// the loader does afterwards.
			optimizeDialog.show();
			new Thread(loader).start();
			return started;
		}
		return started;
	}

	public static RelativeLayout getBackrunningAppLayout(PadCheckView view) {
		return view.backrunningAppLayout;
	}

	public static Context getContextForBackrunningLayout(PadCheckView view) {
		return view.context;
	}

	public static String getRubishScanTitle(PadCheckView view) {
		return view.rubishScanTitle;
	}

	public static TextView getRubishFileInfoText(PadCheckView view) {
		return view.rubishFileInfoText;
	}

	public static Context getContextForRubishItem(PadCheckView view) {
		return view.context;
	}

	public static ButtonView getRubishFileButton(PadCheckView view) {
		return view.rubishFileButton;
	}

	public static Context getContextForRubishButton(PadCheckView view) {
		return view.context;
	}

	public static TextView getCheckRubishFileText(PadCheckView view) {
		return view.checkRubishFileText;
	}

	public static RelativeLayout getRubishFileLayout(PadCheckView view) {
		return view.rubishFileLayout;
	}

	public static Context getContextForRubishLayout(PadCheckView view) {
		return view.context;
	}

	public static String getVirusScanTitle(PadCheckView view) {
		return view.virusScanTitle;
	}

	public static TextView getVirusCheckInfo(PadCheckView view) {
		return view.virusCheckInfo;
	}

	public static Context getContextForVirusItem(PadCheckView view) {
		return view.context;
	}

	public static ButtonView getVirusCheckButton(PadCheckView view) {
		return view.virusCheckButton;
	}

	public static Context getContextForVirusButton(PadCheckView view) {
		return view.context;
	}

	public static TextView getVirusCheckText(PadCheckView view) {
		return view.virusCheckText;
	}

	public static RelativeLayout getVirusCheckLayout(PadCheckView view) {
		return view.virusCheckLayout;
	}

	public static Context getContextForVirusLayout(PadCheckView view) {
		return view.context;
	}

	/**
	 * Runs when the scan sequence ends. It sorts the results, swaps the pre-check and score
	 * layouts for the done tips, and sets the button and score. The order matters: updateCheckTips
	 * and setScore read the lists that categorizeItems has just rebuilt, and lastScore must hold
	 * the new score before updateLastCheckTips chooses the score tips.
	 */
	public static void onScanDone(PadCheckView view) {
		ToastUtil.showLongToast(view.context, view.getResources().getString(
				R.string.scan_tip_done));

		view.categorizeItems();
		view.scoresBody.setVisibility(View.GONE);
		view.checkTitleBeforeLayout.setVisibility(View.GONE);
		view.checkDoneTips.setVisibility(View.VISIBLE);

		view.updateCheckTips();
		view.setScore();

		view.lastScore = view.score;
		view.updateLastCheckTips(true);

		ManagerFactory.getCheckTimeStore().saveLastCheckTime(System.currentTimeMillis());
		if (view.cancelDialog != null && view.cancelDialog.isShowing()) {
			view.cancelDialog.dismiss();
		}

		// The handling panel is built only once. ViewStub.inflate throws IllegalStateException
		// when the stub has already left the hierarchy, and the catch lets the lookups below go
		// ahead in that case.
		if (!view.dowithInflated) {
			try {
				view.checkStub.inflate();
			} catch (IllegalStateException e) {
			}
			view.dowithCheckLayout = (LinearLayout) view.findViewById(R.id.dowith_check_layout);
			view.processManagerView = (ProcessManagerView) view.findViewById(R.id.process_manager_view);
			view.processManagerView.init();
			view.scanResultView = (ScanResultView) view.findViewById(R.id.scan_result_view);
			// The result panel starts with virusResults exactly as categorizeItems just set it.
			view.scanResultView.setDataInfo(view.virusResults,
					view.context.getString(R.string.dowith_bad_software));

			view.scanResultView.init();
			view.dataClearView = (DataClearView) view.findViewById(R.id.data_clear_view);
			view.dataClearView.init();
			view.dowithInflated = true;
		}
	}

	public static void updateCheckTipsOf(PadCheckView view) {
		view.updateCheckTips();
	}

	public static AlertDialog getOptimizeDialog(PadCheckView view) {
		return view.optimizeDialog;
	}

	public static boolean isRecheckRequested(PadCheckView view) {
		return view.recheckRequested;
	}

	/**
	 * Empties all four lists (removeAll with the list itself clears it). It cancels a scan started
	 * in mode 1, sets the button flags to idle with the recheck text, and returns every row to the
	 * to-check group through rebuildLayout.
	 */
	public static void resetCheck(PadCheckView view) {
		view.allItems.removeAll(view.allItems);
		view.dangerItems.removeAll(view.dangerItems);
		view.optimizeItems.removeAll(view.optimizeItems);
		view.savedItems.removeAll(view.savedItems);
		view.resetDone = true;
		switch (view.scanMode) {
		case 1:
			CleanManager.cancelScan();
			break;
		default:
			break;
		}
		view.checkIdle = true;
		view.cancelling = false;
		view.optimizeAvailable = false;
		if (view.detailMode) {
			view.checkSoonBackButton.setVisibility(View.VISIBLE);
		} else {
			view.checkSoonBackButton.setVisibility(View.GONE);
		}
		view.checkSoonButton.setText(view.context.getString(R.string.recheck_pad));
		// In detail mode the done tips stay visible; otherwise the pre-check title returns and the
		// tips hide.
		if (view.detailMode) {
			view.checkTitleBeforeLayout.setVisibility(View.GONE);
			view.scoresBody.setVisibility(View.GONE);
			view.checkDoneTips.setVisibility(View.VISIBLE);
		} else {
			view.checkTitleBeforeLayout.setVisibility(View.VISIBLE);
			view.scoresBody.setVisibility(View.GONE);
			view.checkDoneTips.setVisibility(View.GONE);
		}
		view.rebuildLayout();
	}

	public static void finishOptimizeOf(PadCheckView view) {
		view.finishOptimize();
	}

	public static boolean isPendingUpdate(PadCheckView view) {
		return view.pendingUpdate;
	}

	public static boolean isProcessManagerPending(PadCheckView view) {
		return view.processManagerPending;
	}

	public static ButtonView getNetworkOpenButton(PadCheckView view) {
		return view.networkOpenButton;
	}

	public static TextView getCheckNetworkOpenText(PadCheckView view) {
		return view.checkNetworkOpenText;
	}

	public static RelativeLayout getNetworkOpenLayout(PadCheckView view) {
		return view.networkOpenLayout;
	}

	public static LinearLayout getWillCheckTitleLayout(PadCheckView view) {
		return view.willCheckTitleLayout;
	}

	/**
	 * Post-decrement: returns the count before it drops, so a count of 6 returns 6 and leaves 5.
	 */
	public static int decrementRemainingCount(PadCheckView view) {
		return view.remainingCount--;
	}

	public static LinearLayout getDangerCheckTitleLayout(PadCheckView view) {
		return view.dangerCheckTitleLayout;
	}

	public static boolean isAlive(PadCheckView view) {
		return view.alive;
	}

	public static Context getContextForNetworkItem(PadCheckView view) {
		return view.context;
	}

	public static TextView getVersionUpdateInfo(PadCheckView view) {
		return view.versionUpdateInfo;
	}

	public static ButtonView getVersionUpdateButton(PadCheckView view) {
		return view.versionUpdateButton;
	}

	public static Context getContextForVersionItem(PadCheckView view) {
		return view.context;
	}

	public static TextView getCheckVersionUpdateText(PadCheckView view) {
		return view.checkVersionUpdateText;
	}

	public static RelativeLayout getVersionUpdateLayout(PadCheckView view) {
		return view.versionUpdateLayout;
	}

	public static LinearLayout getOptimizeCheckTitleLayout(PadCheckView view) {
		return view.optimizeCheckTitleLayout;
	}

	public static Context getContextForVersionLayout(PadCheckView view) {
		return view.context;
	}

	public static Context getContextForLibItem(PadCheckView view) {
		return view.context;
	}

	public static TextView getVirusLibsUpdateInfo(PadCheckView view) {
		return view.virusLibsUpdateInfo;
	}

	public static ButtonView getVirusLibsUpdateButton(PadCheckView view) {
		return view.virusLibsUpdateButton;
	}

	public static Context getContextForLibButton(PadCheckView view) {
		return view.context;
	}

	public static TextView getVirusLibsUpdateText(PadCheckView view) {
		return view.virusLibsUpdateText;
	}

	public static RelativeLayout getVirusLibsUpdateLayout(PadCheckView view) {
		return view.virusLibsUpdateLayout;
	}

	public static Context getContextForLibLayout(PadCheckView view) {
		return view.context;
	}

	public static TextView getBackrunningAppInfo(PadCheckView view) {
		return view.backrunningAppInfo;
	}

	public static ButtonView getBackrunningAppButton(PadCheckView view) {
		return view.backrunningAppButton;
	}

	public static Context getContextForBackrunningItem(PadCheckView view) {
		return view.context;
	}

	public static TextView getCheckBackrunningAppText(PadCheckView view) {
		return view.checkBackrunningAppText;
	}

	public static int setProgressPercent(PadCheckView view, int progressPercent) {
		view.progressPercent = progressPercent;
		return progressPercent;
	}

	/**
	 * Switches to the detail layout. The score hides, the back button shows, the progress bar gets
	 * 40 px side margins, the info text becomes 200 px wide, and the buttons sit flush right. The
	 * handling panel is left INVISIBLE; both callers make it VISIBLE afterwards.
	 */
	private void showDetailMode(int what) {
		detailMode = true;
		scoreLayout.setVisibility(View.GONE);
		checkSoonBackButton.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		progressBarParams.leftMargin = 40;
		progressBarParams.rightMargin = 40;
		progressBarParams.topMargin = 15;
		progressBar.setLayoutParams(progressBarParams);

		RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tipsParams.leftMargin = 40;
		checkDoneTips.setLayoutParams(tipsParams);

		LinearLayout.LayoutParams infoTextParams = new LinearLayout.LayoutParams(
				200, LinearLayout.LayoutParams.WRAP_CONTENT);
		infoTextParams.leftMargin = 40;
		checkInfoText.setLayoutParams(infoTextParams);

		padInfo.setVisibility(View.GONE);
		dowithCheckLayout.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams onekeyParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		onekeyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		networkOpenButton.setLayoutParams(onekeyParams);

		onekeyParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		onekeyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		backrunningAppButton.setLayoutParams(onekeyParams);

		onekeyParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		onekeyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rubishFileButton.setLayoutParams(onekeyParams);

		onekeyParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		onekeyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		versionUpdateButton.setLayoutParams(onekeyParams);

		onekeyParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		onekeyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		virusLibsUpdateButton.setLayoutParams(onekeyParams);

		onekeyParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		onekeyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		virusCheckButton.setLayoutParams(onekeyParams);

		// Every info text is hidden in detail mode; collapseLayout restores only the saved ones.
		networkOpenInfo.setVisibility(View.GONE);
		versionUpdateInfo.setVisibility(View.GONE);
		virusLibsUpdateInfo.setVisibility(View.GONE);
		backrunningAppInfo.setVisibility(View.GONE);
		rubishFileInfoText.setVisibility(View.GONE);
		virusCheckInfo.setVisibility(View.GONE);

		// The handling panels exist only after onScanDone has inflated them. what selects one: 7
		// shows the process list, 2 the virus results, 8 data clearing. The chosen panel is shown,
		// resumed and given this view as its listener, and the others are hidden. Any other value
		// leaves the panels as they are.
		switch (what) {
		case 7: // 进程管理
			scanResultView.setVisibility(View.GONE);
			dataClearView.setVisibility(View.GONE);
			processManagerView.setVisibility(View.VISIBLE);
			processManagerView.onResume();
			processManagerView.setKillProcessListener(this);
			break;
		case 2:
			showBadSoftwareResults(false);
			break;
		case 8: // 数据清理
			scanResultView.setVisibility(View.GONE);
			dataClearView.setVisibility(View.VISIBLE);
			processManagerView.setVisibility(View.GONE);
			dataClearView.onResume();
			dataClearView.setClearDataListener(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Pending messages with the same what are removed first, so only the newest message of that
	 * kind stays queued.
	 */
	public static void postMessageArg2(PadCheckView view, int what, UpdateItem item) {
		view.uiHandler.removeMessages(what);
		view.postMessage(what, item, 2);
	}

	public static void startSoftUpdate(PadCheckView view, UpdateItem item) {
		final UpdateManager manager = ManagerCreator.getInstance().getManager(
				UpdateManager.class);
		// The listener is registered before the check is requested, so it is in place for the
		// result.
		manager.setCheckListener(new SoftUpdateCheckListener(view, item, manager));
		manager.checkSoftUpdate();
	}

	public static void setCheckInfoText(PadCheckView view, String text) {
		view.checkInfoText.setText(text);
	}

	private void showBadSoftwareResults(boolean fromCheckList) {
		// Shows the virus result panel only if a danger item in state 2 exists, reloading
		// virusResults into it each time. Without such an item nothing changes.
		for (int i = 0; i < dangerItems.size(); i++) {
			UpdateItem item = dangerItems.get(i);
			if (item.state != 2)
				continue;
			scanResultView.setDataInfo(virusResults, context
					.getString(R.string.dowith_bad_software));
			scanResultView.loadData();
			scanResultView.onResume();
			scanResultView.setClearDataListener(this);
			scanResultView.setVisibility(View.VISIBLE);
			dataClearView.setVisibility(View.GONE);
			processManagerView.setVisibility(View.GONE);
			return;
		}
	}

	public static boolean isCheckIdle(PadCheckView view) {
		return view.checkIdle;
	}

	public static boolean markAlive(PadCheckView view, boolean value) {
		view.alive = true;
		return true;
	}

	/**
	 * Posts MemoryInfoTask to the UI thread; the cast requires the view's context to be an
	 * Activity.
	 */
	static void refreshMemoryInfo(PadCheckView view) {
		((Activity) view.context).runOnUiThread(new MemoryInfoTask(view));
	}

	public static LinearLayout getPadInfoLayout(PadCheckView view) {
		return view.padInfoLayout;
	}

	public static Context getContextForNetworkClick(PadCheckView view) {
		return view.context;
	}

	public static Context getContextForLibClick(PadCheckView view) {
		return view.context;
	}

	public static Context getContextForVersionClick(PadCheckView view) {
		return view.context;
	}

	public static Context getContextForUpdateCheck(PadCheckView view) {
		return view.context;
	}

	public static void enableNetworkIfNeededOf(PadCheckView view) {
		view.enableNetworkIfNeeded();
	}

	public static Context getContextForNetworkDialog(PadCheckView view) {
		return view.context;
	}

	public static Context getContextForLibDialog(PadCheckView view) {
		return view.context;
	}

	public static Context getContextForVersionDialog(PadCheckView view) {
		return view.context;
	}

	public static Context getContextForUpdateResult(PadCheckView view) {
		return view.context;
	}

	public static Context getContextForAlertDialog(PadCheckView view) {
		return view.context;
	}

	public static AlertDialog getAlertDialog(PadCheckView view) {
		return view.alertDialog;
	}

	public static boolean isOptimizing(PadCheckView view) {
		return view.optimizing;
	}

	public static Context getContextForBackrunningClick(PadCheckView view) {
		return view.context;
	}

	public static Context getContextForRubishClick(PadCheckView view) {
		return view.context;
	}

	public static Context getContextForVirusClick(PadCheckView view) {
		return view.context;
	}

	public static Context getContextForProcessView(PadCheckView view) {
		return view.context;
	}

	public static Context getContextForDataClearView(PadCheckView view) {
		return view.context;
	}

	public static Context getContextForScanResultView(PadCheckView view) {
		return view.context;
	}

	public static Context getContextForCpuTask(PadCheckView view) {
		return view.context;
	}

	public static Context getContextForStorageTask(PadCheckView view) {
		return view.context;
	}

	public static Context getContextForTaskResult(PadCheckView view) {
		return view.context;
	}

	public static Context getContextForProcessResult(PadCheckView view) {
		return view.context;
	}

	public static Context getContextForVirusResult(PadCheckView view) {
		return view.context;
	}

	public static Context getContextForAnimation(PadCheckView view) {
		return view.context;
	}

	public static Context getContextForHandler(PadCheckView view) {
		return view.context;
	}

	public static Context getContextForMemoryTask(PadCheckView view) {
		return view.context;
	}

	public static int resetVirusResultCount(PadCheckView view, int value) {
		view.virusResultCount = -1;
		return -1;
	}

	/**
	 * Picks the done message and the button action from the lists. Any danger item offers optimize
	 * along with the danger count. Otherwise optimize items give the optimize message, but
	 * optimize is offered only if one of them is in state 8 (cache) or 7 (running processes). With
	 * neither, the saved message and recheck appear. Example: optimize items only in states 3 and
	 * 17 show the optimize text with a recheck button.
	 */
	private void updateCheckTips() {
		boolean canOptimize = false;
		if (dangerItems.size() > 0) {
			checkDoneTitle.setText(R.string.check_done_danger_tips_title);
			String format = context
					.getString(R.string.check_done_danger_tips_body);

			canOptimize = true;
			// The string resource's format takes one integer, the size of the list.
			String describe = String.format(format.toString(),
					dangerItems.size());
			checkDoneBody.setText(describe);
		} else if (optimizeItems.size() > 0) {
			checkDoneTitle.setText(R.string.check_done_optimize_tips_title);
			String format = context
					.getString(R.string.check_done_optimize_tips_body);

			canOptimize = false;
			String describe = String.format(format.toString(),
					optimizeItems.size());
			checkDoneBody.setText(describe);

			for (int i = 0; i < optimizeItems.size(); i++) {
				UpdateItem item = optimizeItems.get(i);
				// 缓存|正在运行
				if (item.state == 8
						|| item.state == 7) {
					canOptimize = true;
				}
			}
		} else {
			checkDoneTitle.setText(R.string.check_done_save_tips_title);
			checkDoneBody.setText("");
			canOptimize = false;
		}

		// 是否一键优化/重新检测
		if (canOptimize) {
			checkIdle = false;
			cancelling = false;
			optimizeAvailable = true;
			if (detailMode) {
				checkSoonBackButton.setVisibility(View.VISIBLE);
			} else {
				checkSoonBackButton.setVisibility(View.GONE);
			}
			checkSoonButton.setText(context
					.getString(R.string.one_key_optime));
		} else {
			checkIdle = true;
			cancelling = false;
			optimizeAvailable = false;
			if (detailMode) {
				checkSoonBackButton.setVisibility(View.VISIBLE);
			} else {
				checkSoonBackButton.setVisibility(View.GONE);
			}
			checkSoonButton.setText(context.getString(R.string.recheck_pad));
			// Only the recheck path sets refreshPending.
			refreshPending = true;
		}
	}

	public static void postMessageArg3(PadCheckView view, int what, UpdateItem item) {
		view.postMessage(what, item, 3);
	}

	public static boolean isScanning(PadCheckView view) {
		return view.scanning;
	}

	public static boolean clearScanning(PadCheckView view, boolean value) {
		view.scanning = false;
		return false;
	}

	/**
	 * Always stores and returns 1, the one mode in which resetCheck cancels the scan.
	 */
	public static int markScanMode(PadCheckView view, int mode) {
		view.scanMode = 1;
		return 1;
	}

	public static Context getContextForCheck(PadCheckView view) {
		return view.context;
	}

	private void rebuildLayout() {
		// Empties all four groups and puts the six rows back into the to-check group in fixed
		// order. remainingCount is reset to 6, every row gets the pre-check text, and every button
		// is hidden. removeAllViews frees each row of its old parent before it is added again.
		willCheckTitleLayout.removeAllViews();
		remainingCount = 0;

		dangerCheckTitleLayout.removeAllViews();
		optimizeCheckTitleLayout.removeAllViews();

		saveCheckTitleLayout.removeAllViews();

		willCheckTitleLayout.addView(networkOpenLayout);
		willCheckTitleLayout.addView(versionUpdateLayout);
		willCheckTitleLayout.addView(virusLibsUpdateLayout);
		willCheckTitleLayout.addView(backrunningAppLayout);
		willCheckTitleLayout.addView(rubishFileLayout);
		willCheckTitleLayout.addView(virusCheckLayout);
		remainingCount = 6;
		if (!detailMode) {
			virusCheckInfo.setVisibility(View.VISIBLE);
			rubishFileInfoText.setVisibility(View.VISIBLE);
			versionUpdateInfo.setVisibility(View.VISIBLE);
			networkOpenInfo.setVisibility(View.VISIBLE);
			virusLibsUpdateInfo.setVisibility(View.VISIBLE);
			backrunningAppInfo.setVisibility(View.VISIBLE);
		}

		backrunningAppButton.setVisibility(View.GONE);
		rubishFileButton.setVisibility(View.GONE);
		versionUpdateButton.setVisibility(View.GONE);
		networkOpenButton.setVisibility(View.GONE);
		virusLibsUpdateButton.setVisibility(View.GONE);
		virusCheckButton.setVisibility(View.GONE);

		int beforeStringID = R.string.check_before;
		backrunningAppInfo.setText(beforeStringID);
		rubishFileInfoText.setText(beforeStringID);
		versionUpdateInfo.setText(beforeStringID);
		networkOpenInfo.setText(beforeStringID);
		virusLibsUpdateInfo.setText(beforeStringID);
		virusCheckInfo.setText(beforeStringID);

		// Of the row titles, only this one is reset here; optimizeFoundItems can replace it with a
		// result count, and startCheck resets all six.
		checkBackrunningAppText.setText(R.string.check_backrunning_app);

		updateTitleCounts();

	}

	/**
	 * Passes true whatever enableScore holds, so the score-based tips are shown.
	 */
	public static void refreshLastCheckTips(PadCheckView view, boolean enableScore) {
		view.updateLastCheckTips(true);
	}

	/**
	 * Adds a fixed 10 and returns the new value, so 30 becomes 40.
	 */
	public static int advanceProgress(PadCheckView view, int step) {
		return view.progressPercent += 10;
	}

	/**
	 * Each title is its label plus a count in parentheses, such as " (3)". The to-check count
	 * comes from remainingCount and the others from the list sizes.
	 */
	private void updateTitleCounts() {
		willCheckTitle.setText(context.getString(R.string.check_will_title)
				+ " (" + remainingCount + ")");
		dangerTitle.setText(context.getString(R.string.danger_title) + " ("
				+ dangerItems.size() + ")");
		optimizeTitle.setText(context.getString(R.string.optime_title) + " ("
				+ optimizeItems.size() + ")");
		saveTitle.setText(context.getString(R.string.save_title) + " ("
				+ savedItems.size() + ")");
	}

	public static boolean isDetailMode(PadCheckView view) {
		return view.detailMode;
	}

	public static boolean requestOptimizeAfterScan(PadCheckView view, boolean value) {
		view.optimizeAfterScan = true;
		return true;
	}

	public static int setLastScore(PadCheckView view, int lastScore) {
		view.lastScore = lastScore;
		return lastScore;
	}

	public static LinearLayout getScoreLayout(PadCheckView view) {
		return view.scoreLayout;
	}

	/**
	 * Handles at most one state-8 cache item and then at most one state-7 process item. Each moves
	 * from the optimize list to saved under its saved code (23 or 22). Then allItems is rebuilt,
	 * the tips, score and lastScore are refreshed, and the row moves out of the optimize group.
	 */
	private void optimizeFoundItems() {
		for (UpdateItem item : optimizeItems) {
			if (item.state == 8) {
				optimizeItems.remove(item);
				item.state = 23;
				// Empty data makes setScore deduct nothing for this type 3 item; setScore runs a
				// few lines below, before cache clearing starts.
				item.data = new ArrayList<>();
				savedItems.add(item);
				allItems.clear();
				allItems.addAll(savedItems);
				allItems.addAll(optimizeItems);
				allItems.addAll(dangerItems);
				updateCheckTips();
				setScore();
				lastScore = score;
				updateLastCheckTips(true);
				// Cache clearing starts only after the lists and score already show the item as
				// saved; PackageDataClearObserver receives the outcome.
				CleanManager.clearAllCache(context, new PackageDataClearObserver(this));
				updateItemView(23, false);
				// 列表已被修改，不能继续遍历
				break;
			}
		}
		for (UpdateItem item : optimizeItems) {
			if (item.state == 7) {
				ArrayList list = new ArrayList<>();
				CleanManager.closeAppsAndGetMemPercent(list);
				long freeMemery = optimizeManager.getFreeMemery();
				long totalMemery = optimizeManager.getTotalMemery();
				// Memory in use as a whole percent after apps are closed. For example, total 2000
				// and free 1500 give 500 * 100 / 2000 = 25. A total of zero gives 0.
				CleanManager.CleanResult.count = (int) (totalMemery != 0L ? (totalMemery - freeMemery) * 100L / totalMemery : 0.0F);
				CleanManager.CleanResult.apps = list;
				optimizeItems.remove(item);
				item.state = 22;
				item.data = CleanManager.CleanResult.apps;
				// extra takes the new percent, and setScore deducts for type 2 only above 20. A
				// drop to 25 therefore costs 4 points instead of, say, 9.
				item.extra = CleanManager.CleanResult.count;
				savedItems.add(item);
				allItems.clear();
				allItems.addAll(savedItems);
				allItems.addAll(optimizeItems);
				allItems.addAll(dangerItems);
				updateCheckTips();
				setScore();
				lastScore = score;
				updateLastCheckTips(true);
				CleanManager.CleanResult.apps = list;
				// The row title shows the number of closed apps and the new percent only when
				// something was closed.
				if (list.size() != 0) {
					String text = String.format(context.getString(R.string.check_result_task),
							Integer.valueOf(list.size()), Integer.valueOf(CleanManager.CleanResult.count)) + "%";
					checkBackrunningAppText.setText(text);
				}
				updateItemView(22, false);
				// 列表已被修改，不能继续遍历
				break;
			}
		}
	}

	public static boolean setRecheckRequested(PadCheckView view, boolean recheckRequested) {
		view.recheckRequested = recheckRequested;
		return recheckRequested;
	}

	/**
	 * Ends a one-key optimize. The current score becomes lastScore, the dialog closes if it is
	 * open, and the button flags return to idle with the recheck text.
	 */
	private void finishOptimize() {

		lastScore = score;

		if (optimizeDialog.isShowing()) {
			optimizeDialog.dismiss();
		}

		checkIdle = true;
		cancelling = false;
		optimizeAvailable = false;
		if (detailMode) {
			checkSoonBackButton.setVisibility(View.VISIBLE);
		} else {
			checkSoonBackButton.setVisibility(View.GONE);
		}

		checkSoonButton.setText(context.getString(R.string.recheck_pad));
		refreshPending = true;
		// The done toast appears only when no danger item is left.
		if (dangerItems.size() == 0) {
			ToastUtil.showLongToastRes(context, R.string.optimize_done);
		}
		updateTitleCounts();
	}

	public static void showDetailPanelOf(PadCheckView view, int what) {
		view.showDetailPanel(what);
	}

	public static boolean isRefreshPending(PadCheckView view) {
		return view.refreshPending;
	}

	public static boolean setPendingUpdate(PadCheckView view, boolean pendingUpdate) {
		view.pendingUpdate = pendingUpdate;
		return pendingUpdate;
	}

	/**
	 * Finds the first danger item in state 83, which categorizeItems gives type 9 results whose
	 * data is false. It turns the network on and moves the item to saved as state 85 with data
	 * true, so setScore deducts nothing for it. Handles one item and returns; with none, nothing
	 * changes.
	 */
	private void enableNetworkIfNeeded() {
		if (dangerItems.size() <= 0) {
			return;
		}
		for (int i = 0; i < dangerItems.size(); i++) {
			UpdateItem item = dangerItems.get(i);
			if (item.state == 83) {
				ManagerCreator.getInstance().getManager(NetworkManager.class).setEnable(true);
				dangerItems.remove(item);
				item.state = 85;
				item.data = new Boolean(true);
				savedItems.add(item);

				// allItems is rebuilt in the usual order: saved, optimize, danger.
				allItems.removeAll(allItems);
				allItems.addAll(savedItems);
				allItems.addAll(optimizeItems);
				allItems.addAll(dangerItems);

				updateCheckTips();

				setScore();
				updateLastCheckTips(true);
				updateItemView(85, false);
				return;
			}
		}
	}

	public static void rebuildLayoutOf(PadCheckView view) {
		view.rebuildLayout();
	}

	/**
	 * Called once the info panel has faded out. It switches to detail mode, fades the handling
	 * panel in, shows the info layout and title again, and clears animating.
	 */
	public static void showDetailWithAnimation(PadCheckView view, final int what) {
		view.showDetailMode(what);
		view.dowithCheckLayout.setVisibility(View.VISIBLE);
		Animation alphaAnimation = AnimationUtils.loadAnimation(view.context,
				R.anim.alpha_in);
		view.dowithCheckLayout.startAnimation(alphaAnimation);
		view.padInfoLayout.setVisibility(View.VISIBLE);
		view.titleTextLayout.setVisibility(View.VISIBLE);
		view.animating = false;
	}

	public static boolean setProcessManagerPending(PadCheckView view, boolean processManagerPending) {
		view.processManagerPending = processManagerPending;
		return processManagerPending;
	}

	public static ArrayList getAllItems(PadCheckView view) {
		return view.allItems;
	}

	public static boolean setOptimizing(PadCheckView view, boolean optimizing) {
		view.optimizing = optimizing;
		return optimizing;
	}

	public static ArrayList getDangerItems(PadCheckView view) {
		return view.dangerItems;
	}

	public static boolean setDataClearActive(PadCheckView view, boolean dataClearActive) {
		view.dataClearActive = dataClearActive;
		return dataClearActive;
	}

	public static ArrayList getOptimizeItems(PadCheckView view) {
		return view.optimizeItems;
	}

	public static boolean setProcessManagerActive(PadCheckView view, boolean processManagerActive) {
		view.processManagerActive = processManagerActive;
		return processManagerActive;
	}

	public static ArrayList getSavedItems(PadCheckView view) {
		return view.savedItems;
	}

	public static ArrayList getVirusResults(PadCheckView view) {
		return view.virusResults;
	}

	public static int getScore(PadCheckView view) {
		return view.score;
	}

	public static TextView getScoreText(PadCheckView view) {
		return view.scoreText;
	}

	public static int getProgressPercent(PadCheckView view) {
		return view.progressPercent;
	}

	public static ProgressBarView getProgressBar(PadCheckView view) {
		return view.progressBar;
	}

	public static LinearLayout getCheckTitleBeforeLayout(PadCheckView view) {
		return view.checkTitleBeforeLayout;
	}

	public static LinearLayout getScoresBody(PadCheckView view) {
		return view.scoresBody;
	}

	public static LinearLayout getCheckDoneTips(PadCheckView view) {
		return view.checkDoneTips;
	}

	/**
	 * A press while scanning only shows a toast. Otherwise the button enters its cancel state, the
	 * six row titles reset, the progress animation starts, and ScanSequenceTask runs on a new
	 * thread. scanning is set before that thread starts, so any press during the scan takes the
	 * toast branch.
	 */
	public static void startCheck(PadCheckView view) {
		if (view.scanning) {
			ToastUtil.showLongToast(view.context, view.getResources().getString(
					R.string.scan_back_cancel));
		} else {
			view.checkIdle = false;
			view.cancelling = true;
			view.optimizeAvailable = false;
			view.checkSoonButton.setText(view.context.getString(R.string.cancel_check));
			view.checkSoonBackButton.setVisibility(View.GONE);
			view.checkNetworkOpenText.setText(R.string.check_network_open);
			view.checkVersionUpdateText.setText(R.string.check_version_update);
			view.virusLibsUpdateText.setText(R.string.virus_libs_update);
			view.checkBackrunningAppText.setText(R.string.check_backrunning_app);
			view.checkRubishFileText.setText(R.string.check_rubish_file);
			view.virusCheckText.setText(R.string.virus_check);
			view.progressBar.startAnimation();
			view.scanning = true;
			view.resetDone = false;
			// The first-run flag is consumed once, by whichever of init and this method sees it
			// first.
			if (view.settings.isFirstRunOneKeyCheck()) {
				view.settings.recordUpdateTime();
				view.settings.setFirstRunOneKeyCheck(false);
			}
			view.scanThread = new Thread(new ScanSequenceTask(view));
			view.scanThread.start();
		}
	}

	public static boolean isCancelling(PadCheckView view) {
		return view.cancelling;
	}

	/**
	 * The positive button's listener receives the view to act on the confirmation. The dialog is
	 * kept in cancelDialog so that onScanDone can dismiss it.
	 */
	public static void showCancelDialog(PadCheckView view) {
		view.cancelDialog = new AlertDialog.Builder(view.context).setTitle(R.string.cancel_check)
				.setMessage(R.string.ask_sure_cancle_scane)
				.setPositiveButton(R.string.ok, new PadCheckDialogListener(view))
				.setNegativeButton(R.string.cancel, new PadCheckEmptyDialogListener(view)).show();
	}

	public static boolean isOptimizeAvailable(PadCheckView view) {
		return view.optimizeAvailable;
	}

	/**
	 * Steps run in a fixed order. Network is enabled first, which moves a state-83 item out of the
	 * danger list. The first state-16 item then gets a library update. If no update started and
	 * nothing is left in danger, the dialog closes at once. If danger items remain, the dialog
	 * closes, the virus panel (2) opens and optimizeAfterScan lets onClearData finish the optimize
	 * later; a started update finishes through its result. With no danger item at all, the
	 * optimize finishes here after the cache and process items.
	 */
	public static void oneKeyOptimize(PadCheckView view) {
		if (view.optimizeDialog == null) {
			view.optimizeDialog = new AlertDialog.Builder(view.context).create();
		}
		view.optimizeDialog.setTitle(R.string.one_key_optimizationing);
		view.optimizeDialog.setMessage(view.context.getString(R.string.one_key_optimizationing));
		view.optimizeDialog.setOnCancelListener(new CancelDismissListener(view));
		view.optimizeDialog.show();
		boolean needVirusDetail = false;
		// finishHere is fixed on entry, so it reflects the danger list before any step runs.
		boolean finishHere = view.dangerItems.size() == 0;
		if (view.dangerItems.size() != 0) {
			view.enableNetworkIfNeeded();
			if (!view.startUpdateLib(view.context.getString(R.string.one_key_optime) + " "
					+ view.context.getString(R.string.update_lib_ing), true)) {
				if (view.dangerItems.size() == 0) {
					// finishOptimize runs on this path only if the dialog is still showing.
					if (view.optimizeDialog.isShowing()) {
						view.optimizeDialog.dismiss();
						view.finishOptimize();
					}
				} else {
					needVirusDetail = true;
				}
			}
		}
		// Cache and process items are handled whatever happened to the danger items above.
		if (view.optimizeItems.size() != 0) {
			view.optimizeFoundItems();
		}
		if (needVirusDetail) {
			view.optimizeAfterScan = true;
			view.optimizeDialog.dismiss();
			view.showDetailPanel(2);
		}
		if (finishHere) {
			view.finishOptimize();
		}
	}

	public static Context getContextForOptimize(PadCheckView view) {
		return view.context;
	}

	/**
	 * 布局初始化
	 */
	@Override
	public final void init() {
		// The background thread and handler are set up before the layout. Every view lookup and
		// button wiring must finish before updateLastCheckTips, rebuildLayout or any listener
		// touches the views.
		super.init();

		HandlerThread backgroundThread = new HandlerThread(getClass().getName());
		backgroundThread.start();
		Looper workerLooper = backgroundThread.getLooper();
		backgroundHandler = new Handler(workerLooper);
		alive = true;

		View contentView = inflater.inflate(R.layout.layout_pad_check_main,
				null);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A weight of 1 lets the content take the space left in this layout.
		contentParams.weight = 1.0F;
		addView(contentView, contentParams);

		memoryTotalText = (TextView) findViewById(R.id.memory_total_text); // 内存
		memoryCurrentText = (TextView) findViewById(R.id.memory_current_text);
		padSpaceTotalText = (TextView) findViewById(R.id.pad_space_Total_text); // pad
		padSpaceCurrentText = (TextView) findViewById(R.id.pad_space_current_text);
		sdSpaceTotalText = (TextView) findViewById(R.id.sd_space_Total_text); // sd
		sdSpaceCurrentText = (TextView) findViewById(R.id.sd_space_current_text);
		cpuLayout = (LinearLayout) findViewById(R.id.layout_cpu);
		cpuLabelText = (TextView) findViewById(R.id.item_cpu_label);

		progressBar = (ProgressBarView) findViewById(R.id.item_progress);
		checkInfoText = (TextView) findViewById(R.id.check_info);
		checkDoneTitle = (TextView) findViewById(R.id.check_done_tips_title);
		checkDoneBody = (TextView) findViewById(R.id.check_done_tips_body);
		checkTitleBeforeLayout = (LinearLayout) findViewById(R.id.check_title_before_layout);
		scoresBody = (LinearLayout) findViewById(R.id.scores_body);
		scoreText = (TextView) findViewById(R.id.item_score);
		willCheckTitle = (TextView) findViewById(R.id.check_will_title);
		dangerTitle = (TextView) findViewById(R.id.danger_title);
		optimizeTitle = (TextView) findViewById(R.id.optime_title);
		saveTitle = (TextView) findViewById(R.id.save_title);

		findViewById(R.id.title_text_temp);

		checkDoneTips = (LinearLayout) findViewById(R.id.check_done_tips); // 是否显示检测完成提示布局
		scoreLayout = (LinearLayout) findViewById(R.id.score); // 检测得分布局
		padInfoLayout = (LinearLayout) findViewById(R.id.pad_info_layout); // 检测信息布局

		backrunningAppInfo = (TextView) findViewById(R.id.backrunning_app_info); // 待检测项提示信息
		rubishFileInfoText = (TextView) findViewById(R.id.rubish_file_info);
		versionUpdateInfo = (TextView) findViewById(R.id.version_update_info);
		networkOpenInfo = (TextView) findViewById(R.id.network_open_info);
		virusLibsUpdateInfo = (TextView) findViewById(R.id.virus_libs_update_info);
		virusCheckInfo = (TextView) findViewById(R.id.virus_check_info);

		checkNetworkOpenText = (TextView) findViewById(R.id.check_network_open); // 检测网络是否开启
		
		checkVersionUpdateText = (TextView) findViewById(R.id.check_version_update); // 检测系统更新
		
		virusLibsUpdateText = (TextView) findViewById(R.id.virus_libs_update); // 更新virus库
		
		checkBackrunningAppText = (TextView) findViewById(R.id.check_backrunning_app); 
		
		checkRubishFileText = (TextView) findViewById(R.id.check_rubish_file); 
		
		virusCheckText = (TextView) findViewById(R.id.virus_check);

		backrunningAppButton = (ButtonView) findViewById(R.id.backrunning_app_dobutton);
		backrunningAppButton.setOnClickListener(backrunningAppListener);
		rubishFileButton = (ButtonView) findViewById(R.id.rubish_file_dobutton);
		rubishFileButton.setOnClickListener(rubishFileListener);
		versionUpdateButton = (ButtonView) findViewById(R.id.version_update_dobutton);
		versionUpdateButton.setOnClickListener(versionUpdateListener);
		networkOpenButton = (ButtonView) findViewById(R.id.network_open_dobutton);
		networkOpenButton.setOnClickListener(networkOpenListener);
		virusLibsUpdateButton = (ButtonView) findViewById(R.id.virus_libs_update_dobutton);
		virusLibsUpdateButton.setOnClickListener(virusLibsUpdateListener);
		virusCheckButton = (ButtonView) findViewById(R.id.virus_check_dobutton);
		virusCheckButton.setOnClickListener(virusCheckListener);

		willCheckTitleLayout = (LinearLayout) findViewById(R.id.will_check_title); // 待检测项标题+内容布局
		dangerCheckTitleLayout = (LinearLayout) findViewById(R.id.danger_check_title); // 有风险待检测项布局
		optimizeCheckTitleLayout = (LinearLayout) findViewById(R.id.optime_check_title); // 可优化待检测项布局
		saveCheckTitleLayout = (LinearLayout) findViewById(R.id.save_check_title); // 无需处理待检测项布局
		padInfo = (LinearLayout) findViewById(R.id.pad_info); // pad检测信息布局

		networkOpenLayout = (RelativeLayout) findViewById(R.id.network_open_layout);
		versionUpdateLayout = (RelativeLayout) findViewById(R.id.version_update_layout);
		virusLibsUpdateLayout = (RelativeLayout) findViewById(R.id.virus_libs_update_layout);
		backrunningAppLayout = (RelativeLayout) findViewById(R.id.backrunning_app_layout);
		rubishFileLayout = (RelativeLayout) findViewById(R.id.rubish_file_layout);
		virusCheckLayout = (RelativeLayout) findViewById(R.id.virus_check_layout);

		checkStub = (ViewStub) findViewById(R.id.check_stub);

		checkSoonBackButton = (ButtonView) findViewById(R.id.check_soon_back_button);
		checkSoonBackButton.setText("  " + context.getString(R.string.back)
				+ "  ");
		checkSoonBackButton.setOnClickListener(new CheckClickListener(this));

		checkSoonButton = (ButtonView) findViewById(R.id.check_soon_button);
		// The view starts in the idle state, which the button's listener reads.
		checkIdle = true;
		checkSoonButton.setOnClickListener(new ScanButtonClickListener(this)); // 检测/一键优化按钮

		titleTextLayout = (LinearLayout) findViewById(R.id.title_text);

		// With -1, updateLastCheckTips(false) takes the days-since-last-check branch rather than
		// score tips.
		lastScore = -1;

		updateLastCheckTips(false);

		// A stored value of -1 is replaced with the current time, so later day counts start from
		// this launch.
		if (ManagerFactory.getDataClearSettings().getLastUpdateTime() == -1L) {
			ManagerFactory.getDataClearSettings().setLastUpdateTime(System.currentTimeMillis());
		}

		if (ManagerFactory.getDataClearSettings().getLastWholeScanTime() == -1L) {
			ManagerFactory.getDataClearSettings().setLastWholeScanTime(System.currentTimeMillis());
		}

		// Same first-run handling as in startCheck, so the update time is recorded on the first
		// visit even before any check.
		SettingsPrefs prefs = ManagerFactory.getSettings();
		if (prefs.isFirstRunOneKeyCheck()) {
			prefs.recordUpdateTime();
			prefs.setFirstRunOneKeyCheck(false);
		}

	}

	/**
	 * Callback from the data-clear panel. It stores the list, attaches it to the state-8 optimize
	 * item and sums the cache sizes. A null list counts as zero. When the sum is 0 the item moves
	 * to saved as state 23. The row update then runs on the UI thread through RubbishResultTask.
	 */
	@Override
	public final void onCleared(List<SoftItem> list) {
		long cacheSize = 0;
		UpdateItem motionItem = null;

		CleanManager.CleanResult.runningTasks = list;

		for (int i = 0; i < optimizeItems.size(); i++) {
			if (optimizeItems.get(i).state == 8) {
				motionItem = optimizeItems.get(i);
				motionItem.data = CleanManager.CleanResult.runningTasks;
				break;
			}
		}

		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				SoftItem entity = list.get(i);
				cacheSize += entity.getCacheSize();
			}
		}

		if (cacheSize == 0) {
			optimizeItems.remove(motionItem);
			motionItem.state = 23;
			savedItems.add(motionItem);
		}
		((Activity) context).runOnUiThread(new RubbishResultTask(this, cacheSize));
	}

	/**
	 * Callback from the process panel. It rebuilds CleanResult.apps from both lists (either may be
	 * null), computes the memory-in-use percent, and stores both on the state-7 optimize item.
	 * That item moves to saved as state 22 when no process is listed. TaskResultTask then updates
	 * the row on the UI thread.
	 */
	@Override
	public final void onProcessListUpdated(List<SoftItem> userProcessList,
			List<SoftItem> systemProcessList) {
		long memoryUsed;
		float memoryUsagePercent;
		int totalRunningSize = 0;
		UpdateItem itemDetail = null;

		CleanManager.CleanResult.apps.clear();
		if (userProcessList != null) {
			totalRunningSize += userProcessList.size();
			CleanManager.CleanResult.apps.addAll(userProcessList);
		}

		if (systemProcessList != null) {
			totalRunningSize = totalRunningSize + systemProcessList.size();
			CleanManager.CleanResult.apps.addAll(systemProcessList);
		}

		long memoryFree = optimizeManager.getFreeMemery();
		long memoryTotal = optimizeManager.getTotalMemery();
		// Used bytes (total minus free). Example: total 1000 and free 400 give a usage of 60.
		memoryUsed = memoryTotal - memoryFree;

		// The division runs on longs, so the percent is already truncated before the float
		// conversion. A total of zero gives 0 rather than an exception.
		if (memoryTotal != 0)
			memoryUsagePercent = memoryUsed * 100L / memoryTotal;
		else {
			memoryUsagePercent = 0.0F;
		}

		CleanManager.CleanResult.count = (int) memoryUsagePercent;

		for (int i = 0; i < optimizeItems.size(); i++) {
			if (optimizeItems.get(i).state == 7) {
				itemDetail = optimizeItems.get(i);
				itemDetail.data = CleanManager.CleanResult.apps;
				itemDetail.extra = Integer.valueOf(CleanManager.CleanResult.count);
				break;
			}
		}
		if (totalRunningSize == 0) {
			optimizeItems.remove(itemDetail);
			itemDetail.state = 22;

			savedItems.add(itemDetail);
		}
		((Activity) context).runOnUiThread(new TaskResultTask(this,
				totalRunningSize, (int) memoryUsagePercent));
	}

	/**
	 * Sorts every item by its type and gives it a state code. Danger: viruses found (2), type 4
	 * false (4), type 5 above 7 (16), type 8 false (82), type 9 false (83). Optimize: type 1 above
	 * 0 (3), type 2 extra above 20 (7), type 3 non-empty list (8), types 6 and 7 above 15 (17 and
	 * 5). Every other result goes to saved with its own code, and an unknown type joins no list.
	 */
	public final void categorizeItems() {
		dangerItems.removeAll(dangerItems);
		optimizeItems.removeAll(optimizeItems);
		savedItems.removeAll(savedItems);
		UpdateItem item;
		for (Iterator<UpdateItem> iterator = allItems.iterator(); iterator
				.hasNext();) {
			item = iterator.next();
			switch (item.type) {
			case 0:
				// virusResults takes the item's own list, so the panels and the item share it.
				virusResults = (ArrayList<VirusScanResult>) item.data;
				if (virusResults.size() > 0) {
					// While the count is still -1, only the first non-empty result sets it; later
					// calls keep it.
					if (virusResultCount == -1) {
						virusResultCount = virusResults.size();
					}
					item.data = virusResults;
					item.state = 2;
					dangerItems.add(item);
				} else {
					item.state = 19;
					savedItems.add(item);
				}
				break;
			case 1:
				if (((Integer) item.data).intValue() > 0) {
					item.state = 3;
					optimizeItems.add(item);
				} else {
					item.state = 20;
					savedItems.add(item);
				}
				break;
			case 2:
				CleanManager.CleanResult.apps = (List) item.data;
				if (((Integer) item.extra).intValue() > 20) {
					item.state = 7;
					optimizeItems.add(item);
				} else {
					item.state = 22;
					savedItems.add(item);
				}
				break;
			case 3:
				CleanManager.CleanResult.runningTasks = (List) item.data;
				if (CleanManager.CleanResult.runningTasks.size() > 0) {
					item.state = 8;
					optimizeItems.add(item);
				} else {
					item.state = 23;
					savedItems.add(item);
				}
				break;
			case 4:
				if (!((Boolean) item.data).booleanValue()) {
					item.state = 4;
					dangerItems.add(item);
				} else {
					item.state = 21;
					savedItems.add(item);
				}
				break;
			case 5:
				// Strictly more than 7: data 8 is danger, while 7 stays saved as state 24.
				if (((Long) item.data).longValue() > 7L) {
					item.state = 16;
					dangerItems.add(item);
				} else {
					item.state = 24;
					savedItems.add(item);
				}
				break;
			case 6:
				// Strictly more than 15, so 15 itself is saved.
				if (((Long) item.data).longValue() > 15L) {
					item.state = 17;
					optimizeItems.add(item);
				} else {
					item.state = 80;
					savedItems.add(item);
				}
				break;
			case 7:
				if (((Long) item.data).longValue() > 15L) {
					item.state = 5;
					optimizeItems.add(item);
				} else {
					item.state = 81;
					savedItems.add(item);
				}
				break;
			case 8:
				if (!((Boolean) item.data).booleanValue()) {
					item.state = 82;
					dangerItems.add(item);
				} else {
					item.state = 84;
					savedItems.add(item);
				}
				break;
			case 9:
				if (!((Boolean) item.data).booleanValue()) {
					item.state = 83;
					dangerItems.add(item);
				} else {
					item.state = 85;
					savedItems.add(item);
				}
				break;
			default:
				break;
			}

		}

		updateTitleCounts();
	}

	/**
	 * Callback with the virus results still left after clearing; a null list counts as 0. The
	 * count is written into the state-2 danger item as an Integer, which setScore accepts. With
	 * nothing left, the item moves to saved as state 19 and a pending one-key optimize finishes.
	 * VirusResultTask then updates the row on the UI thread.
	 */
	@Override
	public final void onClearData(List<VirusScanResult> dataClearList) {
		int cleanResultCount = 0;
		UpdateItem scanItem = null;

		if (dataClearList != null) {
			cleanResultCount = dataClearList.size();
		}
		virusResultCount = cleanResultCount;
		for (int i = 0; i < dangerItems.size(); i++) {
			if (dangerItems.get(i).state == 2) {
				scanItem = dangerItems.get(i);
				scanItem.data = Integer.valueOf(virusResultCount);
				break;
			}
		}

		if (cleanResultCount == 0) {
			dangerItems.remove(scanItem);
			scanItem.state = 19;
			savedItems.add(scanItem);

			if (optimizeAfterScan) {
				finishOptimize();

				optimizeAfterScan = false;
			}
		}

		((Activity) context).runOnUiThread(new VirusResultTask(this,
				cleanResultCount));
	}

	@Override
	public final void onResume() {
		// Storage figures are reloaded on every resume. The panels resume only if they are both
		// marked active and already inflated.
		new StorageInfoThread(this).start();
		if (dataClearActive && dataClearView != null)
			dataClearView.onResume();

		if (processManagerActive && processManagerView != null)
			processManagerView.onResume();
	}

	@Override
	public final void onPause() {
		// Every inflated panel is paused whether it is active or not; the null checks cover the
		// time before onScanDone inflates them.
		if (processManagerView != null)
			processManagerView.onPause();
		if (dataClearView != null)
			dataClearView.onPause();

		if (scanResultView != null) {
			scanResultView.onPause();
		}
	}

	@Override
	public final void onDestroy() {
		// alive turns false for anyone polling isAlive, and removing the pending post stops the
		// memory refresh from repeating.
		this.alive = false;
		this.backgroundHandler.removeCallbacks(this.midnightThread);
	}

	/**
	 * Starts at 100 and subtracts one deduction per item in allItems; the loop's update clause
	 * does the subtraction after each switch.
	 * Example: viruses found (41) plus type 5 data of 10 (28) gives 100 - 69 = 31. All deductions
	 * together reach 173, so the result is clamped at 0.
	 */
	public void setScore() {
		int totalScore = 100;
		int score = 0;
		UpdateItem item;
		for (Iterator<UpdateItem> iterator = allItems.iterator(); iterator
				.hasNext(); totalScore -= score) {
			item = iterator.next();
			// This local score shadows the field and is reset for every item; the field is written
			// only after the loop.
			score = 0;

			switch (item.type) {
			case 0:

				int size = 0;

				// After onClearData the data is an Integer count; before that it is the result
				// list.
				if (item.data instanceof Integer) {
					size = ((Integer) item.data).intValue();
				} else
					size = ((ArrayList<VirusScanResult>) item.data).size();

				if (size > 0) {
					score = 41;
				} else
					score = 0;
				break;
			case 1:
				if (((Integer) item.data).intValue() > 0) {
					score = 16;
				} else
					score = 0;
				break;
			case 2:
				// Bands of memory use: above 20 up to 40 costs 4, up to 60 costs 7, up to 80 costs
				// 9, above that 11. For example, 55 costs 7.
				if (((Integer) item.extra).intValue() > 20) {
					if (((Integer) item.extra).intValue() > 20
							&& ((Integer) item.extra).intValue() <= 40) {
						score = 4;
					} else if (((Integer) item.extra).intValue() > 40
							&& ((Integer) item.extra).intValue() <= 60) {
						score = 7;
					} else if (((Integer) item.extra).intValue() > 60
							&& ((Integer) item.extra).intValue() <= 80) {
						score = 9;
					} else if (((Integer) item.extra).intValue() > 80) {
						score = 11;
					}
				} else {
					score = 0;
				}
				break;
			case 3:
				List<AppEntity> appEntities = (List<AppEntity>) item.data;
				float memory = 0.0f;
				for (int j = 0; j < appEntities.size(); j++) {
					memory += appEntities.get(j).getCacheSize();
				}
				// Cache bytes become MB. For example, 3,145,728 bytes is 3.0 MB, which falls in
				// the 2 to 4 band and costs 4.
				memory = memory / 1024f / 1024f;
				if (memory == 0) {
					score = 0;
				} else if (memory > 0 && memory <= 0.4) {
					score = 1;
				} else if (memory > 0.4 && memory <= 0.8) {
					score = 2;
				} else if (memory > 0.8 && memory <= 2.0) {
					score = 3;
				} else if (memory > 2.0 && memory <= 4.0) {
					score = 4;
				} else if (memory > 4.0 && memory <= 8.0) {
					score = 5;
				} else if (memory > 8.0 && memory <= 12.0) {
					score = 6;
				} else if (memory > 12.0 && memory <= 18.0) {
					score = 7;
				} else if (memory > 18.0 && memory <= 30.0) {
					score = 8;
				} else if (memory > 30.0) {
					score = 9;
				}
				break;
			case 4:
				if (!((Boolean) item.data).booleanValue())
					score = 26;
				else
					score = 0;
				break;
			case 5:

				if (((Long) item.data).longValue() > 7L) {
					score = 28;
				} else
					score = 0;
				break;
			case 6:

				if (((Long) item.data).longValue() >= 15L) {
					score = 6;
				} else
					score = 0;
				break;
			case 7:

				long flash = 0;
				// The data may be an Integer or a Long, and both are read as a long; 15 or more
				// costs 16.
				if (item.data instanceof Integer) {
					flash = ((Integer) item.data).intValue();
				} else
					flash = ((Long) item.data).longValue();
				if (flash >= 15L) {
					score = 16;
				} else {
					score = 0;
				}
				break;
			case 8:

				if (((Boolean) item.data).booleanValue())
					score = 0;
				else
					score = 9;
				break;
			case 9:
				if (((Boolean) item.data).booleanValue())
					score = 0;
				else {
					score = 11;
				}
				break;
			default:
				score = 0;
				break;
			}
		}

		if (totalScore < 0) {
			totalScore = 0;
		}
		this.score = totalScore;
		// The text shows only the number, such as "31".
		scoreText.setText("" + this.score);

	}

	/**
	 * A Runnable that refreshes the memory info on the UI thread and then reposts itself on
	 * backgroundHandler, so the refresh repeats until onDestroy removes the post.
	 */
	final class MidnightRefreshThread extends Thread {

		@Override
		public final void run() {
			refreshMemoryInfo(PadCheckView.this);
			Handler handler = getBackgroundHandler(PadCheckView.this);

			Date now = new Date();

			// The target is the next day at 00:00:01.000.
			GregorianCalendar tomorrow = new GregorianCalendar();
			tomorrow.add(Calendar.DATE, 1);
			tomorrow.set(Calendar.HOUR_OF_DAY, 0);
			tomorrow.set(Calendar.MINUTE, 0);
			tomorrow.set(Calendar.SECOND, 1);
			tomorrow.set(Calendar.MILLISECOND, 0);

			// 最多 4.5 秒后再执行，离次日零点更近时提前执行
			long ms = tomorrow.getTimeInMillis() - now.getTime();
			// Example: at 23:59:58.000 the target is 3000 ms away, so that delay is used; at noon
			// the delay is capped at 4500 ms.
			if (ms > 4500L)
				ms = 4500L;
			handler.postDelayed(this, ms);
		}
	}

	/**
	 * Carries the MemoryInfoTask whose view supplies the Activity context. The no-argument
	 * constructor leaves memoryInfoTask null, so onCpuLines needs an instance built with the other
	 * constructor.
	 */
	public static class CpuInfoCallback {
		public MemoryInfoTask memoryInfoTask;

		public CpuInfoCallback() {
		}

		public CpuInfoCallback(MemoryInfoTask memoryInfoTask) {
			this.memoryInfoTask = memoryInfoTask;
		}

		/**
		 * Posts CpuUsageTask with the filtered cpu lines to the UI thread of the view's Activity.
		 */
		public void onCpuLines(List<String> lines) {
			((Activity) memoryInfoTask.view.context).runOnUiThread(new CpuUsageTask(this, lines));
		}
	}
}
