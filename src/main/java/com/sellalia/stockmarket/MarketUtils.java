package com.sellalia.stockmarket;

import com.sellalia.utils.ColumnTitles;

/** Codes of the market-list screens. */
public class MarketUtils {

	/** A title id is market * 10 + stock type (0 = every type): 11 沪A stocks, 12 沪 ETFs, 21 深A, 73 futures. */
	public static int[] toMarketAndType(int id) {
		return new int[]{id / 10, id % 10};
	}

	/** The sort code of a quote field id: its 1-based place in ColumnTitles; the caller adds the direction bit 0x80. */
	public static int toSortType(int fieldId) {
		return ColumnTitles.toFieldIndex(fieldId, true) & 0x7f;
	}
}
