/*
 * Routes every logging call to android.util.Log at one of five levels: debug, info, error, warn or
 * verbose. The other names are aliases of those five, and the one-argument forms log under the
 * fixed tag below.
 */
package com.sellalia.utils;

import android.util.Log;

public class Logger {

	private static final String TAG = "qqb";

	/**
	 * String.valueOf hands a null message to Log as the text "null".
	 */
	public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
	public static void debug(String tag, String msg) { d(tag, msg); }
	public static void debug(String msg) { d(TAG, msg); }
	public static void log(String tag, String msg) { d(tag, msg); }
	public static void log(String msg) { d(TAG, msg); }
	public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
	public static void info(String tag, String msg) { i(tag, msg); }
	public static void print(String msg) { i(TAG, msg); }
	public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
	public static void error(String tag, String msg) { e(tag, msg); }
	public static void error(String msg) { e(TAG, msg); }
	public static void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
	public static void verbose(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
	public static void trace(String msg) { verbose(TAG, msg); }
}
