/*
 * Contract list query with byte market, date and sort fields, plus int filter, limit, order and
 * menu settings.
 */
package com.sellalia.bean;

public class ContractQuery {
	public byte market, dateType, sortField;
	public int filterType, filterValue, limit, sortOrder, requestType, menuId;
	public String menuCode;
}
