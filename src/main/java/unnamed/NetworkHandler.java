/*
 * Drives NetworkManagerView's traffic screen on the UI thread. Message 0 carries a
 * NetworkInfoEntity whose daily and monthly Wi-Fi time and traffic fill four labels, then starts
 * NetworkLogLoadThread, which loads the logs and posts message 1. Message 1 switches between the
 * loading bar and the scroll view and either builds the date and bar views or shows a no-record
 * text.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.NetworkManagerView;
import com.tencent.tmsecure.entity.NetworkInfoEntity;

import java.util.ArrayList;
import java.util.Date;

public final class NetworkHandler extends Handler {
	final NetworkManagerView view;

	public NetworkHandler(NetworkManagerView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		switch (paramMessage.what) {
			case 1:
				// If the date container already has children, the chart was built before, so only
				// the visibility changes. Otherwise the loading bar is shown and a starting scroll
				// offset is computed.
				if (NetworkManagerView.getDateContainer(view).getChildCount() > 0) {
					NetworkManagerView.getLoadBar(view).setVisibility(View.GONE);
					NetworkManagerView.getScrollView(view).setVisibility(View.VISIBLE);
				} else {
					NetworkManagerView.getScrollView(view).setVisibility(View.INVISIBLE);
					NetworkManagerView.getLoadBar(view).setVisibility(View.VISIBLE);
					int count = NetworkManagerView.getTrafficList(view).size();
					ArrayList<Date> list = new ArrayList<Date>(35);
					for (int i = 0; i < count; i++)
						list.add(NetworkManagerView.getTrafficList(view).get(i).start_date);

					// The offset is the count times the item width minus the scroll view's width.
					// Example: a count of 20, item width 40 and view width 600 give 20*40-600 =
					// 200.
					int endDelta = CalendarHelper.countDatesBefore(list, new Date());
					NetworkManagerView.setScrollX(view, endDelta * NetworkManagerView.getItemWidth() - NetworkManagerView.getScrollView(view).getWidth());
				}

				if (NetworkManagerView.getTrafficList(view).size() > 0) {
					NetworkManagerView.populateDates(view);
					NetworkManagerView.populateBars(view);
					// The result view update is posted so it runs after this message, once the
					// dates and bars have been added.
					NetworkManagerView.getHandler(view).post(new ResultViewUpdater(NetworkHandler.this));
				} else {
					// With no logs, the scroll view is hidden and a new text view with the
					// no-record message goes into the GPRS container.
					NetworkManagerView.getScrollView(view).setVisibility(View.INVISIBLE);
					TextView localTextView = new TextView(NetworkManagerView.contextOf(view));
					localTextView.setText(view.getResources().getString(R.string.ZAN_SHI_WEI_JI_LU_YOU_GPRS_LIU_LIANG_XIAO_HAO));
					NetworkManagerView.getGprsView(view).addView(localTextView);
					return;
				}
				break;
			case 0:
				NetworkInfoEntity localNetworkInfoEntity = (NetworkInfoEntity) paramMessage.obj;
				NetworkManagerView.getDayTimeText(view).setText(FormatUtil.formatDuration(localNetworkInfoEntity.wifi_usedTime_for_day));
				NetworkManagerView.getDayFlowText(view).setText(FormatUtil.formatSize(localNetworkInfoEntity.wifi_used_for_day));
				NetworkManagerView.getMonthTimeText(view).setText(FormatUtil.formatDuration(localNetworkInfoEntity.wifi_usedTime_for_month));
				NetworkManagerView.getMonthFlowText(view).setText(FormatUtil.formatSize(localNetworkInfoEntity.wifi_used_for_month));
				new NetworkLogLoadThread(NetworkHandler.this).start();
				break;
		}
	}
}
