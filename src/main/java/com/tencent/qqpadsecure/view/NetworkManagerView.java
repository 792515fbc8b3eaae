/*
 * Shows Wi-Fi usage. The screen has monthly and daily flow and time texts, the closing day, the
 * service state, and a horizontally scrolling chart with one bar and one date label for each entry
 * of trafficList. Only the one-argument constructor obtains the NetworkManager and the settings
 * object, and init and onResume both dereference them. init must also run before onResume, because
 * init looks up the views that onResume touches. Traffic updates from onChange and onResume reach
 * the NetworkHandler built with this view as message 0. The public static methods take the view as
 * an argument and let code outside the class read or write its private fields.
 */
package com.tencent.qqpadsecure.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.service.QQPadApplication;
import com.tencent.qqpadsecure.uilib.view.BaseView;
import com.tencent.qqpadsecure.uilib.view.ButtonView;
import com.tencent.qqpadsecure.uilib.view.CheckBoxView;
import com.tencent.tmsecure.entity.NetworkInfoEntity;
import com.tencent.tmsecure.service.INetworkManagerCallBack;
import com.tencent.tmsecure.service.manager.ManagerCreator;
import com.tencent.tmsecure.service.manager.NetworkManager;

import java.util.List;

import unnamed.CloseDayClickListener;
import unnamed.GridShape;
import unnamed.NetworkDaoImpl;
import unnamed.NetworkHandler;
import unnamed.NetworkToggleListener;

