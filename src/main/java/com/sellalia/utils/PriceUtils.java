/*
 * Converts between scaled-integer prices and decimal text with BigDecimal, and steps price strings
 * up or down by a tick. The integer forms carry the decimal count separately, while the string
 * forms keep the scale of their input. The division helpers return 0 for a zero divisor instead of
 * throwing.
 */
package com.sellalia.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/** Prices travel as integers scaled by 10^decimals: format(1250, 2, 2) = "12.50". */
public class PriceUtils {

	public static BigDecimal toPrice(long v, int dec, int shown) {
		// Example: toPrice(12345, 3, 2) moves the point to 12.345 and rounds half up to 12.35; a
		// negative shown is clamped to 0 places.
		return BigDecimal.valueOf(v).movePointLeft(dec).setScale(Math.max(shown, 0), BigDecimal.ROUND_HALF_UP);
	}

	public static String format(long v, int dec, int shown) {
		return toPrice(v, dec, shown).toPlainString();
	}

	public static String formatPrice(long v, int dec, int shown) { return format(v, dec, shown); }
	public static String formatNumber(long v, int dec, int shown) { return format(v, dec, shown); }

	public static int toIntPrice(float price, int dec) {
		// Going through Float.toString uses the float's short decimal text, so 1.15f with dec 1
		// becomes 11.5 and rounds to 12, where its exact binary value would round to 11.
		return new BigDecimal(Float.toString(price)).movePointRight(dec).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
	}

	public static int add(int a, int b) { return a + b; }
	public static int subtract(int a, int b) { return a - b; }

	/** price + tick; with no tick, one unit of the price's last decimal place. */
	public static String add(String price, String tick) {
		BigDecimal p = new BigDecimal(price.trim());
		return p.add(step(p, tick)).toPlainString();
	}

	public static String subtract(String price, String tick) {
		BigDecimal p = new BigDecimal(price.trim());
		BigDecimal r = p.subtract(step(p, tick));
		// A result below zero is clamped to zero at the result's own scale, so subtract("0.005",
		// "0.01") gives "0.000".
		return (r.signum() < 0 ? BigDecimal.ZERO.setScale(r.scale()) : r).toPlainString();
	}

	private static BigDecimal step(BigDecimal p, String tick) {
		// With no tick the step is one unit at the price's scale: "12.50" steps by 0.01, "12" by
		// 1.
		return TextUtils.isEmpty(tick) ? BigDecimal.ONE.movePointLeft(p.scale()) : new BigDecimal(tick.trim());
	}

	public static String increasePrice(String price, int dec) {
		// Rescaling first fixes the step size: increasePrice("12.5", 2) makes "12.50" and returns
		// "12.51".
		return add(new BigDecimal(price.trim()).setScale(dec, BigDecimal.ROUND_HALF_UP).toPlainString(), null);
	}

	public static String decreasePrice(String price, int dec) {
		return subtract(new BigDecimal(price.trim()).setScale(dec, BigDecimal.ROUND_HALF_UP).toPlainString(), null);
	}

	public static int divide(int a, int b) { return b == 0 ? 0 : a / b; }
	/**
	 * Rounds up for positive operands: ceilDivide(7, 2) = (7 + 1) / 2 = 4.
	 */
	public static int ceilDivide(int a, int b) { return b == 0 ? 0 : (a + b - 1) / b; }
	public static long divideLong(long a, int b) { return b == 0 ? 0 : a / b; }
}
