/*
 * Reads a whole asset into a string, 8 KB at a time, then decodes the bytes as UTF-8; any failure
 * is logged and yields "".
 */
package com.sellalia.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetUtil {
	/** The asset's text (UTF-8), "" when it cannot be read. */
	public static String readText(Context ctx, String name) {
		try (InputStream in = ctx.getAssets().open(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Copies until read signals end of stream with -1.
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			return out.toString("UTF-8");
		} catch (Exception e) {
			Logger.e("AssetUtil", "readText " + name + ": " + e);
			return "";
		}
	}
}
