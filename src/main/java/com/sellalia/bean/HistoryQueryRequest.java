/*
 * History query with account id, password, start and end date strings, and extra string fields.
 */
package com.sellalia.bean;

public class HistoryQueryRequest {
	public String accountId, password, startDate, endDate, o, p, a, b;
}
