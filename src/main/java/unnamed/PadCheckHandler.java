package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.PadCheckView;
import com.tencent.tmsecure.entity.AppEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns scan-progress messages into updates on the check view. msg.what selects the check item.
 * For item messages, arg1 == 1 carries progress and arg1 == 3 only sets a tip, while any other
 * arg1 is handled as that item's final result.
 */
public final class PadCheckHandler extends Handler {

	private PadCheckView view;

	public PadCheckHandler(PadCheckView view) {
		this.view = view;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// When virusCheckDoButton returns true the message is dropped before anything in the view
		// changes.
		if(PadCheckView.virusCheckDoButton(view))
			return;
        String statusMessage;
        // The cast runs before the switch for every message, so obj must be an UpdateItem or null
        // even for cases 100 and 103, which never read it.
        UpdateItem updateInfo = (UpdateItem)msg.obj;
        switch (msg.what) {
            case 0: // virus software
                if (msg.arg1 == 1) {
                    // Maps this item's 0–100 progress onto 65–100 of the overall bar with integer
                    // division; e.g. 40 gives 40*35/100+65 = 14+65 = 79.
                    PadCheckView.setProgressValue(view, ((Integer)updateInfo.progress).intValue() * 35 / 100 + 65);
                    // Capped at 99 so the bar shows 100 only when this item's final result
                    // arrives, which sets it to 100 below.
                    if (PadCheckView.getProgressValue(view) >= 100)
                    	PadCheckView.setProgressValue(view, 99);
                    PadCheckView.sdSpaceCurrentText(view).setProgress(null, PadCheckView.getProgressValue(view));
                    statusMessage = PadCheckView.optimizeDialog(view) + (String)updateInfo.data;
                    PadCheckView.pendingOptimize(view).setText(R.string.check_ing);
                } else if (msg.arg1 == 3) {
                    statusMessage = PadCheckView.networkDone(view).getString(R.string.ZHENG_ZAI_CHU_SHI_HUA_CHA_SHA_YIN_QING);
                } else {
                    PadCheckView.setVirusList(view, (ArrayList)updateInfo.data);
                    if (PadCheckView.memoryCurrentText(view).size() > 0) {
                    	PadCheckView.clearDataDone(view).setVisibility(View.VISIBLE);
                    	PadCheckView.pendingOptimize(view).setVisibility(View.GONE);
                        String virusText = String.format(PadCheckView.expanded(view).getString(R.string.check_result_virus_software),
	                                ((ArrayList)updateInfo.data).size());
                        PadCheckView.processManagerView(view).setText(virusText);
                        // A View can have only one parent, so it is removed from the root before
                        // addView; adding a view that still has a parent throws
                        // IllegalStateException.
                        PadCheckView.getRootLayout(view).removeView(PadCheckView.dataClearView(view));
                        PadCheckView.rebuildLayout(view);
                        PadCheckView.dowithCheckLayout(view).addView(PadCheckView.dataClearView(view));
                    } else {
                        // An empty result skips the card move and goes through RefreshCallback
                        // with code 19 instead.
                        PadCheckView.RefreshCallback(view, 19, true);
                    }
                    // The count comes from the result list size, so an empty list formats as 0.
                    statusMessage = String.format(PadCheckView.scanResultView(view).getString(R.string.check_result_virus_software),
                            ((ArrayList)updateInfo.data).size());
                    // Each finished item is appended to saveItems before setScore runs; cases 101
                    // and 102 rebuild this list from scratch.
                    PadCheckView.saveItems(view).add(updateInfo);
                    view.setScore();
                    view.scanRunning();
                    PadCheckView.setProgressValue(view, 100);
                    PadCheckView.sdSpaceCurrentText(view).setProgress(null, PadCheckView.getProgressValue(view));
                }
                if (PadCheckView.padInfo(view))
                    PadCheckView.showStatusMessage(view, statusMessage);
                break;

            case 3: // rubbish files
                if (msg.arg1 == 1) {
                    // Maps onto 30–65 of the bar; e.g. 50 gives 50*35/100+30 = 17+30 = 47. The 99
                    // cap below only takes effect for progress of 200 or more.
                    PadCheckView.setProgressValue(view, ((Integer)updateInfo.progress).intValue() * 35 / 100 + 30);
                    if (PadCheckView.getProgressValue(view) >= 100)
                    	PadCheckView.setProgressValue(view, 99);
                    PadCheckView.sdSpaceCurrentText(view).setProgress(null, PadCheckView.getProgressValue(view));
                    statusMessage = PadCheckView.dowithViewStub(view) + (String)updateInfo.data;
                    PadCheckView.virusScanTitle(view).setText(R.string.check_ing);
                } else if (msg.arg1 == 3) {
                    statusMessage = PadCheckView.rubishScanTitle(view).getString(R.string.check_tips_rubbish_file);
                } else {
                    if (((List)updateInfo.data).size() > 0) {
                    	PadCheckView.uiHandler(view).setVisibility(View.VISIBLE);
                    	PadCheckView.virusScanTitle(view).setVisibility(View.GONE);
                        // Cache sizes are summed in a long, so large totals across many entries do
                        // not overflow an int.
                        long size = 0L;
                        List list = (List)updateInfo.data;
                        for (int i = 0; i < list.size(); i++)
                        {
                            size += ((AppEntity)list.get(i)).getCacheSize();

                        }

                        String s = String.format(PadCheckView.virusResultCount(view).getString(R.string.check_result_rubbish_file), new Object[] {
                            FormatUtil.formatSize(size)
                            	});
                        PadCheckView.cancelDialog(view).setText(s);
                        PadCheckView.getRootLayout(view).removeView(PadCheckView.lastCheckLevel(view));
                        PadCheckView.rebuildLayout(view);
                        PadCheckView.checkProgressBar(view).addView(PadCheckView.lastCheckLevel(view));
                    } else {
                        // No rubbish entries means no card move, only RefreshCallback with code
                        // 23. This case never sets the bar on its final result.
                        PadCheckView.RefreshCallback(view, 23, true);
                    }
                    statusMessage = String.format(PadCheckView.lastScore(view).getString(R.string.check_result_rubbish_file), new Object[] {
                    	  FormatUtil.formatSize(((List)updateInfo.data).size())
                            });
                    PadCheckView.saveItems(view).add(updateInfo);
                    view.setScore();
                    view.scanRunning();
                }
                if (PadCheckView.padInfo(view))
                    PadCheckView.showStatusMessage(view, statusMessage);
                break;

            case 5: // virus library
                if (msg.arg1 == 1) {
                    statusMessage = PadCheckView.scoresBodyLayout(view).getString(R.string.check_tips_virus_lib);
                    PadCheckView.cancelRequested(view).setText(R.string.check_ing);
                } else if (msg.arg1 == 3) {
                    statusMessage = "";
                } else {
                    // Values above 7 show the result card; 7 or less goes to RefreshCallback with
                    // code 24.
                    if (((Long)updateInfo.data).longValue() > 7L) {
                    	PadCheckView.checkRunning(view).setVisibility(View.VISIBLE);
                    	PadCheckView.cancelRequested(view).setVisibility(View.GONE);
                        String s2 = String.format(PadCheckView.visible(view).getString(R.string.check_result_virus_lib), new Object[] {
                            (Long)updateInfo.data
                                });
                        PadCheckView.checkVirusText(view).setText(s2);
                        PadCheckView.getRootLayout(view).removeView(PadCheckView.optimizeManager(view));
                        PadCheckView.rebuildLayout(view);
                        PadCheckView.dowithCheckLayout(view).addView(PadCheckView.optimizeManager(view));
                    } else {
                        PadCheckView.RefreshCallback(view, 24, true);
                    }
                    statusMessage = String.format(PadCheckView.scanProgress(view).getString(R.string.check_result_virus_lib), new Object[] {
                        (Long)updateInfo.data
                            });
                    PadCheckView.saveItems(view).add(updateInfo);
                    view.setScore();
                    view.scanRunning();
                }
                if (PadCheckView.padInfo(view))
                    PadCheckView.showStatusMessage(view, statusMessage);
                break;

            case 2: // running tasks
                if (msg.arg1 == 1) {
                    statusMessage = (String)updateInfo.data;
                    PadCheckView.score(view).setText(R.string.check_ing);
                } else if (msg.arg1 == 3) {
                    statusMessage = "";
                } else {
                    // Here the threshold is on updateInfo.progress (above 20), not on the list
                    // size. The percent sign is appended after formatting.
                    if (((Integer)updateInfo.progress).intValue() > 20) {
                    	PadCheckView.checkMode(view).setVisibility(View.VISIBLE);
                    	PadCheckView.score(view).setVisibility(View.GONE);
                        String s3 = String.format(PadCheckView.scanSettings(view).getString(R.string.check_result_task), new Object[] {
                            ((List)updateInfo.data).size(), (Integer)updateInfo.progress
                            }) + "%";
                        PadCheckView.titleTextLayout(view).setText(s3);
                        PadCheckView.getRootLayout(view).removeView(PadCheckView.cancelThread(view));
                        PadCheckView.rebuildLayout(view);
                        PadCheckView.checkProgressBar(view).addView(PadCheckView.cancelThread(view));
                    } else {
                        PadCheckView.RefreshCallback(view, 22, true);
                    }
                    statusMessage = String.format(PadCheckView.dowithViewsInflated(view).getString(R.string.check_result_task), new Object[] {
                        ((List)updateInfo.data).size(), (Integer)updateInfo.progress
                            }) + "%";
                    PadCheckView.saveItems(view).add(updateInfo);
                    view.setScore();
                    view.scanRunning();
                    // Adds 10 to the bar rather than setting it, and no 99 cap applies on this
                    // path.
                    PadCheckView.addProgress(view, 10);
                    PadCheckView.sdSpaceCurrentText(view).setProgress(null, PadCheckView.getProgressValue(view));
                }
                if (PadCheckView.padInfo(view))
                    PadCheckView.showStatusMessage(view, statusMessage);
                break;

            case 6: // version
                if (msg.arg1 == 1) {
                    statusMessage = PadCheckView.checkNetworkOpenText(view).getString(R.string.check_tips_software_version);
                    PadCheckView.checkVersionUpdateText(view).setText(R.string.check_ing);
                } else if (msg.arg1 == 3) {
                    statusMessage = "";
                } else {
                    // Values above 15 show the result card; 15 or less goes to RefreshCallback
                    // with code 80.
                    if (((Long)updateInfo.data).longValue() > 15L) {
                    	PadCheckView.checkVirusLibsText(view).setVisibility(View.VISIBLE);
                    	PadCheckView.checkVersionUpdateText(view).setVisibility(View.GONE);
                        String s4 = String.format(PadCheckView.checkBackrunningText(view).getString(R.string.check_result_software_version), new Object[] {
                            (Long)updateInfo.data
                                });
                        PadCheckView.checkRubishFileText(view).setText(s4);
                        PadCheckView.getRootLayout(view).removeView(PadCheckView.softwareVersionLayout(view));
                        PadCheckView.rebuildLayout(view);
                        PadCheckView.checkProgressBar(view).addView(PadCheckView.softwareVersionLayout(view));
                    } else {
                        PadCheckView.RefreshCallback(view, 80, true);
                    }
                    statusMessage = String.format(PadCheckView.checkTitleBeforeLayout(view).getString(R.string.check_result_software_version), new Object[] {
                        (Long)updateInfo.data
                            });
                    PadCheckView.saveItems(view).add(updateInfo);
                    view.setScore();
                    view.scanRunning();
                }
                if (PadCheckView.padInfo(view))
                    PadCheckView.showStatusMessage(view, statusMessage);
                break;

            case 9: // network
                if (msg.arg1 == 1) {
                    PadCheckView.backrunningAppLayout(view).setText(R.string.check_ing);
                } else if (msg.arg1 == 3) {
                } else {
                    // A false value shows the result card; true goes to RefreshCallback with code
                    // 85.
                    if (!((Boolean)updateInfo.data).booleanValue()) {
                    	PadCheckView.rubishFileLayout(view).setVisibility(View.VISIBLE);
                    	PadCheckView.backrunningAppLayout(view).setVisibility(View.GONE);
                        PadCheckView.versionUpdateLayout(view).setText(R.string.check_result_network_close);
                        PadCheckView.getRootLayout(view).removeView(PadCheckView.networkOpenLayout(view));
                        PadCheckView.rebuildLayout(view);
                        PadCheckView.dowithCheckLayout(view).addView(PadCheckView.networkOpenLayout(view));
                    } else {
                        PadCheckView.RefreshCallback(view, 85, true);
                    }
                    PadCheckView.saveItems(view).add(updateInfo);
                    view.setScore();
                    view.scanRunning();
                }
                // This case never assigns statusMessage, so an empty string is passed.
                if (PadCheckView.padInfo(view))
                    PadCheckView.showStatusMessage(view, "");
                break;

            case 100:
            	PadCheckView.dowithVisible(view);
                break;

            case 101:
            	// Moves the item from virusResults to memoryTotalText with data reset to 0 and
            	// state 24.
            	PadCheckView.virusResults(view).remove(updateInfo);
                updateInfo.data = new Long(0L);
                updateInfo.state = 24;
                PadCheckView.memoryTotalText(view).add(updateInfo);
                // removeAll on itself empties the list. The addAll order that follows fixes
                // saveItems as memoryTotalText, then checkItemCount, then virusResults.
                PadCheckView.saveItems(view).removeAll(PadCheckView.saveItems(view));
                PadCheckView.saveItems(view).addAll(PadCheckView.memoryTotalText(view));
                PadCheckView.saveItems(view).addAll(PadCheckView.checkItemCount(view));
                PadCheckView.saveItems(view).addAll(PadCheckView.virusResults(view));
                PadCheckView.networkOpenClick(view);
                view.setScore();
                PadCheckView.setScoreDisplay(view, PadCheckView.padSpaceTotalText(view));
                PadCheckView.setRecheckVisible(view, true);
                // The dialog is dismissed before the branch; the repeated isShowing check inside
                // still guards dismiss.
                if (PadCheckView.virusDone(view).isShowing())
                	PadCheckView.virusDone(view).dismiss();
                // Scan is re-enabled with check mode 2 only when virusLibsClick is false and virus
                // results remain.
                if (!PadCheckView.virusLibsClick(view)) {
	                if (PadCheckView.virusResults(view).size() == 0) {
	                    if (PadCheckView.virusDone(view).isShowing())
	                    	PadCheckView.virusDone(view).dismiss();
	
	                } else {
	                	PadCheckView.setScanEnabled(view, true);
	                	PadCheckView.setCheckMode(view, 2);
	                }
                } else {
                	PadCheckView.setScoreDisplay(view, false);
                }
	            // Passes false here, whereas the per-item result paths pass true.
	            PadCheckView.RefreshCallback(view, 24, false);
                break;

            case 102:
            	// Same move as case 101 but with state 80 and data left unchanged. RefreshCallback
            	// runs before saveItems is rebuilt.
            	PadCheckView.checkItemCount(view).remove(updateInfo);
                updateInfo.state = 80;
                PadCheckView.memoryTotalText(view).add(updateInfo);
                PadCheckView.RefreshCallback(view, 80, false);
                PadCheckView.saveItems(view).removeAll(PadCheckView.saveItems(view));
                PadCheckView.saveItems(view).addAll(PadCheckView.memoryTotalText(view));
                PadCheckView.saveItems(view).addAll(PadCheckView.checkItemCount(view));
                PadCheckView.saveItems(view).addAll(PadCheckView.virusResults(view));
                PadCheckView.networkOpenClick(view);
                view.setScore();
                PadCheckView.setRecheckVisible(view, true);
                PadCheckView.setScoreDisplay(view, PadCheckView.padSpaceTotalText(view));
                break;

            // Runs only the dialog and scan-mode tail that case 101 also performs.
            case 103:
                {
	                if (PadCheckView.virusDone(view).isShowing())
	                	PadCheckView.virusDone(view).dismiss();
	                if (!PadCheckView.virusLibsClick(view)) {
		                if (PadCheckView.virusResults(view).size() == 0) {
		                    if (PadCheckView.virusDone(view).isShowing())
		                    	PadCheckView.virusDone(view).dismiss();
		
		                } else {
		                	PadCheckView.setScanEnabled(view, true);
		                	PadCheckView.setCheckMode(view, 2);
		                }
	                } else {
	                	PadCheckView.setScoreDisplay(view, false);
	                }
                }
                break;
        }
	}
}
