/*
 * Public fields for an available-quantity query: account, password, shareholder, stock code,
 * market and trade type.
 */
package com.sellalia.bean;

public class AvailableQtyRequest {
	public String fundAccount, password, shareholderAccount, stockCode;
	public int market, tradeType;
}
