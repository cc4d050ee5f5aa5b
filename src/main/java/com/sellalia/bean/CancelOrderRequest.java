/*
 * Cancel-order fields: order number, cancel quantity, shareholder, trade and strategy ids, and
 * sub-account.
 */
package com.sellalia.bean;

public class CancelOrderRequest {
	public String o, p, orderNo, cancelQuantity, shareholderCode, tradeCode, tradeName, strategyId, tradeId;
	public int subAccount;
	public int a;
	public String b, c;
}
