/*
 * Account query parameters, including offset and count paging and a date range.
 */
package com.sellalia.bean;

public class AccountRequest {
	public String account, accountId, accountNo, fundAccount, password, sessionId, o, p;
	public int accountType, offset, count;
	public String startDate, endDate, queryType;
}