public class NetworkManagerView extends BaseView implements
		INetworkManagerCallBack {
	/**
	 * Subtracted from the screen height in pixels to give the monitor layout's minimum height, so
	 * an 800 px tall display gives 550 px.
	 */
	private static int mHeightOffset = 250;

	private TextView monthFlowText, monthTimeText, dayFlowText, dayTimeText;
	private ButtonView settingButton;
	private CheckBoxView serviceCheckBox;
	private TextView closeDayText;
	private TextView notifyText;

	private LinearLayout monitorLayout;
	private LinearLayout gprsView;
	private LinearLayout barContainer;
	private LinearLayout dateContainer;
	private LinearLayout loadBar;
	private HorizontalScrollView scrollView;

	private NetworkManager networkManager;
	private NetworkDaoImpl settings;
	/**
	 * Horizontal position applied by scrollToCurrent. It is set from outside through setScrollX,
	 * and scrollToCurrent clamps negative values to 0.
	 */
	private int scrollX = 0;
	/**
	 * Built lazily in init as 31 labels, one per day of the month, each the day number followed by
	 * the localized date word.
	 */
	private String[] dates;
	private List<NetworkInfoEntity> trafficList;
	/**
	 * Starts true and is only ever cleared, through clearPendingScroll.
	 */
	private boolean pendingScroll = true;

	private ImageView progressBar;

	/**
	 * Width in pixels of each chart column. populateDates and populateBars both use it, so each
	 * date label sits under its bar.
	 */
	private static int itemWidth = 45;
	private static int barWidth = 14;
	/**
	 * The tallest bar is 0.7 of this value, and each bar column is this value plus 80 px tall,
	 * which is 200 px.
	 */
	private static int maxBarHeight = 120;
	private static int barTextSize = 9;
	private static int barBottomMargin = 10;
	private static int itemTopMargin = 4;
	private Handler handler = new NetworkHandler(this);
	/**
	 * This single drawable instance becomes the background of every bar column.
	 */
	private ShapeDrawable barShape = new ShapeDrawable(new GridShape(this));

	public static void enableScrollbarFading(NetworkManagerView mainLayout) {
		// setScrollbarFadingEnabled is looked up by reflection and only above SDK level 4. Any
		// failure in the lookup or call is printed and ignored, leaving the default scrollbar
		// behavior.
		if (Integer.valueOf(android.os.Build.VERSION.SDK) > 4) {
			try {
				java.lang.reflect.Method fading = HorizontalScrollView.class.getMethod(
						"setScrollbarFadingEnabled", new Class[] { Boolean.TYPE });
				fading.invoke(mainLayout.scrollView, new Object[] { true });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void showScrollView(NetworkManagerView mainLayout) {
		mainLayout.scrollView.setVisibility(View.VISIBLE);
	}

	public static Context contextOf(NetworkManagerView mainLayout) {
		return mainLayout.context;
	}

	public static int setScrollX(NetworkManagerView mainLayout, int scrollX) {
		mainLayout.scrollX = scrollX;
		return scrollX;
	}

	public static List setTrafficList(NetworkManagerView mainLayout, List trafficList) {
		mainLayout.trafficList = trafficList;
		return trafficList;
	}

	// the flag is always cleared, whatever value is passed
	public static boolean clearPendingScroll(NetworkManagerView mainLayout, boolean pending) {
		mainLayout.pendingScroll = false;
		return false;
	}

	public static String[] getDates(NetworkManagerView mainLayout) {
		return mainLayout.dates;
	}

	public static int getItemWidth() {
		return itemWidth;
	}

	public static NetworkDaoImpl getSettings(NetworkManagerView mainLayout) {
		return mainLayout.settings;
	}

	private double computeBarScale() {
		// Maps traffic to pixels so the busiest day gets 84 px (0.7 × 120). For example, a maximum
		// of 10240 gives a scale of about 0.0082, so a day with 5120 becomes 42 px. Negative
		// values never raise the maximum because it starts at 0. If the maximum is 0 the scale is
		// infinite, and zero traffic times it is NaN, which the int cast in populateBars turns
		// into 0.
		long max = 0;
		for (int i = 0; i < trafficList.size(); i++) {
			long cur = trafficList.get(i).wifi_used_for_day;
			max = cur > max ? cur : max;
		}

		return maxBarHeight * 0.7 / max;
	}

	public static NetworkManager getNetworkManager(NetworkManagerView view) {
		return view.networkManager;
	}

	public static TextView getCloseDayText(NetworkManagerView mainLayout) {
		return mainLayout.closeDayText;
	}

	public static TextView getNotifyText(NetworkManagerView mainLayout) {
		return mainLayout.notifyText;
	}

	public static CheckBoxView getServiceCheckBox(NetworkManagerView mainLayout) {
		return mainLayout.serviceCheckBox;
	}

	public static TextView getDayTimeText(NetworkManagerView mainLayout) {
		return mainLayout.dayTimeText;
	}

	public static TextView getDayFlowText(NetworkManagerView mainLayout) {
		return mainLayout.dayFlowText;
	}

	public static TextView getMonthTimeText(NetworkManagerView mainLayout) {
		return mainLayout.monthTimeText;
	}

	public static TextView getMonthFlowText(NetworkManagerView mainLayout) {
		return mainLayout.monthFlowText;
	}

	public static Handler getHandler(NetworkManagerView mainLayout) {
		return mainLayout.handler;
	}

	public static LinearLayout getDateContainer(NetworkManagerView mainLayout) {
		return mainLayout.dateContainer;
	}

	public static LinearLayout getLoadBar(NetworkManagerView mainLayout) {
		return mainLayout.loadBar;
	}

	public static HorizontalScrollView getScrollView(NetworkManagerView mainLayout) {
		return mainLayout.scrollView;
	}

	public static List<NetworkInfoEntity> getTrafficList(NetworkManagerView mainLayout) {
		return mainLayout.trafficList;
	}

	public static LinearLayout getGprsView(NetworkManagerView mainLayout) {
		return mainLayout.gprsView;
	}

	public static void populateDates(NetworkManagerView mainLayout) {
		// Rebuilds the date row from scratch on each call. Date.getMonth is zero-based, so month 2
		// and day 15 give "3.15". month + 1 is summed before the string join because concatenation
		// runs left to right.
		LinearLayout dateContainer = mainLayout.dateContainer;
		dateContainer.removeAllViews();
		int i = 0;
		while (i < mainLayout.trafficList.size()) {
			NetworkInfoEntity traffic = mainLayout.trafficList.get(i);
			TextView dateText = new TextView(mainLayout.context);
			int month = traffic.start_date.getMonth();
			int date = traffic.start_date.getDate();
			dateText.setText(month + 1 + "." + date);
			dateText.setTextSize(10);
			dateText.setGravity(Gravity.CENTER);
			dateText.setTextColor(0xff000000);
			LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(
					itemWidth, -2);
			dateParams.topMargin = itemTopMargin;
			dateContainer.addView(dateText, dateParams);
			i++;
		}
	}

	/*
	 * * 显示图形
	 */
	public static void populateBars(NetworkManagerView mainLayout) {
		// Rebuilds every column on each call. An entry with negative traffic still adds an empty
		// column with the grid background, so the columns stay aligned with the date labels.
		LinearLayout barContainer = mainLayout.barContainer;
		barContainer.removeAllViews();

		for (int i = 0; i < mainLayout.trafficList.size(); i++) {
			RelativeLayout barLayer = new RelativeLayout(mainLayout.context);
			long traffic = mainLayout.trafficList.get(i).wifi_used_for_day;
			if (traffic >= 0L) {
				int textColor = Color.argb(255, 0, 0, 0);
				int barColor = Color.argb(200, 106, 176, 230);
				View bar = new View(mainLayout.context);
				bar.setBackgroundColor(barColor);
				// The 1000 offset for bars and 2000 for labels keeps the two ids distinct inside a
				// column, so the label's ABOVE rule can point at its own bar.
				bar.setId(i + 1000);

				int height = (int) (traffic * mainLayout.computeBarScale());
				// A nonzero day that scales below one pixel still gets a 1 px bar so it stays
				// visible.
				if (height == 0 && traffic != 0) {
					height = 1;
				}
				RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
						barWidth, height);
				barParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				barLayer.addView(bar, barParams);

				TextView barText = new TextView(mainLayout.context);
				barText.setId(i + 2000);
				barText.setTextSize(barTextSize);
				barText.setTextColor(textColor);
				barText.setGravity(Gravity.CENTER_HORIZONTAL);
				if (traffic == 0)
					barText.setText("");
				else {
					// Gives kilobytes with one decimal, truncated rather than rounded: 1536 →
					// 15360 / 1024 = 15 → 1.5, and 100 → 1000 / 1024 = 0 → 0.0.
					long trafficKB = traffic * 10 / 1024;
					float showTraffic = (float) trafficKB / (float) 10;
					barText.setText("" + showTraffic);
				}

				RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
						-2, -2);
				textParams.bottomMargin = barBottomMargin;
				textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				textParams.addRule(RelativeLayout.ABOVE, bar.getId());
				barLayer.addView(barText, textParams);
			}
			barLayer.setBackgroundDrawable(mainLayout.barShape);
			LinearLayout.LayoutParams layerParams = new LinearLayout.LayoutParams(
					itemWidth, maxBarHeight + 80);
			barContainer.addView(barLayer, layerParams);
		}
	}

	public static boolean isPendingScroll(NetworkManagerView mainLayout) {
		return mainLayout.pendingScroll;
	}

	public static void scrollToCurrent(NetworkManagerView mainLayout) {
		// A negative stored offset is clamped to 0 before scrolling.
		if (mainLayout.scrollX < 0)
			mainLayout.scrollX = 0;
		mainLayout.scrollView.scrollTo(mainLayout.scrollX, 0);
	}

	@Override
	public final void init() {
		super.init();
		View view = inflater.inflate(R.layout.layout_traffic_monitor, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		lp.weight = 1;
		addView(view, lp);
		monthTimeText = (TextView) findViewById(R.id.wifi_used_time_for_month);
		monthFlowText = (TextView) findViewById(R.id.wifi_used_flow_for_month);
		dayTimeText = (TextView) findViewById(R.id.wifi_used_time_for_day);
		dayFlowText = (TextView) findViewById(R.id.wifi_used_flow_for_day);
		monitorLayout = (LinearLayout) findViewById(R.id.gprs_traffic_monitor_layout);
		closeDayText = (TextView) findViewById(R.id.close_day);
		int height = context.getResources().getDisplayMetrics().heightPixels
				- mHeightOffset;
		monitorLayout.setMinimumHeight(height);
		gprsView = (LinearLayout) findViewById(R.id.showGPRSView);
		scrollView = (HorizontalScrollView) findViewById(R.id.srollGPRSView);
		barContainer = (LinearLayout) findViewById(R.id.GPRSFlowAndImage);
		dateContainer = (LinearLayout) findViewById(R.id.GPRSDate);
		loadBar = (LinearLayout) findViewById(R.id.loadGPRSBar);
		settingButton = (ButtonView) findViewById(R.id.close_day_setting_button);
		settingButton.setText(" "
				+ context.getString(R.string.setting) + " ");
		serviceCheckBox = (CheckBoxView) findViewById(R.id.network_service_open_button);
		notifyText = (TextView) findViewById(R.id.network_notify_text);

		progressBar = (ImageView) view.findViewById(R.id.progressBar);
		// The spinner only rotates if the inflated layout left it visible, and the linear
		// interpolator keeps the rotation at constant speed.
		if (progressBar.getVisibility() == VISIBLE) {
			Animation rotateAnimation = AnimationUtils.loadAnimation(context,
					R.anim.rotate);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			rotateAnimation.setStartOffset(0);
			progressBar.startAnimation(rotateAnimation);
		}

		super.setBackgroundColor(context.getResources().getColor(
				R.color.list_item_bg_color));
		// Filled only once, so later init calls keep the existing array.
		if (dates == null) {
			dates = new String[31];
			for (int i = 0; i < 31; i++) {
				dates[i] = (i + 1) + "  "
						+ context.getString(R.string.date);
			}
		}
		settingButton.setOnClickListener(new CloseDayClickListener(this));
		serviceCheckBox.setOnClickListener(new NetworkToggleListener(this));
		// Inserts the stored closing day of the month into the close_day_show format string.
		String closeDayShow = String.format(context.getResources().getString(
				R.string.close_day_show), settings.getClosingDayForMonth());
		closeDayText.setText(closeDayShow);
		if (settings.getNetWorkServiceStatus()) {
			notifyText.setText(R.string.network_notify_open);
		} else {
			notifyText.setText(R.string.network_notify_close);
		}
	}

	@Override
	public void onChange(NetworkInfoEntity querySumTraffic) {
		// Dropping queued messages 1 and 0 first leaves only this newest entity waiting, so a
		// burst of callbacks does not queue up repeated updates.
		handler.removeMessages(1);
		handler.removeMessages(0);
		Message msg = handler.obtainMessage(0);
		msg.obj = querySumTraffic;
		msg.sendToTarget();
	}

	@Override
	public final void onResume() {
		// Same queue reset as onChange. The last stored entity is then posted, so cached numbers
		// show before the manager reports again.
		handler.removeMessages(1);
		handler.removeMessages(0);
		Message msg = handler.obtainMessage(0);
		networkManager.addCallBack(this);
		msg.obj = settings.getLastNetworkInfoEntity();
		msg.sendToTarget();
		// After registering as a callback, sets the manager's interval to 1 and then signals a
		// configuration change.
		networkManager.setInterval(1);
		networkManager.notifyConfigChange();
		// Re-syncs the checkbox with the stored service status on every resume.
		serviceCheckBox.setChecked(settings.getNetWorkServiceStatus());
	}

	@Override
	public final void onDestroy() {
		// networkManager stays null when the two-argument constructor was used.
		if (networkManager != null) {
			networkManager.removeCallBack(this);
		}
	}

	public NetworkManagerView(Context context) {
		super(context);
		networkManager = ManagerCreator.getInstance().getManager(
				NetworkManager.class);
		settings = new NetworkDaoImpl(QQPadApplication.getAppContext());
	}

	public NetworkManagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
	}

}
