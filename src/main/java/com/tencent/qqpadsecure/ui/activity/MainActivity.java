/*
 * Main tabbed screen. On creation it starts background threads to register with the server when
 * the device is not yet registered, and to report usage once per day. It then starts and binds the
 * download service. The options menu holds feedback, update check, about and a help entry whose
 * text follows the selected tab. The first back press shows a hint and the second finishes the
 * activity. Tab items, views and the listener come from the providers built in BaseUIActivity.
 */
package com.tencent.qqpadsecure.ui.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.service.DownloadService;
import com.tencent.qqpadsecure.service.QQPadApplication;
import com.tencent.qqpadsecure.uilib.ui.activity.BaseUIActivity;
import com.tencent.qqpadsecure.uilib.view.BaseView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import unnamed.CalendarHelper;
import unnamed.DeviceConfig;
import unnamed.DownloadServiceConnection;
import unnamed.ManagerFactory;
import unnamed.UsageReportTask;
import unnamed.MainDialogClickListener;
import unnamed.ErrorLog;
import unnamed.SettingsPrefs;
import unnamed.SplashDelayTask;
import unnamed.StartupCheckTask;
import unnamed.MenuEntry;
import unnamed.ToastUtil;

/**
 * 主界面
 */
public class MainActivity extends BaseUIActivity {

	/**
	 * The second back press brings this to 2 and finishes the activity; resetBackPressCount sets
	 * it back to zero.
	 */
	private int backPressCount = 0;

	private static List<ActionBar.Tab> tabs = new ArrayList<ActionBar.Tab>();

	private Map<Integer, String> menuItems = new Hashtable<Integer, String>();

	public DownloadService.DownloadBinder downloadBinder;

	private ServiceConnection serviceConnection = new DownloadServiceConnection(
			this);

	private SettingsPrefs prefs;

	// 重置返回键计数
	public static int resetBackPressCount(MainActivity activity, int count) {
		activity.backPressCount = 0;
		return 0;
	}

	// 供外部调用刷新界面
	public static void onDownloadServiceBound(MainActivity activity) {
		activity.onResume();
	}

	public static SettingsPrefs getSettingsPrefs(MainActivity activity) {
		return activity.prefs;
	}

	public final DownloadService.DownloadBinder getDownloadBinder() {
		return downloadBinder;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		prefs = ManagerFactory.getSettings();
		// Registration runs on its own thread, and only while the settings say the device is not
		// yet registered.
		if (!prefs.isRegisteredInServer()) {
			new Thread(new StartupCheckTask(this)).start();
		}

		// 检查今天是否已经调用报告接口
		long reportTime = prefs.getReportUsageInfoTime();
		Date nowDate = new Date();
		Date reportDate = new Date(reportTime);
		// A report runs only when the stored report time and now fall on different days as judged
		// by CalendarHelper.
		boolean toReport = !CalendarHelper.isSameDay(nowDate, reportDate);
		if (toReport) {
			new Thread(new UsageReportTask(this)).start();
		}

		// 绑定服务
		this.startService(new Intent(this, DownloadService.class));
		bindService(new Intent(this, DownloadService.class),
				serviceConnection, BIND_AUTO_CREATE);
	}

