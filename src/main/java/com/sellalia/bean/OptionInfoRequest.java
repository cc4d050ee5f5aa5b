/*
 * Option request fields: account, password, shareholder, contract code, price, exchange type,
 * direction, covered flag and price settings.
 */
package com.sellalia.bean;

public class OptionInfoRequest {
	public String account, password, shareholderAccount, contractCode, price;
	public int exchangeType, direction, covered, priceMode, priceLimit;
	public String o, p, a, b, g, h;
	public int c, d, e;
}
