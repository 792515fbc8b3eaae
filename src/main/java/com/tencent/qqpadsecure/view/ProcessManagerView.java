/*
 * Lists running processes in a pinned list with a user group and a system group. Processes can be
 * closed one at a time from a context menu or as a batch. loadData asks OptimizeManager for
 * running tasks and refills the two group lists. buildGroups then turns those lists into adapter
 * groups and copies them into dataList. refreshData passes the adapter every item whose package is
 * not in the stored ignore list. A batch close stores the unselected packages as that ignore list,
 * so the same choices come back on the next refresh.
 */
package com.tencent.qqpadsecure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.tencent.qqpadsecure.R;
import com.tencent.tmsecure.entity.AppEntity;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.OptimizeManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConverter;
import unnamed.ExtendedSoftwareAdapter;
import unnamed.FormatUtil;
import unnamed.GroupedListAdapter;
import unnamed.ItemGroup;
import unnamed.ManagerFactory;
import unnamed.ProcessMemoryTask;
import unnamed.RunningTaskAdapter;
import unnamed.SoftItem;
import unnamed.SoftwareListAdapter;
import unnamed.ToastUtil;

public class ProcessManagerView extends
		BaseSoftwareListView<SoftItem> {
	private OptimizeManager optimizeManager = ManagerCreator.getInstance()
			.getManager(OptimizeManager.class);
	/**
	 * This list and userProcesses are replaced, not cleared, on each loadData, so a listener keeps
	 * the lists it was handed.
	 */
	private List<SoftItem> systemProcesses = new ArrayList<SoftItem>();
	private List<SoftItem> userProcesses = new ArrayList<SoftItem>();
	private KillProcessListener killProcessListener;
	/**
	 * Items the adapter reported at the last batch close.
	 */
	private List<SoftItem> selectedList;

	public interface KillProcessListener {
		void onProcessListUpdated(List<SoftItem> userList, List<SoftItem> systemList);
	}

	public ProcessManagerView(Context context) {
		super(context);
	}

	public ProcessManagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Called by both adapter factories and by refreshData. The user group comes first and the
	 * system group second, while dataList holds system items before user items.
	 */
	private List<ItemGroup<SoftItem>> buildGroups() {
		ArrayList<ItemGroup<SoftItem>> groupList = new ArrayList<ItemGroup<SoftItem>>();
		ItemGroup<SoftItem> userTasks = new ItemGroup<SoftItem>(userProcesses,
				context.getString(R.string.common_process), 0);
		groupList.add(userTasks);
		ItemGroup<SoftItem> systemTasks = new ItemGroup<SoftItem>(
				systemProcesses,
				context.getString(R.string.system_process), 0);
		groupList.add(systemTasks);
		dataList.clear();
		dataList.addAll(systemProcesses);
		dataList.addAll(userProcesses);
		return groupList;
	}

	@Override
	public final void init() {
		super.init();
		setBatchButtonText(context.getString(R.string.batch_close));
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, 11, 0, context.getString(R.string.close_this_process));
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onChildClick(View view) {
		super.onChildClick(view);
		PadCheckView.scanRunning = true;
		ExtendedSoftwareAdapter adapter = (ExtendedSoftwareAdapter) getPinnedAdapter();
		selectedList = adapter.getItems();
		// Free memory is read before closeApps, and this value goes with the close count to
		// ProcessMemoryTask, posted 2000 ms later.
		long beforeMemory = optimizeManager.getFreeMemery();
		final int count = optimizeManager.closeApps(selectedList, null);
		loadData();
		handler.postDelayed(new ProcessMemoryTask(this, count, beforeMemory), 2000);
		// dataList still holds the list from the last buildGroups, because loadData only replaces
		// the two group lists, so this is the pre-close list minus the selected items.
		List<SoftItem> filterTasks = new ArrayList<SoftItem>();
		for (SoftItem item : dataList) {
			if (!selectedList.contains(item)) {
                filterTasks.add(item);
			}
		}

		// packages left unselected, restored as unselected on the next refresh
		StringBuffer packageBuffer = new StringBuffer();
		for (SoftItem item : filterTasks) {
			packageBuffer.append(";" + item.getPkgName());
		}
		// Drops the leading separator, so packages a and b give "a;b"; with none left, an empty
		// string is stored.
		if (packageBuffer.length() > 0) {
			packageBuffer.deleteCharAt(0);
		}
		ManagerFactory.getSettings()
				.setIgnoreAppList(packageBuffer.toString());
	}

	@SuppressWarnings("unchecked")
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The entry at menuInfo.position is read as a list of items, and getTouchSide() picks the
		// pressed one within it.
		ArrayList<SoftItem> group = (ArrayList<SoftItem>) getPinnedAdapter()
				.getGroups().get(menuInfo.position);
		SoftItem app = group.get(getTouchSide());
		// Only item 11, added in onCreateContextMenu, closes the app and reloads; the method
		// returns false in every case.
		switch (item.getItemId()) {
		case 11:
			optimizeManager.closeApp(app.getPkgName());
			loadData();
		}
		return false;
	}

	@Override
	public final BaseAdapter createAdapter() {
		return new RunningTaskAdapter(context,
				buildGroups(), this, 1);
	}

	@Override
	public final void onItemClick(View view, int groupNo, int childNo) {
		GroupedListAdapter.ItemViewHolder[] items = (GroupedListAdapter.ItemViewHolder[]) view
				.getTag();
		SoftwareListAdapter.SoftwareItemHolder holder = (SoftwareListAdapter.SoftwareItemHolder) items[childNo];
		// Invokes the checkbox's own click handler, so tapping anywhere on a row toggles it as if
		// the box were tapped.
		holder.checkBox.onClick(holder.checkBox);
	}

	@Override
	public final void loadData() {
		List<SoftItem> finalList = new ArrayList<SoftItem>();
		List<AppEntity> list = optimizeManager.getAllRunningTask(true, true,
				true);
		for (int i = 0; i < list.size(); i++) {
			finalList.add(AppConverter.fromAppEntity(list.get(i)));
		}
		systemProcesses = new ArrayList<SoftItem>();
		userProcesses = new ArrayList<SoftItem>();
		// The contains checks keep duplicates out of each group, and every item gets state 3
		// whichever group it joins.
		for (SoftItem item : finalList) {
			if (item.isSysApp()) {
				if (!this.systemProcesses.contains(item))
					this.systemProcesses.add(item);
			} else if (!this.userProcesses.contains(item)) {
				this.userProcesses.add(item);
			}
			item.setState(3);
		}
		// The listener receives the freshly built lists before message 2 is queued.
		if (killProcessListener != null) {
			killProcessListener.onProcessListUpdated(userProcesses, systemProcesses);
		}
		handler.sendEmptyMessage(2);
	}

	public void setKillProcessListener(KillProcessListener listener) {
		killProcessListener = listener;
	}

	@Override
	public final GroupedListAdapter createPinnedAdapter() {
		return new RunningTaskAdapter(context, buildGroups(), this, 1);
	}

	@Override
	public final int getInfoBarStyle() {
		return 2;
	}

	@Override
	public final void onResume() {
		super.onResume();
		infoBar.reset();
		// The reload flag chooses between message 0 and message 15.
		if (isReloadData())
			handler.sendEmptyMessage(0);
		else {
			handler.sendEmptyMessage(15);
		}
	}

	@Override
	public final void refreshData() {
		getPinnedAdapter().updateGroups(buildGroups());
		ExtendedSoftwareAdapter adapter = (ExtendedSoftwareAdapter) getPinnedAdapter();
		List<SoftItem> allTask = dataList;
		List<SoftItem> filterTasks = new ArrayList<SoftItem>();
		String ignoreList = ManagerFactory.getSettings().getIgnoreAppList();
		// An empty stored string splits into one empty entry, which matches only an empty package
		// name, so nothing is filtered out.
		String[] ignoredPkgs = ignoreList.split(";");
		for (SoftItem item : allTask) {
			boolean isFilterApp = false;
			for (String ignoredPkg : ignoredPkgs) {
				if (item.getPkgName().equals(ignoredPkg)) {
					isFilterApp = true;
					break;
				}
			}
			if (!isFilterApp) {
				filterTasks.add(item);
			}
		}
		adapter.setItems(filterTasks);
		ExtendedSoftwareAdapter softwareAdapter = (ExtendedSoftwareAdapter) getPinnedAdapter();
		softwareAdapter.updateHeaderCount();
		getPinnedAdapter().notifyDataSetChanged();
		handler.sendEmptyMessage(1);
		// Clearing the flag makes the next onResume send message 15 unless something sets it
		// again.
		if (isReloadData())
			setReloadData(false);
		infoBar.setProcessNum(dataList.size());
	}

	public static OptimizeManager getOptimizeManager(ProcessManagerView processMgrView) {
		return processMgrView.optimizeManager;
	}

	public static void showKillResult(ProcessManagerView processMgrView, int killCount, long beforeMemery, long afterMemery) {
		// A toast appears only when the after value exceeds the before value. The shift by 10
		// multiplies by 1024, so 120480 − 100000 = 20480 becomes 20971520 before
		// FormatUtil.formatSize. The message joins the first resource text, the kill count, the
		// second resource text and the formatted size.
		long killMemery = (afterMemery - beforeMemery);
		if (killMemery > 0L) {
			killMemery = killMemery << 10;
			String freeMemo = FormatUtil.formatSize(killMemery);
			String tip = processMgrView.getResources().getString(R.string.JIE_SHU_LE)
					+ killCount
					+ processMgrView.getResources().getString(R.string.GE_REN_WU_SHI_FANG_NEI_CUN)
					+ freeMemo;
			ToastUtil.showLongToast(processMgrView.context, tip);
		}
	}
}
