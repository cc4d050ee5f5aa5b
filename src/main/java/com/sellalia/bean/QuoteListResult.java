package com.sellalia.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds quotes in one list; items, quotes and list are other names for the same stocks list
 * object.
 */
public class QuoteListResult {
	public final List<StockQuote> stocks = new ArrayList<StockQuote>();
	public final List<StockQuote> items = stocks;
	public final List<StockQuote> quotes = stocks;
	public final List<StockQuote> list = stocks;
}
