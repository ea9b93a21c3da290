/*
 * Tells whether a millisecond time falls on today's date in the device's default time zone.
 */
package com.dordavex.gamebox.util;

import java.util.Calendar;

public class DateUtil {

	/**
	 * 时间（毫秒）是否在今天
	 */
	public static boolean isToday(long time) {
		Calendar now = Calendar.getInstance();
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(time);
		// Year and day of year must both match, so the same date a year earlier is not today.
		return now.get(Calendar.YEAR) == day.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
	}
}
