package com.sellalia.bean;

/**
 * Trend point: a string time, price, average and volume figures, and raw numbered fields, with a
 * text form for field14.
 */
public class TickRecord {
	public String time;
	public int price, averagePrice, volumeRatio;
	public long volume, amount, totalVolume, curveValue;
	public int field07, field08, field09, field0A, field0E, field0F, field10, field11, field12, field13;
	public short field14, field15;
	public String field14Text;
	public long field16;
}
