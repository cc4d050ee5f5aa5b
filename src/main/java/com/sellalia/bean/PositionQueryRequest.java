/*
 * Position query with account ids, passwords, market code, trade and strategy ids, and a query
 * type.
 */
package com.sellalia.bean;

public class PositionQueryRequest {
	public String account, accountId, fundAccount, password, tradePassword, marketCode, tradeId, strategyId;
	public int queryType;
}
