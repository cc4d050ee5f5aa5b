/*
 * Holds a StockQuote list beside three short counters for total, start position and page count.
 */
package com.sellalia.bean;

import java.util.ArrayList;
import java.util.List;

public class AnswerPacket {
	public short totalRecord, startPosition, onceCount;
	public List<StockQuote> quoteList = new ArrayList<StockQuote>();
}
