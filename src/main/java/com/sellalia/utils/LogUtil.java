/*
 * Forwards debug and error messages to Logger under the caller's tag.
 */
package com.sellalia.utils;

public class LogUtil {
	public static void d(String tag, String msg) { Logger.d(tag, msg); }
	public static void e(String tag, String msg) { Logger.e(tag, msg); }
}
