package com.sellalia.utils;

/** The INI reader as OptionsQueryActivity names it; TradeConfig is the implementation. */
public interface ConfigFile {
	int getInt(String section, String key, int def);

	String getString(String section, String key, String def);
}
