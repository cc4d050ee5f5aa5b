/*
 * Forwards to the StringUtils field readers, returning the n-th delimited field as text or as an
 * int.
 */
package com.sellalia.utils;

public class StringUtil {
	public static String getValue(String s, int n, char ch) { return StringUtils.getField(s, n, ch); }
	public static int getIntValue(String s, int n, char ch) { return StringUtils.getIntField(s, n, ch); }
}
