/*
 * Short names forwarding to DateUtils; convert maps to convertFormat, so an unparsable date yields
 * today's date in the target format.
 */
package com.sellalia.utils;

import java.util.Calendar;

public class DateUtil {
	public static String getToday() { return DateUtils.getToday(); }
	public static String getPastDate(int days, String fmt) { return DateUtils.getPastDate(days, fmt); }
	public static Calendar toCalendar(String date, String fmt) { return DateUtils.toCalendar(date, fmt); }
	public static String convert(String date, String from, String to) { return DateUtils.convertFormat(date, from, to); }
}
