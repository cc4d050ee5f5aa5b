/*
 * Quote list request: market, stock type, sort type, start position and request count.
 */
package com.sellalia.bean;

public class QuoteRequest {
	public byte market, stockType, sortType;
	public short startPos, requestNum;
}
