/*
 * Copies an asset byte for byte to a file path in 8 KB chunks; try-with-resources closes both
 * streams even when copying fails, and any failure is logged and returned as false.
 */
package com.sellalia.utils;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetUtils {
	/** Copies an asset to a file path; false when it fails. */
	public static boolean copyToFile(Context ctx, String assetName, String path) {
		try (InputStream in = ctx.getAssets().open(assetName); OutputStream out = new FileOutputStream(path)) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			return true;
		} catch (Exception e) {
			Logger.e("AssetUtils", "copyToFile " + assetName + ": " + e);
			return false;
		}
	}
}
