/*
 * Shortens large counts into 万 and 亿 units with two decimals rounded half up. It also holds a
 * process-wide tap throttle whose last-click time is shared by every caller of isFastClick.
 */
package com.sellalia.utils;

import android.os.SystemClock;

import java.math.BigDecimal;

public class VolumeFormatter {

	private static long lastClick;

	/** v / unit, shortened with 万 / 亿 from five digits on: 1234567 -> "123.46万". */
	public static String format(long v, int unit) {
		// A unit of 0 or below leaves the count undivided, and division truncates toward zero.
		long n = unit > 0 ? v / unit : v;
		long abs = Math.abs(n);
		if (abs >= 100000000L) return BigDecimal.valueOf(n).movePointLeft(8).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "亿";
		if (abs >= 10000L) return BigDecimal.valueOf(n).movePointLeft(4).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "万";
		return String.valueOf(n);
	}

	public static String format(String v, int unit) {
		try {
			// Decimal text is truncated to its integer part; text that is not a number, or is
			// null, is returned unchanged.
			return format(new BigDecimal(v.trim()).longValue(), unit);
		} catch (Exception e) {
			return v;
		}
	}

	public static String formatVolume(long v, int unit) { return format(v, unit); }
	public static String formatVolumeText(String v, int unit) { return format(v, unit); }

	/** True when called again within 800 ms of the last call. */
	public static synchronized boolean isFastClick() {
		long now = SystemClock.elapsedRealtime();
		// A rejected repeat does not move lastClick, so the 800 ms window counts from the last
		// accepted click.
		if (now - lastClick < 800) return true;
		lastClick = now;
		return false;
	}
}
