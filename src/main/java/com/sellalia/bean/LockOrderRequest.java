/*
 * Lock order fields: account, password, shareholder, stock code, quantity, market and trade type.
 */
package com.sellalia.bean;

public class LockOrderRequest {
	public String fundAccount, password, shareholderAccount, stockCode, quantity;
	public int market, tradeType;
}
