/*
 * Tests the traffic page with the monitor service reading NetDevice counters. Before starting the
 * app, openPage stores earlier Wi-Fi use for today and this month in the DevNetworkData
 * preferences, so the page's first figures come from that stored state. It then opens the fourth
 * tab and lets the host services take a sample through sampled. Later steps change the counters,
 * advance the clock and settle again, checking that the texts, the per-day bars and the
 * closing-day setting follow.
 */
package com.tencent.qqpadsecure.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqpadsecure.AppHost;
import com.tencent.qqpadsecure.NetDevice;
import com.tencent.qqpadsecure.ProcessStatics;
import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.ui.activity.MainActivity;
import com.tencent.qqpadsecure.uilib.view.CheckBoxView;
import com.tencent.tmsecure.entity.NetworkInfoEntity;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.NetworkManager;

import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import unnamed.CalendarHelper;
import unnamed.FormatUtil;
import unnamed.NetworkDaoImpl;

/** The traffic page, the fourth tab of the started app, with the monitor running in its host. */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerViewTest {
	/**
	 * 3 << 20 is 3145728 bytes for today, and 40 << 20 is 41943040 bytes for the month.
	 */
	private static final long DAY_BYTES = 3L << 20, MONTH_BYTES = 40L << 20;
	/**
	 * Two hours and thirty hours, in milliseconds.
	 */
	private static final long DAY_TIME = 2 * 3600000L, MONTH_TIME = 30 * 3600000L;
	private NetDevice netDevice;
	private MainActivity main;
	private NetworkManagerView page;

	@Before
	public void openPage() {
		ProcessStatics.reset();
		Date now = new Date();
		// The month key joins the Date year (years since 1900) and the zero-based month with '&'.
		// Each stored month string is this key, then the value, then a trailing comma.
		String month = now.getYear() + "&" + now.getMonth() + "&";
		// what the monitor stored before this start: today's and this month's Wi-Fi use
		RuntimeEnvironment.getApplication().getSharedPreferences("DevNetworkData", Context.MODE_PRIVATE).edit()
				.putLong("temp_date", now.getTime()).putLong("temp_wifi_used_for_day", DAY_BYTES)
				.putLong("temp_wifi_used_time_for_day", DAY_TIME).putString("str_wifi_used_for_month", month + MONTH_BYTES + ",")
				.putString("str_wifi_used_time_for_month", month + MONTH_TIME + ",").commit();
		// These are the baseline counters; the tests later raise the first by 1024 as 1 kB more
		// Wi-Fi traffic.
		netDevice = new NetDevice(5000, 3000);
		main = AppHost.start();
		AppHost.selectTab(main, 3);
		page = (NetworkManagerView) AppHost.currentPage(main);
		sampled();
	}

	/** Lets the host run what the page asked of it, and the page show the sample that follows. */
	private void sampled() {
		// startServices runs what the page asked the host to start, and the 1500 ms settle gives
		// the monitor time to sample and the page time to show it.
		AppHost.startServices();
		AppHost.settle(1500);
	}

	private String text(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private LinearLayout bars() {
		return (LinearLayout) page.findViewById(R.id.GPRSFlowAndImage);
	}

	/** The kB figure over today's bar. */
	private String barLabel() {
		// Each bar is a group whose second child is the kB label; the bar used is the one at
		// today's index in the traffic list.
		return ((TextView) ((ViewGroup) bars().getChildAt(today())).getChildAt(1)).getText().toString();
	}

	private List<NetworkInfoEntity> days() {
		return NetworkManagerView.getTrafficList(page);
	}

	/**
	 * Matches by month and day of month only, so the year never matters. Fails the test if today
	 * is not among the shown days.
	 */
	private int today() {
		Date now = new Date();
		for (int i = 0; i < days().size(); i++) {
			Date day = days().get(i).start_date;
			if (day.getMonth() == now.getMonth() && day.getDate() == now.getDate())
				return i;
		}
		throw new AssertionError("today not shown");
	}

	private NetworkManager monitor() {
		return ManagerCreator.getInstance().getManager(NetworkManager.class);
	}

	@Test
	public void showsTodaysAndThisMonthsWifiUseAndABarPerDay() {
		assertEquals(FormatUtil.formatSize(DAY_BYTES), text(R.id.wifi_used_flow_for_day));
		assertEquals(FormatUtil.formatSize(MONTH_BYTES), text(R.id.wifi_used_flow_for_month));
		assertEquals(FormatUtil.formatDuration(DAY_TIME), text(R.id.wifi_used_time_for_day));
		assertEquals(FormatUtil.formatDuration(MONTH_TIME), text(R.id.wifi_used_time_for_month));

		// getMonthDates(1) gives the days of a period that starts on day 1, which is the closing
		// day the page is expected to use when none is chosen.
		int period = CalendarHelper.getMonthDates(1).size();
		assertEquals(period, days().size());
		assertEquals(period, bars().getChildCount());
		assertEquals(period, ((LinearLayout) page.findViewById(R.id.GPRSDate)).getChildCount());
		Date now = new Date();
		// Date labels use a one-based month, hence getMonth() + 1, then a dot and the day.
		assertEquals((now.getMonth() + 1) + "." + now.getDate(),
				((TextView) ((LinearLayout) page.findViewById(R.id.GPRSDate)).getChildAt(today())).getText().toString());
		// 3072.0 is DAY_BYTES in kB: 3145728 / 1024.
		assertEquals("3072.0", barLabel());
		assertEquals(View.VISIBLE, page.findViewById(R.id.srollGPRSView).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.loadGPRSBar).getVisibility());

		// a sample with 1 kB more Wi-Fi traffic
		netDevice.set(5000 + 1024, 3000);
		// Moving the clock 10 s forward lets the monitor's next sample run, and the settle then
		// shows it.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
		AppHost.settle(1500);
		assertEquals(FormatUtil.formatSize(DAY_BYTES + 1024), text(R.id.wifi_used_flow_for_day));
		assertEquals(FormatUtil.formatSize(MONTH_BYTES + 1024), text(R.id.wifi_used_flow_for_month));
		// 3072 + 1 = 3073 kB after the extra 1024 bytes.
		assertEquals("3073.0", barLabel());
	}

	@Test
	public void theCheckboxTurnsTheMonitorOffAndOn() {
		CheckBoxView onOff = (CheckBoxView) page.findViewById(R.id.network_service_open_button);
		assertTrue(onOff.isChecked());

		onOff.performClick();
		AppHost.settle(100);
		// The status is read back through a new NetworkDaoImpl, so it must have been stored, not
		// just shown.
		assertFalse(new NetworkDaoImpl(main).getNetWorkServiceStatus());
		assertEquals(main.getString(R.string.network_close), ShadowToast.getTextOfLatestToast());
		assertEquals(main.getString(R.string.network_notify_close), text(R.id.network_notify_text));
		assertFalse(onOff.isChecked());
		// sampled lets the host act on the switch, after which the monitor manager reports itself
		// disabled.
		sampled();
		assertFalse(monitor().isEnable());

		onOff.performClick();
		assertTrue(new NetworkDaoImpl(main).getNetWorkServiceStatus());
		assertEquals(main.getString(R.string.network_notify_open), text(R.id.network_notify_text));
		assertTrue(onOff.isChecked());
		// Traffic added after the monitor is back on must appear in today's total after the next
		// sample.
		netDevice.set(5000 + 1024, 3000);
		sampled();
		assertTrue(monitor().isEnable());
		assertEquals(FormatUtil.formatSize(DAY_BYTES + 1024), text(R.id.wifi_used_flow_for_day));
	}

	@Test
	public void theChosenClosingDayStartsThePeriod() {
		Date now = new Date();
		// Day 1 is the closing day used when none is set, so on the first of the month the test
		// picks 2 to make the choice a real change.
		int day = now.getDate() != 1 ? now.getDate() : 2;
		page.findViewById(R.id.close_day_setting_button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Dialog items are zero-based, so day d is item d - 1.
		shadowOf(dialog).clickOnItem(day - 1);
		sampled();

		assertEquals(day, new NetworkDaoImpl(main).getClosingDayForMonth());
		assertEquals(String.format(main.getString(R.string.close_day_show), day), text(R.id.close_day));
		Date start = CalendarHelper.dateOfDay(now, day);
		Date first = days().get(0).start_date;
		// Compared as month-and-day strings so that neither the year nor the time of day affects
		// the match.
		assertEquals(start.getMonth() + "." + start.getDate(), first.getMonth() + "." + first.getDate());
		assertEquals(CalendarHelper.getMonthDates(day).size(), bars().getChildCount());
	}
}
