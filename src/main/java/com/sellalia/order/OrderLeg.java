package com.sellalia.order;

/**
 * One leg of a strategy order: the contract, its side (buySell 1 buy, 2 sell), covered flag and
 * price, both as the quote's integer (rawPrice, scaled by 10^digits) and as the text sent.
 */
public class OrderLeg {
	public String name, code, optionType, price, margin, tickSize;
	public int market, digits, rawPrice, buySell, coveredFlag;
}
