/*
 * Holding list query: account strings, market and query mode, plus several paging counters.
 */
package com.sellalia.bean;

public class HoldingListRequest {
	public String account, fundAccount, password, stockCode;
	public int market, marketType, queryMode;
	public int count, pageSize, start, startIndex, startPosition, cursor;
}
