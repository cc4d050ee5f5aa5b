/*
 * Parses delimited and key=value protocol strings and turns scaled-integer quote values into
 * display text. Coloured results are ColoredText objects made by colored, which resolves a colour
 * resource and stores one trend code. That trend compares a price with a reference, or a signed
 * value with zero. Most public methods are aliases for getField, getIntField, getValue, the two
 * formatPrice forms, formatTurnover or the status formatters. Number formatting is delegated to
 * PriceUtils.format.
 */
package com.sellalia.utils;

import android.content.Context;

import com.anxin.qqb.R;
import com.sellalia.bean.ColoredText;

import java.nio.charset.Charset;

public class StringUtils {

	/**
	 * colorOf maps UP and DOWN to their own colours and any other code, EQUAL and NONE included,
	 * to the neutral one.
	 */
	public static final int UP = 0, EQUAL = -1, DOWN = -2, NONE = 1;
	public static final String NO_PRICE = "- - - -";
	/**
	 * Indexed by the status code, so formatStatus shows "--" for anything outside 0 to 6.
	 */
	private static final String[] STATUS = {"启动", "集合竞价", "连续交易", "停牌", "收盘竞价", "闭市", "交易结束"};

	/** The n-th (1-based) field of s split by ch, "" when absent. */
	public static String getField(String s, int n, char ch) {
		// A null string or an n below 1 gives "".
		if (s == null || n < 1) return "";
		int start = 0;
		// Each pass skips past one separator. getField("a,b,c", 2, ',') finds the comma at 1,
		// starts at 2 and returns "b". Asking for field 4 fails on the third search and gives "".
		for (int i = 1; i < n; i++) {
			start = s.indexOf(ch, start);
			if (start < 0) return "";
			start++;
		}
		int end = s.indexOf(ch, start);
		// The last field runs to the end of the string, and an empty field between two separators
		// comes back as "".
		return end < 0 ? s.substring(start) : s.substring(start, end);
	}

	public static int getIntField(String s, int n, char ch) {
		return toInt(getField(s, n, ch));
	}

	public static String getSegment(String s, int n, char ch) { return getField(s, n, ch); }
	public static String getItem(String s, int n, char ch) { return getField(s, n, ch); }
	public static String getPart(String s, int n, char ch) { return getField(s, n, ch); }
	public static String getValue(String s, int n, char ch) { return getField(s, n, ch); }
	public static int getFieldInt(String s, int n, char ch) { return getIntField(s, n, ch); }
	public static int getIntItem(String s, int n, char ch) { return getIntField(s, n, ch); }
	public static int getIntPart(String s, int n, char ch) { return getIntField(s, n, ch); }
	public static int getIntValue(String s, int n, char ch) { return getIntField(s, n, ch); }

	/** The value of "key" in s = "k1=v1,k2=v2..." (eq and sep as given), "" when absent. */
	public static String getValue(String s, String key, char eq, char sep) {
		if (s == null || key == null) return "";
		// The bound is <= length so that an empty pair after a final separator is still visited;
		// start = end + 1 then passes the length and ends the loop.
		for (int start = 0; start <= s.length(); ) {
			int end = s.indexOf(sep, start);
			if (end < 0) end = s.length();
			String pair = s.substring(start, end);
			int p = pair.indexOf(eq);
			// The first matching pair wins and both sides are trimmed: key "b" in "a=1, b = 2"
			// with '=' and ',' gives "2".
			if (p >= 0 && pair.substring(0, p).trim().equals(key)) return pair.substring(p + 1).trim();
			start = end + 1;
		}
		return "";
	}

	public static int getIntValue(String s, String key, char eq, char sep) {
		return toInt(getValue(s, key, eq, sep));
	}

