/*
 * Contract details with codes, names, option type and price strings; direction, positionType and
 * coveredFlag start at -1, and the other ints start at 0.
 */
package com.sellalia.bean;

public class HyInfo {
	public String code, name, contractCode, contractName, stockCode, underlyingCode;
	public byte market;
	public int marketCode, direction = -1, positionType = -1, coveredFlag = -1, holdDirection, contractUnit;
	public String type, callPut, putCall, optionType;
	public String price, strikePrice, expiry, exchange;
	public String a, b, e;
	public byte c;
}
