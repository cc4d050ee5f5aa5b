/*
 * Parses INI text into a map of sections, each mapping keys to trimmed values. Lookups fall back
 * to the given default when the section, the key or a valid number is missing. Each load call
 * replaces whatever was held before, and lookups made before any load return the defaults.
 */
package com.sellalia.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** INI file: "[section]" lines, then "key=value" lines (UTF-8; values may hold ',', ':', '='). */
public class TradeConfig implements ConfigFile {

	private final Map<String, Map<String, String>> sections = new HashMap<>();

	public String readFile(Context ctx, String assetName) {
		return AssetUtil.readText(ctx, assetName);
	}

	public TradeConfig load(String text) {
		sections.clear();
		if (text == null) return this;
		// A leading byte-order mark is dropped so the first section header still starts with '['.
		if (text.startsWith("\uFEFF")) text = text.substring(1);
		Map<String, String> cur = null;
		for (String raw : text.split("\r?\n")) {
			String line = raw.trim();
			// Blank lines and lines starting with ';' or '#' are skipped as comments.
			if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) continue;
			if (line.startsWith("[") && line.endsWith("]")) {
				String name = line.substring(1, line.length() - 1).trim();
				// A repeated section header reopens the same map, so their keys merge, and a later
				// duplicate key overwrites the earlier value.
				cur = sections.get(name);
				if (cur == null) sections.put(name, cur = new HashMap<>());
				continue;
			}
			int p = line.indexOf('=');
			// Only the first '=' splits the line, so "k=a=b" stores "a=b". Lines before any
			// section, or with nothing before the '=', are ignored.
			if (cur != null && p > 0) cur.put(line.substring(0, p).trim(), line.substring(p + 1).trim());
		}
		return this;
	}

	@Override
	public String getString(String section, String key, String def) {
		Map<String, String> s = sections.get(section);
		String v = s == null ? null : s.get(key);
		return v == null ? def : v;
	}

	@Override
	public int getInt(String section, String key, int def) {
		try {
			// A missing key reads as "", which fails to parse and so returns def.
			return Integer.parseInt(getString(section, key, "").trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public String readString(String section, String key, String def) { return getString(section, key, def); }
	public int readInt(String section, String key, int def) { return getInt(section, key, def); }
}