	@Override
	public void onDestroy() {
		// The binder stays null until something assigns it, so the listener is cleared only if
		// binding completed before the activity is destroyed.
		if (downloadBinder != null) {
			downloadBinder.setListener(null);
		}
		unbindService(serviceConnection);
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: the first press makes the count 1, shows the hint and starts
			// SplashDelayTask; a second press before any reset makes it 2 and finishes.
			backPressCount++;
			if (backPressCount >= 2) {
				this.finish();
			} else {
				ToastUtil.showLongToastRes(this, R.string.hint_back_text);
				new Thread(new SplashDelayTask(this)).start();
			}
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Ids match those assigned in onPrepareOptionsMenu: 0 feedback, 1 about, 2 update check,
		// 23 help.
		switch (item.getItemId()) {

		case 1:
			// 关于
			LayoutInflater factory = LayoutInflater.from(this);
			View layout = factory.inflate(R.layout.layout_about, null);

			TextView title = (TextView) layout.findViewById(R.id.item_title);
			DeviceConfig config = DeviceConfig.getInstance();
			String softVersion = config.getSoftVersion();
			String build = config.getBuild();
			// The title text from the layout is used as a format string and filled with version,
			// then build, so its placeholders must follow that order.
			String titleString = String.format(title.getText().toString(),
					softVersion, build);
			title.setText(titleString);

			TextView link = (TextView) layout.findViewById(R.id.about_link);
			// Two format arguments wrap an anchor around part of the hint string, and
			// LinkMovementMethod makes that anchor clickable.
			link.setText(Html.fromHtml(String.format(
					getString(R.string.hint_about_link),
					"<a href='http://agreement.example/agreement/index_zhcn.jsp?pageNo=1&type=2'>",
					"</a>")));
			link.setMovementMethod(LinkMovementMethod.getInstance());

			new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
					.setView(layout).show();

			break;

		case 0:
			// 意见反馈
			String sURL = "http://feedback.example/g/s?aid=wapsupport&fid=666";
			if (sURL != null) {
				if (!sURL.startsWith("http://")) {
					sURL = "http://" + sURL;
				}

				Uri uri = Uri.parse(sURL);
				// With no activity able to handle the view intent, startActivity throws; the error
				// is logged and the menu stays usable.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					this.startActivity(intent);
				} catch (Exception e) {

					ErrorLog.write("BelnoNorSecure", "openBrower error");
					e.printStackTrace();
				}
			}
			break;

		case 2:
			// 检查更新
			new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(R.string.JIAN_CHA_GENG_XIN)
					.setSingleChoiceItems(
							new String[] {
									getString(R.string.SHU_JU_KU_FAN_BING_DU_FANG_SAO_RAO_GUI_SHU_DI),
									getString(R.string.RUAN_JIAN_BAN_BEN) }, 0,
							new MainDialogClickListener(this)).show();
			break;

		case 23:
			// Help text follows the selected tab: indexes 0, 1 and 2 have their own text, and any
			// other index gets the network manager help.
			if (currentTab == 0) {
				showMessageDialog(R.string.pad_check, R.string.help_pad_check);
				break;
			}

			if (currentTab == 1) {
				showMessageDialog(R.string.software_manager,
						R.string.help_software_manager);
				break;
			}

			if (currentTab == 2) {
				showMessageDialog(R.string.system_optimize,
						R.string.help_task_manager);
				break;
			}

			showMessageDialog(R.string.network_manager,
					R.string.help_traffic_monitor);
			break;

		default:
			break;
		}

		// Every item, handled above or not, also goes to BaseUIActivity, which forwards it to the
		// current tab's content page.
		return super.onOptionsItemSelected(item);
	}

	// 展示消息
	private void showMessageDialog(int titleId, int messageId) {
		String title = getString(titleId);
		String message = getString(messageId);
		new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(title).setMessage(message).show();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt on each prepare, including after the invalidateOptionsMenu call on a
		// tab switch, so clearing first keeps items from being added twice.
		menu.clear();

		menu.add(
				0,
				0,
				1,
				QQPadApplication.getAppContext().getResources()
						.getString(R.string.feed_back));
		menu.add(
				0,
				2,
				3,
				QQPadApplication.getAppContext().getResources()
						.getString(R.string.check_update));
		menu.add(
				0,
				1,
				12,
				QQPadApplication.getAppContext().getResources()
						.getString(R.string.about));
		if (menu.findItem(23) == null) {
			// The order is the item count plus 20; with the three items above that is 3 + 20 = 23,
			// so help sorts after them.
			menu.add(0, 23, menu.size() + 20, R.string.help);
		}

		// The base class lets the current tab's content page add its items and decides the result;
		// returning false means the menu is not shown.
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final List<MenuEntry> getTabItems() {
		// tabRegistry and viewFactory are created in BaseUIActivity.onCreate before this getter
		// and the next are called.
		return tabRegistry.getMainMenu();
	}

	@Override
	public final List<BaseView> getTabViews() {
		return viewFactory.getTabViews();
	}

	@Override
	public final ActionBar.TabListener getTabListener() {
		return new TabSwitchListener();
	}
}
