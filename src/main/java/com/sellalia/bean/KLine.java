/*
 * One price bar: int time, open, high, low and close, long volume and amount, and extra fields.
 */
package com.sellalia.bean;

public class KLine {
	public int time, open, high, low, close;
	public long volume, amount, field11;
	public int previousField05;
	public int priceTimes;
}
