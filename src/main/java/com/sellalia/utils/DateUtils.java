package com.sellalia.utils;

import android.content.Context;

import com.anxin.qqb.R;
import com.sellalia.bean.ColoredText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {

	public static String getToday() {
		return format(Calendar.getInstance(), "yyyyMMdd");
	}

	public static String getCurrentDate() { return getToday(); }
	public static String today() { return getToday(); }

	public static String getPastDate(int days, String fmt) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -days);
		return format(c, fmt);
	}

	public static String getDateBeforeDays(int days, String fmt) { return getPastDate(days, fmt); }

	public static String getDateBeforeMonths(int months, String fmt) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -months);
		return format(c, fmt);
	}

	public static String convertFormat(String date, String from, String to) {
		return format(toCalendar(date, from), to);
	}

	/** The date parsed with fmt; today when it does not parse. */
	public static Calendar toCalendar(String date, String fmt) {
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat(fmt, Locale.CHINA).parse(date));
		} catch (Exception e) {
			Logger.e("DateUtils", "toCalendar " + date + ": " + e);
		}
		return c;
	}

	private static String format(Calendar c, String fmt) {
		return new SimpleDateFormat(fmt, Locale.CHINA).format(c.getTime());
	}

	public static String pad(int n) {
		return n < 10 && n >= 0 ? "0" + n : String.valueOf(n);
	}

	/** HHMMSS -> "HH:mm:ss". */
	public static String formatTime(long hhmmss) {
		return pad((int) (hhmmss / 10000)) + ":" + pad((int) (hhmmss / 100 % 100)) + ":" + pad((int) (hhmmss % 100));
	}

	public static String formatTimeFull(long hhmmss) { return formatTime(hhmmss); }

	public static String formatTimeShort(long hhmmss) {
		return formatTime(hhmmss).substring(0, 5);
	}

	/** yyyyMMdd -> "yyyy-MM-dd". */
	public static String formatFullDate(long yyyymmdd) {
		return yyyymmdd / 10000 + "-" + pad((int) (yyyymmdd / 100 % 100)) + "-" + pad((int) (yyyymmdd % 100));
	}

	/** A K-line bar's time: yyyyMMdd (day, week and month bars) as "yyyy-MM-dd", MMddHHmm (minute bars) as "MM-dd HH:mm". */
	public static String formatBarTime(long time) {
		if (time > 19000000) return formatFullDate(time);
		return pad((int) (time / 1000000)) + "-" + pad((int) (time / 10000 % 100)) + " " + formatTimeShort(time % 10000 * 100);
	}

	/** A contract month (yyyyMMdd expiry, yyyyMM or yyMM) as "MM月". */
	public static String formatMonth(int month) {
		if (month > 999999) month /= 100;
		return pad(month % 100) + "月";
	}

	/** A contract month (yyyyMMdd expiry, yyyyMM or yyMM) as "yyyy年MM月". */
	public static String formatMonthTitle(Integer month) {
		int y = (month > 999999 ? month / 100 : month) / 100;
		return (y < 100 ? 2000 + y : y) + "年" + formatMonth(month);
	}

	/** Days left until an expiry date yyyyMMdd, e.g. "23天". */
	public static ColoredText formatDate(Context ctx, long expire) {
		return StringUtils.colored(daysBetween(String.valueOf(expire), getToday()) + "天", ctx, R.color.utils_volume, StringUtils.EQUAL);
	}

	/** Days from to to from (both yyyyMMdd); positive when from is later. */
	public static int daysBetween(String from, String to) {
		long ms = toCalendar(from, "yyyyMMdd").getTimeInMillis() - toCalendar(to, "yyyyMMdd").getTimeInMillis();
		return (int) Math.round(ms / 86400000.0);
	}
}
