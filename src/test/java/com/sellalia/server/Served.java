package com.sellalia.server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/** Test helper: dates and names of stubs/server/market.txt as the stand-in serves them, moved to this machine's trading day. */
public final class Served {
	static final Market MARKET = load();

	private static Market load() {
		try {
			return new Market(new File("stubs/server/market.txt"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A yyyyMMdd date written in market.txt, as served. */
	public static int date(int dataDate) { return MARKET.moved(dataDate); }

	/** The served name of an instrument, by its served code. */
	public static String name(String code) { return MARKET.find(code).name; }

	/** The text of a message server file, its dates moved. */
	public static String file(String name) { return MARKET.files.get(name)[1]; }

	/** A future's served code, by its code in market.txt (the month moved). */
	public static String code(String dataCode) {
		for (Market.Inst i : MARKET.all) if (i.type == 3 && i.code.startsWith(dataCode.substring(0, 2))) return i.code;
		throw new AssertionError("no future " + dataCode);
	}
}
