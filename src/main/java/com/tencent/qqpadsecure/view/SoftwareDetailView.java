/*
 * Shows the detail page for one software item and manages the single action button that lets the
 * user act on it. `init` inflates the layout, picks a loading path from `sourceType`, fills the
 * basic fields and starts a virus-scan thread behind a progress dialog. `onResume` registers a
 * `DownloadListener` on the binder taken from `MainActivity`, starts a check thread and computes
 * `actionState` through `updateDownloadState`, which posts a refresh to the UI thread.
 * `refreshActionButton` turns that state into a label and click listener. Static accessors let
 * helper tasks and listeners defined elsewhere read and change the private state, and `onPause`
 * writes the cached rating info back to its database.
 */
package com.tencent.qqpadsecure.view;

import BELNONOR.SoftInfo;
import BELNONOR.SoftKey;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.service.DownloadService;
import com.tencent.qqpadsecure.ui.activity.MainActivity;
import com.tencent.qqpadsecure.uilib.view.BaseView;
import com.tencent.qqpadsecure.uilib.view.ButtonView;
import com.tencent.qqpadsecure.uilib.view.ProgressBarView;
import com.tencent.tmsecure.entity.AnalyseEntity;
import com.tencent.tmsecure.exception.NetWorkException;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.MarketManager;
import com.tencent.tmsecure.service.manager.SoftwareManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import unnamed.AppConverter;
import unnamed.AppReportDialog;
import unnamed.CalendarHelper;
import unnamed.CancelDownloadClickListener;
import unnamed.UninstallButtonClickListener;
import unnamed.UpdateDownloadClickListener;
import unnamed.DownloadFailedRunnable;
import unnamed.HideDetailRunnable;
import unnamed.HideLoadingRunnable;
import unnamed.HideProgressRunnable;
import unnamed.HideViewRunnable;
import unnamed.ImageDownloader;
import unnamed.InstallClickListener;
import unnamed.Logger;
import unnamed.PauseClickListener;
import unnamed.RetryDownloadClickListener;
import unnamed.ShowProgressRunnable;
import unnamed.ShowProgressTask;
import unnamed.ShowViewRunnable;
import unnamed.SoftItem;
import unnamed.SoftItemSnapshot;
import unnamed.SoftwareDetailCheckTask;
import unnamed.SoftwareDetailHideProgressTask;
import unnamed.SoftwareDetailRefreshTask;
import unnamed.SoftwareDetailPermissionsTask;
import unnamed.SoftwareDetailShowProgressTask;
import unnamed.SoftwareEvaluateTask;
import unnamed.SoftwareUninstallTask;
import unnamed.SoftwareInfoCache;
import unnamed.SoftwareRatingCancelListener;
import unnamed.SoftwareRatingChangeListener;
import unnamed.SoftwareRatingConfirmListener;
import unnamed.StartUpClickListener;
import unnamed.ToastUtil;
import unnamed.VirusScanTask;

/**
 * A `BaseView` page that handles its own evaluate and report clicks. `init` must run before
 * `onResume`, because `onResume` relies on the `appInfo` and managers that `init` sets up.
 */
public class SoftwareDetailView extends BaseView implements View.OnClickListener {

    /**
     * Each value except `NONE` maps to one button label and one click listener in
     * `refreshActionButton`. `NONE` hides the button.
     */
    enum ActionState {
        NONE, INSTALL, UPDATE, START, UNINSTALL, PAUSE, CANCEL, CONTINUE
    }

    /**
     * Tag passed with every `Logger` call in this class, including those in the inner classes.
     */
    private static final String TAG = "SoftwareDetailActivity";

    private ImageView softwareIcon;
    private TextView softwareName;
    private TextView downloadTimes;
    private TextView scoreTimes;
    private RatingBar ratingBar;
    private ButtonView actionButton;
    private ButtonView reportButton;
    private TextView versionText;
    private TextView sizeText;
    private LinearLayout statusLayout;
    private LinearLayout verifyLayout;
    private ProgressBarView downloadProgress;
    private TextView summaryText;
    private TextView newInfoText;
    private LinearLayout picLayout;
    private ImageView leftPic;
    private ImageView rightPic;
    private LinearLayout permListLayout;
    private ButtonView evaluateButton;

