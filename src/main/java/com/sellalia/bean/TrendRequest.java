/*
 * Trend request for one code and market, with an offset and a start index.
 */
package com.sellalia.bean;

public class TrendRequest {
	public String code;
	public byte market;
	public int offset, startIndex;
}
