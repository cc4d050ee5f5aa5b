/*
 * Maps a picker's selected index to its label. Each of the four pickers has its own fixed label
 * list, and an index outside that list gives an empty string instead of throwing.
 */
package com.sellalia.utils;

/** Texts of the four contract pickers of the price comparison title. */
public class PriceFormatUtils {

	private static final String[] MONTHS = {"当月", "下月", "当季", "下季"};
	private static final String[] TYPES = {"认购", "认沽"};
	private static final String[] LEVELS = {"平值", "实一档", "实二档", "虚一档", "虚二档"};
	private static final String[] PRICES = {"最新价", "买一价", "卖一价"};

	public static String getFirstOptionText(int i) { return pick(MONTHS, i); }
	public static String getSecondOptionText(int i) { return pick(TYPES, i); }
	public static String getThirdOptionText(int i) { return pick(LEVELS, i); }
	public static String getFourthOptionText(int i) { return pick(PRICES, i); }

	/**
	 * Covers negative indexes as well as indexes past the end.
	 */
	private static String pick(String[] texts, int i) {
		return i >= 0 && i < texts.length ? texts[i] : "";
	}
}
