/*
 * Applies the check progress and results posted for a PadCheckView to that view's widgets, lists
 * and score. msg.what picks either a check (0, 3, 5, 2, 6, 9) or an action (100 to 103). For a
 * check, msg.arg1 picks the stage: 1 shows a running step, 3 sets a tips line, and any other value
 * carries the final result in msg.obj. A final result either moves the item's card from the
 * will-check layout into the danger or optimize layout, or passes a code to updateItemViewOf; the
 * item is then added to allItems and setScore and categorizeItems run. Cases 101 and 102 move a
 * handled item into the saved list and rebuild allItems.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.PadCheckView;
import com.tencent.tmsecure.entity.AppEntity;

import java.util.ArrayList;
import java.util.List;

public final class PadCheckHandler extends Handler {

	/**
	 * All shared state lives in this view and is reached through PadCheckView's static accessors,
	 * plus its setScore and categorizeItems methods.
	 */
	private PadCheckView view;

	public PadCheckHandler(PadCheckView view) {
		this.view = view;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// When isResetDone returns true the message is dropped before anything in the view
		// changes.
		if(PadCheckView.isResetDone(view))
			return;
        String statusMessage;
        // The cast runs before the switch for every message, so msg.obj must be an UpdateItem or
        // null; cases 100 and 103 never read it.
        UpdateItem updateInfo = (UpdateItem)msg.obj;
        // A what value outside these cases matches no branch, and the message has no effect.
        switch (msg.what) {
            case 0: // virus software
                if (msg.arg1 == 1) {
                    // The running stage maps the sub-progress in extra into the 65 to 100 band
                    // with integer division: extra 50 gives 50*35/100 = 17, plus 65 = 82.
                    PadCheckView.setProgressPercent(view, ((Integer)updateInfo.extra).intValue() * 35 / 100 + 65);
                    // Extra 100 would give exactly 100, so running updates are capped at 99 and
                    // only the final result below sets the bar to 100.
                    if (PadCheckView.getProgressPercent(view) >= 100)
                    	PadCheckView.setProgressPercent(view, 99);
                    PadCheckView.getProgressBar(view).setProgress(null, PadCheckView.getProgressPercent(view));
                    // In the running stage, data holds a String that is appended to the scan
                    // title.
                    statusMessage = PadCheckView.getVirusScanTitle(view) + (String)updateInfo.data;
                    PadCheckView.getVirusCheckInfo(view).setText(R.string.check_ing);
                } else if (msg.arg1 == 3) {
                    statusMessage = PadCheckView.getContextForVirusItem(view).getString(R.string.ZHENG_ZAI_CHU_SHI_HUA_CHA_SHA_YIN_QING);
                } else {
                    // The final stage expects data to be an ArrayList of found entries, and it is
                    // stored as the view's virus results.
                    PadCheckView.setVirusResults(view, (ArrayList)updateInfo.data);
                    if (PadCheckView.getVirusResults(view).size() > 0) {
                    	PadCheckView.getVirusCheckButton(view).setVisibility(View.VISIBLE);
                    	PadCheckView.getVirusCheckInfo(view).setVisibility(View.GONE);
                        String virusText = String.format(PadCheckView.getContextForVirusButton(view).getString(R.string.check_result_virus_software),
	                                ((ArrayList)updateInfo.data).size());
                        PadCheckView.getVirusCheckText(view).setText(virusText);
                        // The card is detached from the will-check layout before addView, because
                        // Android's addView throws if the child still has a parent; the remaining
                        // count drops by one for each card moved out.
                        PadCheckView.getWillCheckTitleLayout(view).removeView(PadCheckView.getVirusCheckLayout(view));
                        PadCheckView.decrementRemainingCount(view);
                        PadCheckView.getDangerCheckTitleLayout(view).addView(PadCheckView.getVirusCheckLayout(view));
                    } else {
                        // An empty result skips the card move and goes through updateItemViewOf
                        // with code 19 instead.
                        PadCheckView.updateItemViewOf(view, 19, true);
                    }
                    // The status line reports the count even when it is zero.
                    statusMessage = String.format(PadCheckView.getContextForVirusLayout(view).getString(R.string.check_result_virus_software),
                            ((ArrayList)updateInfo.data).size());
                    // Each finished item is appended to allItems before setScore runs; cases 101
                    // and 102 rebuild this list from scratch.
                    PadCheckView.getAllItems(view).add(updateInfo);
                    // Both calls run after the item is appended, so the new result is included in
                    // the score and in the categories.
                    view.setScore();
                    view.categorizeItems();
                    // Only this check sets the bar to 100 on its result; the other checks leave
                    // the bar as it is, except case 2, which advances it by 10.
                    PadCheckView.setProgressPercent(view, 100);
                    PadCheckView.getProgressBar(view).setProgress(null, PadCheckView.getProgressPercent(view));
                }
                // The tips text is written only while isAlive is true; the list and score updates
                // above happen either way.
                if (PadCheckView.isAlive(view))
                    PadCheckView.setCheckInfoText(view, statusMessage);
                break;

            case 3: // rubbish files
                if (msg.arg1 == 1) {
                    // Rubbish progress uses the 30 to 65 band for extra 0 to 100: extra 40 gives
                    // 40*35/100 = 14, plus 30 = 44. The 99 cap below only trips for extra of 200
                    // or more.
                    PadCheckView.setProgressPercent(view, ((Integer)updateInfo.extra).intValue() * 35 / 100 + 30);
                    if (PadCheckView.getProgressPercent(view) >= 100)
                    	PadCheckView.setProgressPercent(view, 99);
                    PadCheckView.getProgressBar(view).setProgress(null, PadCheckView.getProgressPercent(view));
                    statusMessage = PadCheckView.getRubishScanTitle(view) + (String)updateInfo.data;
                    PadCheckView.getRubishFileInfoText(view).setText(R.string.check_ing);
                } else if (msg.arg1 == 3) {
                    statusMessage = PadCheckView.getContextForRubishItem(view).getString(R.string.check_tips_rubbish_file);
                } else {
                    // Sums getCacheSize over the AppEntity list: entries of 1024 and 2048 give
                    // 3072. An empty list gives 0, which is still formatted into the status line.
                    long size = 0L;
                    List list = (List)updateInfo.data;
                    for (int i = 0; i < list.size(); i++)
                    {
                        size += ((AppEntity)list.get(i)).getCacheSize();

                    }
                    if (((List)updateInfo.data).size() > 0) {
                    	PadCheckView.getRubishFileButton(view).setVisibility(View.VISIBLE);
                    	PadCheckView.getRubishFileInfoText(view).setVisibility(View.GONE);
                        String rubbishText = String.format(PadCheckView.getContextForRubishButton(view).getString(R.string.check_result_rubbish_file), new Object[] {
                            FormatUtil.formatSize(size)
                            	});
                        PadCheckView.getCheckRubishFileText(view).setText(rubbishText);
                        // Rubbish cards go to the optimize layout, not the danger layout.
                        PadCheckView.getWillCheckTitleLayout(view).removeView(PadCheckView.getRubishFileLayout(view));
                        PadCheckView.decrementRemainingCount(view);
                        PadCheckView.getOptimizeCheckTitleLayout(view).addView(PadCheckView.getRubishFileLayout(view));
                    } else {
                        // No rubbish entries means no card move, only updateItemViewOf with code
                        // 23. This case never sets the bar on its final result.
                        PadCheckView.updateItemViewOf(view, 23, true);
                    }
                    statusMessage = String.format(PadCheckView.getContextForRubishLayout(view).getString(R.string.check_result_rubbish_file), new Object[] {
                    	  FormatUtil.formatSize(size)
                            });
                    PadCheckView.getAllItems(view).add(updateInfo);
                    view.setScore();
                    view.categorizeItems();
                }
                if (PadCheckView.isAlive(view))
                    PadCheckView.setCheckInfoText(view, statusMessage);
                break;

            case 5: // virus library
                if (msg.arg1 == 1) {
                    // The library check reports no percentage; its running stage only sets the
                    // tips text and the item's info line.
                    statusMessage = PadCheckView.getContextForLibItem(view).getString(R.string.check_tips_virus_lib);
                    PadCheckView.getVirusLibsUpdateInfo(view).setText(R.string.check_ing);
                } else if (msg.arg1 == 3) {
                    // Stage 3 sets the tips line to an empty string.
                    statusMessage = "";
                } else {
                    // Values above 7 show the result card; 7 or less goes to updateItemViewOf with
                    // code 24.
                    if (((Long)updateInfo.data).longValue() > 7L) {
                    	PadCheckView.getVirusLibsUpdateButton(view).setVisibility(View.VISIBLE);
                    	PadCheckView.getVirusLibsUpdateInfo(view).setVisibility(View.GONE);
                        String libText = String.format(PadCheckView.getContextForLibButton(view).getString(R.string.check_result_virus_lib), new Object[] {
                            (Long)updateInfo.data
                                });
                        PadCheckView.getVirusLibsUpdateText(view).setText(libText);
                        // This card goes to the danger layout.
                        PadCheckView.getWillCheckTitleLayout(view).removeView(PadCheckView.getVirusLibsUpdateLayout(view));
                        PadCheckView.decrementRemainingCount(view);
                        PadCheckView.getDangerCheckTitleLayout(view).addView(PadCheckView.getVirusLibsUpdateLayout(view));
                    } else {
                        PadCheckView.updateItemViewOf(view, 24, true);
                    }
                    statusMessage = String.format(PadCheckView.getContextForLibLayout(view).getString(R.string.check_result_virus_lib), new Object[] {
                        (Long)updateInfo.data
                            });
                    PadCheckView.getAllItems(view).add(updateInfo);
                    view.setScore();
                    view.categorizeItems();
                }
                if (PadCheckView.isAlive(view))
                    PadCheckView.setCheckInfoText(view, statusMessage);
                break;

            case 2: // running tasks
                if (msg.arg1 == 1) {
                    // In the running stage, data is a String used as the whole tips text.
                    statusMessage = (String)updateInfo.data;
                    PadCheckView.getBackrunningAppInfo(view).setText(R.string.check_ing);
                } else if (msg.arg1 == 3) {
                    statusMessage = "";
                } else {
                    // Here the threshold is on updateInfo.extra (above 20), not on the list
                    // size. The percent sign is appended after formatting.
                    if (((Integer)updateInfo.extra).intValue() > 20) {
                    	PadCheckView.getBackrunningAppButton(view).setVisibility(View.VISIBLE);
                    	PadCheckView.getBackrunningAppInfo(view).setVisibility(View.GONE);
                        // The format arguments are the list size and extra: 12 tasks and extra 35
                        // fill the two slots in that order, and a literal % is then appended.
                        String taskText = String.format(PadCheckView.getContextForBackrunningItem(view).getString(R.string.check_result_task), new Object[] {
                            ((List)updateInfo.data).size(), (Integer)updateInfo.extra
                            }) + "%";
                        PadCheckView.getCheckBackrunningAppText(view).setText(taskText);
                        // Task cards go to the optimize layout.
                        PadCheckView.getWillCheckTitleLayout(view).removeView(PadCheckView.getBackrunningAppLayout(view));
                        PadCheckView.decrementRemainingCount(view);
                        PadCheckView.getOptimizeCheckTitleLayout(view).addView(PadCheckView.getBackrunningAppLayout(view));
                    } else {
                        PadCheckView.updateItemViewOf(view, 22, true);
                    }
                    statusMessage = String.format(PadCheckView.getContextForBackrunningLayout(view).getString(R.string.check_result_task), new Object[] {
                        ((List)updateInfo.data).size(), (Integer)updateInfo.extra
                            }) + "%";
                    PadCheckView.getAllItems(view).add(updateInfo);
                    view.setScore();
                    view.categorizeItems();
                    // advanceProgress is called with 10 after the result is recorded, and the bar
                    // is then set to whatever percent it leaves; no 99 cap is applied in this
                    // case.
                    PadCheckView.advanceProgress(view, 10);
                    PadCheckView.getProgressBar(view).setProgress(null, PadCheckView.getProgressPercent(view));
                }
                if (PadCheckView.isAlive(view))
                    PadCheckView.setCheckInfoText(view, statusMessage);
                break;

            case 6: // version
                if (msg.arg1 == 1) {
                    statusMessage = PadCheckView.getContextForVersionItem(view).getString(R.string.check_tips_software_version);
                    PadCheckView.getVersionUpdateInfo(view).setText(R.string.check_ing);
                } else if (msg.arg1 == 3) {
                    statusMessage = "";
                } else {
                    // Values above 15 show the result card; 15 or less goes to updateItemViewOf
                    // with code 80.
                    if (((Long)updateInfo.data).longValue() > 15L) {
                    	PadCheckView.getVersionUpdateButton(view).setVisibility(View.VISIBLE);
                    	PadCheckView.getVersionUpdateInfo(view).setVisibility(View.GONE);
                        String versionText = String.format(PadCheckView.getContextForVersionLayout(view).getString(R.string.check_result_software_version), new Object[] {
                            (Long)updateInfo.data
                                });
                        PadCheckView.getCheckVersionUpdateText(view).setText(versionText);
                        PadCheckView.getWillCheckTitleLayout(view).removeView(PadCheckView.getVersionUpdateLayout(view));
                        PadCheckView.decrementRemainingCount(view);
                        // Version cards go to the optimize layout.
                        PadCheckView.getOptimizeCheckTitleLayout(view).addView(PadCheckView.getVersionUpdateLayout(view));
                    } else {
                        PadCheckView.updateItemViewOf(view, 80, true);
                    }
                    statusMessage = String.format(PadCheckView.getContextForNetworkItem(view).getString(R.string.check_result_software_version), new Object[] {
                        (Long)updateInfo.data
                            });
                    PadCheckView.getAllItems(view).add(updateInfo);
                    view.setScore();
                    view.categorizeItems();
                }
                if (PadCheckView.isAlive(view))
                    PadCheckView.setCheckInfoText(view, statusMessage);
                break;

            case 9: // network
                if (msg.arg1 == 1) {
                    // The running stage sets no tips text of its own; the call after the branches
                    // clears the tips for every stage.
                    PadCheckView.getNetworkOpenInfo(view).setText(R.string.check_ing);
                } else if (msg.arg1 == 3) {
                } else {
                    // A false value shows the result card; true goes to updateItemViewOf with code
                    // 85.
                    if (!((Boolean)updateInfo.data).booleanValue()) {
                    	PadCheckView.getNetworkOpenButton(view).setVisibility(View.VISIBLE);
                    	PadCheckView.getNetworkOpenInfo(view).setVisibility(View.GONE);
                        // Unlike the other checks, the card text is a fixed string resource with
                        // no format arguments.
                        PadCheckView.getCheckNetworkOpenText(view).setText(R.string.check_result_network_close);
                        PadCheckView.getWillCheckTitleLayout(view).removeView(PadCheckView.getNetworkOpenLayout(view));
                        PadCheckView.decrementRemainingCount(view);
                        // Network cards go to the danger layout.
                        PadCheckView.getDangerCheckTitleLayout(view).addView(PadCheckView.getNetworkOpenLayout(view));
                    } else {
                        PadCheckView.updateItemViewOf(view, 85, true);
                    }
                    PadCheckView.getAllItems(view).add(updateInfo);
                    view.setScore();
                    view.categorizeItems();
                }
                // The tips text is set to an empty string at every stage of this check, including
                // the running one.
                if (PadCheckView.isAlive(view))
                    PadCheckView.setCheckInfoText(view, "");
                break;

            case 100:
            	// Scan completion is handed to onScanDone; updateInfo is not used here.
            	PadCheckView.onScanDone(view);
                break;

            case 101:
            	// Moves the item from the danger list to the saved list with data reset to 0 and
            	// state 24.
            	PadCheckView.getDangerItems(view).remove(updateInfo);
                updateInfo.data = new Long(0L);
                updateInfo.state = 24;
                PadCheckView.getSavedItems(view).add(updateInfo);
                // removeAll on itself empties the list. The addAll order that follows fixes
                // allItems as saved, then optimize, then danger items.
                PadCheckView.getAllItems(view).removeAll(PadCheckView.getAllItems(view));
                PadCheckView.getAllItems(view).addAll(PadCheckView.getSavedItems(view));
                PadCheckView.getAllItems(view).addAll(PadCheckView.getOptimizeItems(view));
                PadCheckView.getAllItems(view).addAll(PadCheckView.getDangerItems(view));
                PadCheckView.updateCheckTipsOf(view);
                view.setScore();
                // setLastScore stores the score that setScore just computed; here it runs before
                // refreshLastCheckTips, while case 102 calls the two in the opposite order.
                PadCheckView.setLastScore(view, PadCheckView.getScore(view));
                PadCheckView.refreshLastCheckTips(view, true);
                // The optimize dialog is closed before the pending check, whichever branch
                // follows.
                if (PadCheckView.getOptimizeDialog(view).isShowing())
                	PadCheckView.getOptimizeDialog(view).dismiss();
                // Scan is re-enabled with check mode 2 only when isPendingUpdate is false and danger
                // items remain.
                if (!PadCheckView.isPendingUpdate(view)) {
	                if (PadCheckView.getDangerItems(view).size() == 0) {
	                    if (PadCheckView.getOptimizeDialog(view).isShowing())
	                    	PadCheckView.getOptimizeDialog(view).dismiss();
	
	                } else {
	                	PadCheckView.requestOptimizeAfterScan(view, true);
	                	PadCheckView.showDetailPanelOf(view, 2);
	                }
                } else {
                	// A pending update is consumed here: the flag is cleared instead of opening
                	// the detail panel, so the next 101 or 103 takes the other branch unless the
                	// flag is set again.
                	PadCheckView.setPendingUpdate(view, false);
                }
	            // This runs after either branch, with false as the second argument, unlike the
	            // true passed for check results.
	            PadCheckView.updateItemViewOf(view, 24, false);
                break;

            case 102:
            	// Same move as case 101 but with state 80 and data left unchanged. updateItemViewOf
            	// runs before allItems is rebuilt.
            	PadCheckView.getOptimizeItems(view).remove(updateInfo);
                updateInfo.state = 80;
                PadCheckView.getSavedItems(view).add(updateInfo);
                PadCheckView.updateItemViewOf(view, 80, false);
                PadCheckView.getAllItems(view).removeAll(PadCheckView.getAllItems(view));
                PadCheckView.getAllItems(view).addAll(PadCheckView.getSavedItems(view));
                PadCheckView.getAllItems(view).addAll(PadCheckView.getOptimizeItems(view));
                PadCheckView.getAllItems(view).addAll(PadCheckView.getDangerItems(view));
                PadCheckView.updateCheckTipsOf(view);
                view.setScore();
                PadCheckView.refreshLastCheckTips(view, true);
                PadCheckView.setLastScore(view, PadCheckView.getScore(view));
                break;

            case 103:
                {
	                // Case 103 runs the same dialog and pending-flag steps as the end of case 101,
	                // but changes no lists and no score.
	                if (PadCheckView.getOptimizeDialog(view).isShowing())
	                	PadCheckView.getOptimizeDialog(view).dismiss();
	                if (!PadCheckView.isPendingUpdate(view)) {
		                if (PadCheckView.getDangerItems(view).size() == 0) {
		                    if (PadCheckView.getOptimizeDialog(view).isShowing())
		                    	PadCheckView.getOptimizeDialog(view).dismiss();
		
		                } else {
		                	PadCheckView.requestOptimizeAfterScan(view, true);
		                	PadCheckView.showDetailPanelOf(view, 2);
		                }
	                } else {
	                	PadCheckView.setPendingUpdate(view, false);
	                }
                }
                break;
        }
	}
}