    /**
     * Replaced in `init` for source types 1 and 2 by info read through `SoftwareManager`. It can
     * become null there if that lookup fails, and later methods test for null before using it.
     */
    private SoftItem appInfo;
    /**
     * Chooses how `init` loads the item and how `updateDownloadState` picks an action. `init` can
     * raise it to 1, so the value passed to the constructor is not always the one used.
     */
    private int sourceType = 0;

    private DownloadService.DownloadBinder downloadBinder;
    /**
     * Latest download snapshot for this item, taken from the binder or from listener callbacks.
     */
    private SoftItemSnapshot downloadTask;
    private SoftwareManager softwareManager;
    private MarketManager marketManager;
    /**
     * Written by background threads and download callbacks and read on the UI thread by
     * `refreshActionButton`. It stays null until first computed, and while it is null the button
     * is left untouched.
     */
    private ActionState actionState;

    /**
     * Set through `setCacheInfo`. `submitScore` refuses to rate while this is null, and `onPause`
     * persists it.
     */
    private SoftwareInfoCache cacheInfo;
    /**
     * Set through `setAnalyseEntity`. While it is null, `updateDownloadState` falls back to
     * choosing by source type only, and `showAnalyseResult` does nothing.
     */
    private AnalyseEntity analyseEntity;

    /**
     * When true, a version status of -1 leaves `actionState` as it was instead of switching it to
     * `INSTALL`.
     */
    private boolean skipInstall = false;

    public SoftwareDetailView(Context context, SoftItem appInfo, int sourceType) {
        super(context);
        this.appInfo = appInfo;
        this.sourceType = sourceType;
    }

    /**
     * Maps levels 0 to 5 onto six label strings in order. Any other value gets the
     * `WEI_ZHI_DENG_JI` string. For example, level 3 yields `YI_BAN`, while -1 or 6 yield the
     * fallback.
     */
    private String getSafeLevelName(int level) {
        String[] names = {getResources().getString(R.string.LA_JI_RUAN_JIAN),
                getResources().getString(R.string.FEI_CHANG_CHA_JING), getResources().getString(R.string.CHA_JING),
                getResources().getString(R.string.YI_BAN), getResources().getString(R.string.HAO_YONG),
                getResources().getString(R.string.FEI_CHANG_HAO_YONG)};
        return level >= 0 && level <= 5 ? names[level] : getResources().getString(R.string.WEI_ZHI_DENG_JI);
    }

    /**
     * Runs a `SoftwareUninstallTask` for the given item on a new thread, so the caller returns at
     * once.
     */
    public final void runSoftwareAction(SoftItem item) {
        new Thread(new SoftwareUninstallTask(this, item)).start();
    }