	private static int toInt(String s) {
		try {
			// Blank, non-numeric or out-of-range text reads as 0, so a stored 0 and a missing
			// field look the same.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	// Fixed-length strings on the quote wire are GBK (a 16-byte name holds 8 Chinese characters), NUL-terminated.
	public static String decodeString(byte[] b, int pos, int len) {
		int end = pos;
		while (end < pos + len && end < b.length && b[end] != 0) end++;
		return new String(b, pos, end - pos, Charset.forName("GBK")).trim();
	}

	/** A running total as its digits, e.g. 40000 -> "40000". */
	public static String format(long total) {
		return String.valueOf(total);
	}

	// ---- ColoredText: price against a reference (red above, green below, neutral equal; 0 = no price)

	public static ColoredText formatPrice(Context ctx, long v, long ref, int dec, int shown) {
		// Zero means no price: it shows NO_PRICE in the neutral colour with trend NONE, whatever
		// the reference is.
		if (v == 0) return colored(NO_PRICE, ctx, R.color.utils_price_equal, NONE);
		// Example: v 1250, ref 1200, dec 2 gives "12.50" with trend UP.
		int t = v > ref ? UP : v < ref ? DOWN : EQUAL;
		return colored(PriceUtils.format(v, dec, shown), ctx, colorOf(t), t);
	}

	public static ColoredText getPriceText(Context c, long v, long ref, int dec, int shown) { return formatPrice(c, v, ref, dec, shown); }
	public static ColoredText formatPriceLevel(Context c, long v, long ref, int dec, int shown) { return formatPrice(c, v, ref, dec, shown); }
	public static ColoredText formatOrderPrice(Context c, long v, long ref, int dec, int shown) { return formatPrice(c, v, ref, dec, shown); }
	public static ColoredText formatQuote(Context c, long v, long ref, int dec, int shown) { return formatPrice(c, v, ref, dec, shown); }
	public static ColoredText colorText(Context c, long v, long ref, int dec, int shown) { return formatPrice(c, v, ref, dec, shown); }
	public static ColoredText getColoredPrice(Context c, long v, long ref, int dec, int shown) { return formatPrice(c, v, ref, dec, shown); }
	public static ColoredText getLatestPriceText(Context c, long v, long ref, int dec, int shown) { return formatPrice(c, v, ref, dec, shown); }
	public static ColoredText formatColored(Context c, long v, long ref, int dec, int shown) { return formatPrice(c, v, ref, dec, shown); }
	public static ColoredText formatValue(Context c, long v, long ref, int dec, int shown) { return formatPrice(c, v, ref, dec, shown); }

	// ---- ColoredText: a signed value, coloured by its sign when byColor, else neutral

	public static ColoredText formatPrice(Context ctx, long v, int dec, int shown, boolean byColor) {
		// The sign sets the trend even when byColor is false, so callers can still read the
		// direction of a neutral-coloured text.
		int t = v > 0 ? UP : v < 0 ? DOWN : EQUAL;
		return colored(PriceUtils.format(v, dec, shown), ctx, byColor ? colorOf(t) : R.color.utils_price_equal, t);
	}

	public static ColoredText formatPrice(Context c, long v, int dec, int shown) { return formatPrice(c, v, dec, shown, true); }
	public static ColoredText formatColored(Context c, long v, int dec, int shown, boolean b) { return formatPrice(c, v, dec, shown, b); }
	public static ColoredText formatValue(Context c, long v, int dec, int shown, boolean b) { return formatPrice(c, v, dec, shown, b); }
	public static ColoredText formatChange(Context c, long v, int dec, int shown, boolean b) { return formatPrice(c, v, dec, shown, b); }
	public static ColoredText getChangeText(Context c, long v, int dec, int shown, boolean b) { return formatPrice(c, v, dec, shown, b); }
	public static ColoredText getColoredRate(Context c, long v, int dec, int shown, boolean b) { return formatPrice(c, v, dec, shown, b); }
	public static ColoredText getRateText(Context c, long v, int dec, int shown, boolean b) { return formatPrice(c, v, dec, shown, b); }
	public static ColoredText getColoredText(Context c, long v, int dec, int shown, boolean b) { return formatPrice(c, v, dec, shown, b); }
	public static ColoredText colorText(Context c, long v, int dec, int shown, boolean b) { return formatPrice(c, v, dec, shown, b); }
	public static ColoredText formatQuote(Context c, long v, int dec, int shown, boolean b) { return formatPrice(c, v, dec, shown, b); }

	/** A bar's range, (close - open) / open as a signed percentage. */
	public static ColoredText formatRange(Context ctx, long open, long close) {
		// The change is scaled by 10000 so that two decimals read as a percentage: open 2000 and
		// close 2100 give 500, shown as "5.00%"; an open of 0 shows "0.00%".
		long v = open == 0 ? 0 : (close - open) * 10000 / open;
		ColoredText ct = formatPrice(ctx, v, 2, 2, true);
		ct.text += "%";
		return ct;
	}

	/** The strike cell of a T quote (3 decimals) in the quote's colours; without a text colour 'H' (at the money) is highlighted. */
	public static ColoredText buildStrikeTitle(Context ctx, long strike, char flag, int color, int bgColor) {
		// This positional call resolves to the char overload below with 3 decimals scaled and
		// shown. A non-zero color then overrides both colour fields, so the H highlight survives
		// only when color is 0.
		ColoredText ct = formatValue(ctx, strike, 3, flag, 3);
		if (color != 0) ct.color = ct.textColor = color;
		ct.bgColor = bgColor;
		return ct;
	}

	/** The strike column of the T quote: the strike scaled by 10^scale, 'H' (at the money) highlighted. */
	public static ColoredText formatValue(Context ctx, long strike, int scale, char flag, int shown) {
		return colored(PriceUtils.format(strike, scale, shown), ctx,
				flag == 'H' ? R.color.utils_strike_highlight : R.color.utils_price_equal, EQUAL);
	}

	static ColoredText colored(String text, Context ctx, int colorRes, int trend) {
		ColoredText ct = new ColoredText(text, ctx.getResources().getColor(colorRes));
		// One trend code fills trend, direction and arrow alike.
		ct.trend = ct.direction = ct.arrow = trend;
		return ct;
	}

	static int colorOf(int trend) {
		return trend == UP ? R.color.utils_price_up : trend == DOWN ? R.color.utils_price_down : R.color.utils_price_equal;
	}

	// ---- plain strings

	/** Turnover rate: volume / float shares, as "x.xx%". */
	public static String formatTurnover(long volume, long floatShares) {
		// volume * 10000 / floatShares gives hundredths of a percent: 123 against 10000 float
		// shares gives 123, shown as "1.23%".
		return (floatShares == 0 ? "0.00" : PriceUtils.format(volume * 10000 / floatShares, 2, 2)) + "%";
	}

	public static String getTurnoverText(long volume, long floatShares) { return formatTurnover(volume, floatShares); }

	public static String formatStatus(int status) {
		return status >= 0 && status < STATUS.length ? STATUS[status] : "--";
	}

	public static String formatStatusDetail(int status) {
		// Only codes 1, 2 and 4 count as tradable; any other code, including an unknown one, does
		// not.
		return status == 1 || status == 2 || status == 4 ? "可交易" : "不可交易";
	}

	public static String getStatusText(int status) { return formatStatus(status); }
	public static String getStatusDesc(int status) { return formatStatusDetail(status); }
}
