/*
 * Reads network facts: whether an active network is connected, the first hardware address, and the
 * first non-loopback IPv4 address, the last two from NetworkInterface. Errors there are logged and
 * reported as "".
 */
package com.sellalia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtils {

	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The hardware address of the first interface that has one, "" when none is readable. */
	public static String getMacAddress(Context ctx) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				// Interfaces without a readable address, such as loopback, are skipped.
				if (mac == null || mac.length == 0) continue;
				StringBuilder sb = new StringBuilder();
				// Each byte becomes two upper-case hex digits joined by colons, e.g. bytes 0x0A
				// and 0x1B give 0A:1B.
				for (byte b : mac) sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
				return sb.toString();
			}
		} catch (Exception e) {
			Logger.e("DeviceUtils", "getMacAddress: " + e);
		}
		return "";
	}

	/** The first non-loopback IPv4 address, "" when none. */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					// A 4-byte address is IPv4; 16-byte IPv6 addresses are passed over.
					if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) return addr.getHostAddress();
				}
			}
		} catch (Exception e) {
			Logger.e("DeviceUtils", "getLocalIpAddress: " + e);
		}
		return "";
	}
}