    @Override
    public void onClick(View view) {
        // Only the evaluate and report buttons are handled. Clicks on any other id fall through
        // and are ignored.
        switch (view.getId()) {
            case R.id.btn_evaluate:
                LayoutInflater inflater = LayoutInflater.from(context);
                View dialogView = inflater.inflate(R.layout.dialog_set_score, null);
                RatingBar ratingBar = (RatingBar) dialogView.findViewById(R.id.rb_score);
                TextView textView = (TextView) dialogView.findViewById(R.id.tv_score);
                // The dialog's own rating bar, not the page's, supplies the starting progress and
                // label. The change listener keeps the label in step, and the confirm listener
                // receives the bar so it can read the chosen value.
                int defaultIndex = ratingBar.getProgress();
                textView.setText(getSafeLevelName(defaultIndex));
                ratingBar.setOnRatingBarChangeListener(new SoftwareRatingChangeListener(this, textView));
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.set_score);
                builder.setView(dialogView);
                builder.setPositiveButton(R.string.ok,
                        new SoftwareRatingConfirmListener(this, ratingBar));
                builder.setNegativeButton(R.string.cancel, new SoftwareRatingCancelListener(this));
                builder.show();
                break;
            case R.id.btn_report:
                // `appInfo` can be null after a failed load in `init`, so reporting is skipped
                // then.
                if (appInfo != null) {
                    new AppReportDialog(context).showReportDialog(appInfo);
                }
                break;
        }
    }

    @Override
    public final int getInfoBarStyle() {
        return 3;
    }

    @Override
    public final void init() {
        // The base view is initialised first, then the detail layout is added. The `findViewById`
        // calls below only resolve after `addView`.
        super.init();
        LayoutInflater inflater = LayoutInflater.from(context);
        View detailView = inflater.inflate(R.layout.layout_software_detail, null);
        addView(detailView);

        softwareIcon = (ImageView) findViewById(R.id.software_icon);
        softwareName = (TextView) findViewById(R.id.software_name);
        downloadTimes = (TextView) findViewById(R.id.download_times);
        scoreTimes = (TextView) findViewById(R.id.score_times);
        ratingBar = (RatingBar) findViewById(R.id.rb_middle_score);
        actionButton = (ButtonView) findViewById(R.id.btn_update_or_uninstall);
        versionText = (TextView) findViewById(R.id.tv_version);
        sizeText = (TextView) findViewById(R.id.tv_size);
        statusLayout = (LinearLayout) findViewById(R.id.layout_status);
        verifyLayout = (LinearLayout) findViewById(R.id.layout_verify);
        downloadProgress = (ProgressBarView) findViewById(R.id.pb_download);
        summaryText = (TextView) findViewById(R.id.tv_summary);
        newInfoText = (TextView) findViewById(R.id.tv_new_info);
        picLayout = (LinearLayout) findViewById(R.id.layout_pic);
        leftPic = (ImageView) findViewById(R.id.iv_left);
        rightPic = (ImageView) findViewById(R.id.iv_right);
        evaluateButton = (ButtonView) findViewById(R.id.btn_evaluate);
        reportButton = (ButtonView) findViewById(R.id.btn_report);
        evaluateButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);

        Drawable appIcon = null;

        permListLayout = (LinearLayout) findViewById(R.id.layout_perm_list);

        // Both managers come from the `ManagerCreator` singleton and are kept for the helper
        // tasks, which read them through the static getters.
        softwareManager = ManagerCreator.getInstance().getManager(SoftwareManager.class);
        marketManager = ManagerCreator.getInstance().getManager(MarketManager.class);

        // A first status check on the item as passed in. Any value other than -1 forces
        // `sourceType` to 1 unless it is 2. For example, `sourceType` 3 with status 0 becomes 1,
        // so the info is then loaded through case 1 below.
        int status = softwareManager.getAppVersionStatus(appInfo.getPkgName(),
                appInfo.getVersionCode());
        if (status != -1
                && sourceType != 2) {
            sourceType = 1;
        }

        // Dismissed here only on a load failure. On success the dialog is handed to
        // `VirusScanTask`.
        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage(getResources().getString(R.string.ZHENG_ZAI_JIA_ZAI));
        pd.show();

        // The label lets either failure path leave the loading steps early while still reaching
        // the report-button check after the block.
        loadInfo: {
            switch (sourceType) {
                // Source type 0 keeps `appInfo` exactly as passed to the constructor, and no icon
                // is set here.
                case 0:
                    break;
                case 1:
                    // Replaces `appInfo` with basic info for the package, converted with the flag
                    // set to false. A null result shows a toast and ends loading.
                    appInfo = AppConverter.fromAppEntityWithFlag(softwareManager
                            .getBasicAppInfo(appInfo.getPkgName()), false);
                    if (appInfo == null) {
                        ToastUtil.showToast(context, getResources().getString(
                                R.string.ZHI_DING_RUAN_JIAN_BU_CUN_ZAI));
                        pd.dismiss();
                        break loadInfo;
                    }
                    appIcon = appInfo.getAppIcon();
                    softwareIcon.setImageDrawable(appIcon);
                    break;
                case 2:
                    // Same as case 1, but the info is read from the file at
                    // `appInfo.getAppPath()`.
                    appInfo = AppConverter.fromAppEntityWithFlag(softwareManager
                            .getBasicApkInfo(appInfo.getAppPath()), false);
                    if (appInfo == null) {
                        ToastUtil.showToast(context, getResources().getString(
                                R.string.ZHI_DING_RUAN_JIAN_BU_CUN_ZAI));
                        pd.dismiss();
                        break loadInfo;
                    }
                    appIcon = appInfo.getAppIcon();
                    softwareIcon.setImageDrawable(appIcon);
                    break;
                case 3:
                // Types 3 and 4 fetch the icon asynchronously from `appInfo.getPath()`, without
                // blocking `init`.
                case 4:
                    new BitmapLoadTask(softwareIcon).execute(new String[]{appInfo.getPath()});
                    break;
            }

            // Recomputed because `appInfo` may have just been replaced with different package or
            // version data.
            status = softwareManager.getAppVersionStatus(appInfo.getPkgName(), appInfo.getVersionCode());

            // The rating area and evaluate button appear only for a status other than -1, so
            // scoring is offered only then.
            if (status != -1) {
                View ratingLayout = findViewById(R.id.layout_rating_score);
                ratingLayout.setVisibility(View.VISIBLE);
                evaluateButton.setVisibility(View.VISIBLE);
            }

            setInfoBarText(getResources().getString(R.string.software_detail));
            softwareName.setText(appInfo.getAppName());
            versionText.setText(appInfo.getVersion());
            // A size of -1 is shown as "0". Any other size goes through
            // `Formatter.formatFileSize`, which renders it as a human-readable byte size such as
            // kilobytes or megabytes.
            sizeText.setText(appInfo.getSize() == -1 ? "0" : Formatter.formatFileSize(context,
                    appInfo.getSize()));

            // The scan runs off the UI thread and receives the still-visible progress dialog.
            Thread virusScanThread = new Thread(new VirusScanTask(this, pd));
            virusScanThread.start();
        }

        new AppReportDialog(context);

        // The report button is hidden for one specific package name, compared case-insensitively.
        // A null `appInfo` or package name keeps the button visible.
        boolean notShowReportBtn = false;
        if (appInfo != null && appInfo.getPkgName() != null
                && appInfo.getPkgName().toLowerCase().equals("com.tencent.qqpimsecure")) {
            notShowReportBtn = true;
        }
        if (notShowReportBtn) {
            reportButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // After a failed load `appInfo` is null, and the whole resume setup is skipped.
        if (appInfo != null) {
            // The cast requires this view to be hosted by `MainActivity`. A new listener replaces
            // the previous one on every resume.
            downloadBinder = ((MainActivity) context).getDownloadBinder();
            downloadBinder.setListener(this.new DownloadListener());
            // The check task runs on its own thread while `updateDownloadState` runs at once on
            // this thread. Both paths can write state and post refreshes.
            Thread loadThread = new Thread(new SoftwareDetailCheckTask(this));
            loadThread.start();
            updateDownloadState();
        }
    }

    @Override
    public final void onPause() {
        // Persist the cached rating info before leaving
        if (cacheInfo != null) {
            // Writes seven columns to the `softwareinfo` row whose key matches `info.key`, then
            // closes the cache's database. This is done before `super.onPause`.
            SoftwareInfoCache info = cacheInfo;
            ContentValues values = new ContentValues();
            values.put("desc", info.description);
            values.put("type", info.type);
            values.put("class", info.category);
            values.put("score", Integer.valueOf(info.score));
            values.put("usernum", Integer.valueOf(info.userCount));
            values.put("levldate", Long.valueOf(info.levelDate));
            values.put("lginfdate", Long.valueOf(info.lgInfDate));
            info.database.updateRows("softwareinfo", values, "key=?", new String[]{info.key});
            info.database.close();
        }
        super.onPause();
    }

    /**
     * Synchronized so that callbacks and helper threads cannot interleave state computations. If
     * the binder is missing it waits 100 ms once. If the binder is still null, nothing changes and
     * no refresh is posted. Status 0, 2 or 4 derives the action from source and analysis, 1 gives
     * `CONTINUE`, and 3 gives `PAUSE` when the task state allows it.
     */
    private synchronized void updateDownloadState() {
        if (downloadBinder == null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }

        if (downloadBinder != null) {
            Logger.logInfo(TAG, "loc info: " + downloadBinder.checkDownloadStatus(appInfo));

            switch (downloadBinder.checkDownloadStatus(appInfo)) {
                case 0:
                case 2:
                case 4:
                    // Hides download progress on the UI thread before the action is chosen.
                    getActivity().runOnUiThread(new SoftwareDetailHideProgressTask(this));
                    String packageName;
                    int versionCode;

                    // Source type 0 matches no case here, so `actionState` keeps its previous
                    // value.
                    switch (sourceType) {
                        case 1:
                        case 3:
                        case 4:
                            if (analyseEntity != null) {
                                // Safe types 3 and 2 force `UNINSTALL` regardless of version. The
                                // same two values switch `showAnalyseResult` to its risk panel.
                                int safeLevel = analyseEntity.cloudCheck.getSafeType();
                                if (safeLevel == 3
                                        || safeLevel == 2) {
                                    actionState = ActionState.UNINSTALL;
                                } else {
                                    // The version check uses the package and version code from the
                                    // analysis result, not from `appInfo`. For example, status 1
                                    // gives `UPDATE`, while status 0 gives `UNINSTALL` for source
                                    // type 1 and `START` for types 3 and 4.
                                    packageName = analyseEntity.featureKey.getUniCode();
                                    versionCode = analyseEntity.featureKey.getVersionCode();
                                    Logger.logInfo(TAG, "versionCode: " + versionCode);
                                    switch (softwareManager.getAppVersionStatus(packageName,
                                                versionCode)) {
                                        case -1:
                                            if (!skipInstall) {
                                                actionState = ActionState.INSTALL;
                                            }
                                            break;
                                        case 1:
                                            actionState = ActionState.UPDATE;
                                            break;
                                        default:
                                            if (sourceType == 1) {
                                                actionState = ActionState.UNINSTALL;
                                            } else {
                                                actionState = ActionState.START;
                                            }
                                            break;
                                    }
                                }
                            } else {
                                // Until an analysis result arrives, only the source type decides:
                                // 1 gives `UNINSTALL`, while 3 and 4 give `INSTALL`.
                                if (sourceType == 1) {
                                    actionState = ActionState.UNINSTALL;
                                } else {
                                    actionState = ActionState.INSTALL;
                                }
                            }
                            break;
                        case 2:
                            // An item read from a package file is always offered for install here.
                            actionState = ActionState.INSTALL;
                            break;
                    }
                    break;
                case 1:
                    actionState = ActionState.CONTINUE;
                    // Sets the state and shows the progress bar on the UI thread.
                    getActivity().runOnUiThread(new SoftwareDetailShowProgressTask(this));
                    break;
                // Status 3 offers pause only when the task exists and its state is 0 or 1.
                // Otherwise actionState keeps its previous value.
                case 3:
                    downloadTask = downloadBinder.getTask(appInfo.getPkgName());
                    if (downloadTask != null) {
                        switch (downloadTask.state) {
                            case 0:
                            case 1:
                                actionState = ActionState.PAUSE;
                                break;
                        }
                    }
                    break;
            }

            // The refresh is posted on every pass that had a binder, even when `actionState` did
            // not change.
            getActivity().runOnUiThread(new SoftwareDetailRefreshTask(this));
        }
    }

    /**
     * This and the following static accessors expose private fields to helper classes outside this
     * class. The setters write without synchronization.
     */
    public static SoftItem getAppInfo(SoftwareDetailView view) {
        return view.appInfo;
    }

    public static void setAppInfo(SoftwareDetailView view, SoftItem appInfo) {
        view.appInfo = appInfo;
    }

    public static AnalyseEntity getAnalyseEntity(SoftwareDetailView view) {
        return view.analyseEntity;
    }

    public static void setAnalyseEntity(SoftwareDetailView view, AnalyseEntity analyseEntity) {
        view.analyseEntity = analyseEntity;
    }

    public static SoftwareInfoCache getCacheInfo(SoftwareDetailView view) {
        return view.cacheInfo;
    }

    public static void setCacheInfo(SoftwareDetailView view, SoftwareInfoCache cacheInfo) {
        view.cacheInfo = cacheInfo;
    }

    public static DownloadService.DownloadBinder getDownloadBinder(SoftwareDetailView view) {
        return view.downloadBinder;
    }

    public static ProgressBarView getDownloadProgress(SoftwareDetailView view) {
        return view.downloadProgress;
    }

    public static SoftItemSnapshot getDownloadTask(SoftwareDetailView view) {
        return view.downloadTask;
    }

    public static LinearLayout getStatusLayout(SoftwareDetailView view) {
        return view.statusLayout;
    }

    public static LinearLayout getPermListLayout(SoftwareDetailView view) {
        return view.permListLayout;
    }

    public static SoftwareManager getSoftwareManager(SoftwareDetailView view) {
        return view.softwareManager;
    }

    public static MarketManager getMarketManager(SoftwareDetailView view) {
        return view.marketManager;
    }

    public static int getSourceType(SoftwareDetailView view) {
        return view.sourceType;
    }

    public static Context getHostContext(SoftwareDetailView view) {
        return view.context;
    }

    public static String lookupSafeLevelName(SoftwareDetailView view, int level) {
        return view.getSafeLevelName(level);
    }

    /**
     * Lets a helper suppress the switch to `INSTALL` on a later state update.
     */
    public static void markSkipInstall(SoftwareDetailView view, boolean skipInstall) {
        view.skipInstall = skipInstall;
    }

    /**
     * Runs `updateDownloadState` on the caller's thread, including its possible 100 ms wait.
     */
    public static void refreshDownloadState(SoftwareDetailView view) {
        view.updateDownloadState();
    }

    /**
     * Builds one permission row. With a null group, the permissions text is shown in the group
     * slot and the list line is hidden.
     */
    public static View createPermissionItem(SoftwareDetailView view, String group, String permissions) {
        View itemView = LayoutInflater.from(view.context).inflate(R.layout.item_permission, null);
        TextView groupText = (TextView) itemView.findViewById(R.id.pm_group);
        TextView listText = (TextView) itemView.findViewById(R.id.pm_list);
        if (group != null) {
            groupText.setText(group);
            listText.setText(permissions);
        } else {
            groupText.setText(permissions);
            listText.setVisibility(View.GONE);
        }
        return itemView;
    }

    /**
     * Has three outcomes. With no cache yet, the user is asked to retry later. A rating already
     * given today shows a notice. Otherwise the score is submitted on a background thread.
     */
    public static void submitScore(SoftwareDetailView view, int score) {
        if (view.cacheInfo == null) {
            Toast.makeText(view.context, view.getResources().getString(R.string.QING_SHAO_HOU_ZAI_PING_FEN),
                    Toast.LENGTH_SHORT).show();
        } else {
            SoftwareInfoCache info = view.cacheInfo;
            // Only one rating per day
            if (CalendarHelper.isSameDay(new Date(), new Date(info.levelDate))) {
                Toast.makeText(view.context, view.getResources().getString(R.string.NIN_YI_JING_PING_GUO_FEN),
                        Toast.LENGTH_LONG).show();
            } else {
                ProgressDialog dialog = new ProgressDialog(view.context);
                dialog.setMessage(view.getResources().getString(R.string.ZHENG_ZAI_TI_JIAO_PING_FEN));
                dialog.show();
                // The item is converted to a `SoftKey`. The open progress dialog goes to
                // `SoftwareEvaluateTask` along with the score.
                SoftKey key = AppConverter.toSoftKey(view.appInfo);
                new Thread(new SoftwareEvaluateTask(view, key, score, dialog)).start();
            }
        }
    }

    /**
     * Computes the action state on the caller's thread, then posts the permissions task to the UI
     * thread. Nothing happens when `appInfo` is null.
     */
    public static void reloadDownloadState(SoftwareDetailView view) {
        if (view.appInfo != null) {
            view.updateDownloadState();
            view.getActivity().runOnUiThread(new SoftwareDetailPermissionsTask(view));
        }
    }

    /**
     * Updates views directly, so it has to run on the UI thread. Without an analysis result it
     * leaves the page unchanged.
     */
    public static void showAnalyseResult(SoftwareDetailView view) {
        if (view.analyseEntity != null) {
            SoftInfo softInfo = view.analyseEntity.softInfo;
            if (view.analyseEntity.cloudCheck.getSafeType() == 1) {
                view.verifyLayout.setVisibility(View.VISIBLE);
            }
            int downloadCount = softInfo.getDownloadtimes();
            String downloadText = null;
            // Counts are bucketed. For example, 9999 shows as "9999", 23456 as "10000-50000", and
            // 150000 as "100000".
            if (downloadCount < 10000) {
                downloadText = "" + downloadCount;
            } else if (downloadCount >= 10000 && downloadCount < 50000) {
                downloadText = "10000-50000";
            } else if (downloadCount >= 50000 && downloadCount < 100000) {
                downloadText = "50000-100000";
            } else if (downloadCount >= 100000) {
                downloadText = "100000";
            }
            view.downloadTimes.setText(view.context.getString(R.string.download_times) + downloadText);
            view.scoreTimes.setText(view.context.getString(R.string.score_times) + softInfo.getSuser());
            // The star rating is the total score divided by the number of raters, using float
            // division. For example, a score of 45 from 10 users shows 4.5.
            view.ratingBar.setRating((float) softInfo.getScore() / softInfo.getSuser());
            int safeType = view.analyseEntity.cloudCheck.getSafeType();
            // Safe types other than 2 and 3 show the software's description and, if present, its
            // function text. Types 2 and 3 hide rating and show a risk panel with the cloud
            // description instead.
            if (safeType != 3 && safeType != 2) {
                view.summaryText.setText(softInfo.getDescription());
                if (softInfo.getFunction() != null && !softInfo.getFunction().equals("")) {
                    ((LinearLayout) view.findViewById(R.id.tv__new_info)).setVisibility(View.VISIBLE);
                    view.newInfoText.setText(softInfo.getFunction());
                }
            } else {
                view.findViewById(R.id.layout_rating_score).setVisibility(View.GONE);
                view.evaluateButton.setVisibility(View.GONE);
                view.findViewById(R.id.layout_risk_info).setVisibility(View.VISIBLE);
                TextView riskTypeText = (TextView) view.findViewById(R.id.tv_risk_type);
                TextView adviceText = (TextView) view.findViewById(R.id.tv_advice);
                if (safeType == 3) {
                    riskTypeText.setText(view.getResources().getString(R.string.GAO_FENG_XIAN));
                    adviceText.setText(view.getResources().getString(R.string.JIAN_YI_XIE_ZAI));
                } else {
                    riskTypeText.setText(view.getResources().getString(R.string.JIN_SHEN_SHI_YONG));
                    adviceText.setText(view.getResources().getString(R.string.KE_YI_XIE_ZAI));
                }
                view.summaryText.setText(view.analyseEntity.cloudCheck.getDescritpion());
            }
            // Screenshots are not loaded for source type 1.
            if (view.sourceType != 1) {
                ArrayList<String> picUrls = softInfo.getPicurls();
                if (picUrls != null) {
                    if (picUrls.size() > 0) {
                        view.picLayout.setVisibility(View.VISIBLE);
                    }
                    // With exactly one URL the right image is hidden. Any URLs beyond the second
                    // are iterated but ignored.
                    if (picUrls.size() == 1) {
                        view.rightPic.setVisibility(View.GONE);
                    }
                    // Only the first two screenshots are shown
                    int index = 0;
                    for (String picUrl : picUrls) {
                        if (index == 0) {
                            view.new BitmapLoadTask(view.leftPic).execute(new String[]{picUrl});
                        } else if (index == 1) {
                            view.new BitmapLoadTask(view.rightPic).execute(new String[]{picUrl});
                        }
                        index++;
                    }
                }
            }
        }
    }

    /**
     * Does nothing while `actionState` is null. Each call installs a fresh listener, and `NONE`
     * clears the listener by passing null.
     */
    public static void refreshActionButton(SoftwareDetailView view) {
        View.OnClickListener listener = null;
        if (view.actionState != null) {
            switch (view.actionState) {
                case NONE:
                    view.actionButton.setVisibility(View.GONE);
                    break;
                case INSTALL:
                    view.actionButton.setVisibility(View.VISIBLE);
                    view.actionButton.setText(view.getResources().getString(R.string.AN_ZHUANG));
                    listener = new InstallClickListener(view);
                    break;
                case UPDATE:
                    view.actionButton.setVisibility(View.VISIBLE);
                    view.actionButton.setText(view.getResources().getString(R.string.GENG_XIN));
                    listener = new UpdateDownloadClickListener(view);
                    break;
                case START:
                    view.actionButton.setVisibility(View.VISIBLE);
                    view.actionButton.setText(view.getResources().getString(R.string.DA_KAI));
                    listener = new StartUpClickListener(view);
                    break;
                case UNINSTALL:
                    view.actionButton.setVisibility(View.VISIBLE);
                    view.actionButton.setText(view.getResources().getString(R.string.XIE_ZAI));
                    listener = new UninstallButtonClickListener(view);
                    break;
                case PAUSE:
                    view.actionButton.setVisibility(View.VISIBLE);
                    view.actionButton.setText(view.getResources().getString(R.string.ZAN_TING));
                    listener = new PauseClickListener(view);
                    break;
                case CANCEL:
                    view.actionButton.setVisibility(View.VISIBLE);
                    view.actionButton.setText(view.getResources().getString(R.string.QU_XIAO));
                    listener = new CancelDownloadClickListener(view);
                    break;
                case CONTINUE:
                    view.actionButton.setVisibility(View.VISIBLE);
                    view.actionButton.setText(view.getResources().getString(R.string.JI_XU));
                    listener = new RetryDownloadClickListener(view);
                    break;
                default:
                    break;
            }
            // This runs for every non-null state, so the previous listener is always replaced.
            view.actionButton.setOnClickListener(listener);
        }
    }

    /**
     * Each callback records the snapshot, may set `actionState`, posts a UI runnable and then
     * calls `updateDownloadState` on the callback's thread. That recompute can override the state
     * the callback just set. The table callbacks act only on this item's package, while
     * `onFinished` and `onRemoved` act on any task they receive.
     */
    public final class DownloadListener extends DownloadService.Listener {

        /**
         * Gives the runnables constructed with this listener a handle on the outer view.
         */
        public final SoftwareDetailView view = SoftwareDetailView.this;

        @Override
        public final void onFinished(SoftItemSnapshot task) {
            super.onFinished(task);
            downloadTask = task;
            actionState = ActionState.CONTINUE;
            getActivity().runOnUiThread(new HideProgressRunnable(this));
            updateDownloadState();
        }

        @Override
        public final void onFinishedAll(Hashtable<String, SoftItemSnapshot> tasks) {
            super.onFinishedAll(tasks);
            SoftItemSnapshot task = tasks.get(appInfo.getPkgName());
            // Requires both a table entry under this package and a matching `pkgName` inside the
            // snapshot.
            if (task != null && appInfo.getPkgName().equals(task.pkgName)) {
                Logger.logInfo(TAG, "on progress change");
                downloadTask = task;
                actionState = ActionState.PAUSE;
                getActivity().runOnUiThread(new ShowViewRunnable(this));
                updateDownloadState();
            }
        }

        @Override
        public final void onQueued(Hashtable<String, SoftItemSnapshot> tasks) {
            super.onQueued(tasks);
            getActivity().runOnUiThread(new DownloadFailedRunnable(this));
            SoftItemSnapshot task = tasks.get(appInfo.getPkgName());
            if (task != null && appInfo.getPkgName().equals(task.pkgName)) {
                downloadTask = task;
                getActivity().runOnUiThread(new HideViewRunnable(this));
                updateDownloadState();
            }
        }

        @Override
        public final void onRemoved(SoftItemSnapshot task) {
            super.onRemoved(task);
            downloadTask = task;
            getActivity().runOnUiThread(new HideDetailRunnable(this));
            updateDownloadState();
        }

        @Override
        public final void onRemovedAll(Hashtable<String, SoftItemSnapshot> tasks) {
            super.onRemovedAll(tasks);
            SoftItemSnapshot task = tasks.get(appInfo.getPkgName());
            if (task != null && appInfo.getPkgName().equals(task.pkgName)) {
                downloadTask = task;
                Logger.logInfo(TAG, "finish download");
                getActivity().runOnUiThread(new HideLoadingRunnable(this));
                updateDownloadState();
            }
        }

        @Override
        public final void onStarted(SoftItemSnapshot task) {
            super.onStarted(task);
            // Unlike `onFinished` and `onRemoved`, this callback ignores null tasks and tasks for
            // other packages.
            if (task != null && appInfo.getPkgName().equals(task.pkgName)) {
                downloadTask = task;
                Logger.logInfo(TAG, "on start");
                actionState = ActionState.PAUSE;
                getActivity().runOnUiThread(new ShowProgressRunnable(this));
                updateDownloadState();
            }
        }

        @Override
        public final void onStartedAll(Hashtable<String, SoftItemSnapshot> tasks) {
            super.onStartedAll(tasks);
            SoftItemSnapshot task = tasks.get(appInfo.getPkgName());
            if (task != null && appInfo.getPkgName().equals(task.pkgName)) {
                downloadTask = task;
                Logger.logInfo(TAG, "resume download");
                getActivity().runOnUiThread(new ShowProgressTask(this));
                updateDownloadState();
            }
        }

    }

    /**
     * Downloads one image off the UI thread and sets it on the UI thread. The weak reference stops
     * a pending load from keeping the image view alive, and if the view is gone the bitmap is
     * dropped.
     */
    final class BitmapLoadTask extends AsyncTask {

        private final WeakReference<ImageView> imageRef;

        public BitmapLoadTask(ImageView imageView) {
            imageRef = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // Only the first URL in the array is used.
            String[] urls = (String[]) params;
            Bitmap bitmap = null;
            try {
                String imageUrl = urls[0];
                bitmap = ImageDownloader.download(imageUrl);
                return bitmap;
            } catch (NetWorkException exception) {
                Logger.logError(TAG, "network error");
                exception.printStackTrace();
                return bitmap;
            } catch (Exception e) {
                Logger.logError(TAG, "runtime error");
                e.printStackTrace();
                return bitmap;
            }
        }

        @Override
        protected final void onPostExecute(Object result) {
            Bitmap bitmap = (Bitmap) result;
            if (imageRef != null) {
                ImageView imageView = imageRef.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

}
