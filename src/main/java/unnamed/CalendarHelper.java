/*
 * Works out day-of-month windows: the last date on or before a given date that falls on a chosen
 * day, and every day from there up to the next such date. Month ends are clamped, so day 31
 * becomes the 30th or 28th in shorter months. Instances also act as a CleanCallback posting to the
 * PadCheckView under code 9.
 */
package unnamed;

import com.tencent.qqpadsecure.view.PadCheckView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

public class CalendarHelper implements CleanManager.CleanCallback {

	private PadCheckView view;

	public CalendarHelper(PadCheckView view)
    {
		this.view = view;
	}

	public CalendarHelper()
    {
	}

	/**
	 * Counts dates strictly earlier than limit. Equal timestamps are not counted, and an empty
	 * list gives 0.
	 */
	public static int countDatesBefore(List<Date> dates, Date limit) {
		int count = 0;
		Iterator<Date> iter = dates.iterator();
		while (iter.hasNext()) {
			Date date = iter.next();
			if (limit.after(date))
				count++;
		}
		return count;
	}

	/**
	 * When the given date's day is above the target, the target day in the same month is used.
	 * When it is below, the previous month is used, clamped to that month's length. For example,
	 * March 10 with day 31 gives February 28 in a non-leap year.
	 */
	public static Date dateOfDay(Date date, int day) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		if (date.getDate() != day) {
			if (date.getDate() > day) {
				calendar.set(Calendar.DATE, day);
			} else {
				// Moves to the 1st before stepping back a month so that getActualMaximum reads the
				// previous month's length.
				calendar.set(Calendar.DATE, 1);
				calendar.add(Calendar.MONTH, -1);
				int max_day = calendar.getActualMaximum(Calendar.DATE);
				if (max_day >= day) {
					calendar.set(Calendar.DATE, day);
				} else {
					calendar.set(Calendar.DATE, max_day);
				}
			}
		}
		// Drops the time-of-day fields, so results for the same day match each other and the end
		// date built in getMonthDates.
		calendar.clear(Calendar.HOUR_OF_DAY);
		calendar.clear(Calendar.HOUR);
		calendar.clear(Calendar.MINUTE);
		calendar.clear(Calendar.SECOND);
		calendar.clear(Calendar.MILLISECOND);
		return calendar.getTime();
	}

	/**
	 * Lists one Date per day from dateOfDay(today, day) up to, but not including, the next
	 * occurrence of day after today. For example, today June 20 with day 5 gives June 5 through
	 * July 4, which is 30 entries.
	 */
	public static List<Date> getMonthDates(int day) {
		Date start = dateOfDay(new Date(), day);
		Date currentDate = new Date();
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(currentDate);
		// If today is before the target day, the end is this month's occurrence. Otherwise,
		// including when today is the target day, it is next month's occurrence, clamped to that
		// month's length.
		if (currentDate.getDate() != day) {
			if (currentDate.getDate() < day) {
				int max_day = calendar.getActualMaximum(Calendar.DATE);
				if (max_day >= day) {
					calendar.set(Calendar.DATE, day);
				} else {
					calendar.set(Calendar.DATE, max_day);
				}
			} else {
				calendar.set(Calendar.DATE, 1);
				calendar.add(Calendar.MONTH, 1);
				int max_day = calendar.getActualMaximum(Calendar.DATE);
				if (max_day >= day) {
					calendar.set(Calendar.DATE, day);
				} else {
					calendar.set(Calendar.DATE, max_day);
				}
			}
		} else {
			calendar.set(Calendar.DATE, 1);
			calendar.add(Calendar.MONTH, 1);
			int max_day = calendar.getActualMaximum(Calendar.DATE);
			if (max_day >= day) {
				calendar.set(Calendar.DATE, day);
			} else {
				calendar.set(Calendar.DATE, max_day);
			}
		}
		calendar.clear(Calendar.HOUR_OF_DAY);
		calendar.clear(Calendar.HOUR);
		calendar.clear(Calendar.MINUTE);
		calendar.clear(Calendar.SECOND);
		calendar.clear(Calendar.MILLISECOND);
		Date end = calendar.getTime();
		
		// 35 is only the starting capacity; the list grows if needed.
		List<Date> ret = new ArrayList<Date>(5 * 7);
		GregorianCalendar c = new GregorianCalendar();
		c.setTime(start);
		while (c.getTime().before(end)) {
			ret.add(c.getTime());
			c.add(Calendar.DATE, 1);
		}
		return ret;
	}

	/**
	 * Both dates are read in the default time zone and have the same time fields cleared, then
	 * their millisecond values are compared.
	 */
	public static boolean isSameDay(Date date1, Date date2) {
		GregorianCalendar gc1 = new GregorianCalendar();
		GregorianCalendar gc2 = new GregorianCalendar();
		gc1.setTime(date1);
		gc1.clear(Calendar.HOUR_OF_DAY);
		gc1.clear(Calendar.HOUR);
		gc1.clear(Calendar.MINUTE);
		gc1.clear(Calendar.SECOND);
		gc1.clear(Calendar.MILLISECOND);
		gc2.setTime(date2);
		gc2.clear(Calendar.HOUR_OF_DAY);
		gc2.clear(Calendar.HOUR);
		gc2.clear(Calendar.MINUTE);
		gc2.clear(Calendar.SECOND);
		gc2.clear(Calendar.MILLISECOND);

		return gc1.getTimeInMillis() == gc2.getTimeInMillis();
	}

	/**
	 * Code 9 is the category these three posts carry.
	 */
	@Override
	public final void onStart(UpdateItem item) {
		PadCheckView.postMessageArg3(this.view, 9, item);
	}

	@Override
	public final void onProgress(UpdateItem item) {
		PadCheckView.postMessageArg1(this.view, 9, item);
	}

	@Override
	public final void onFinish(UpdateItem item) {
		PadCheckView.postMessageArg2(this.view, 9, item);
	}
}
