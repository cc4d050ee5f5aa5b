/*
 * Fund query fields: a fund account and a market code, both strings.
 */
package com.sellalia.bean;

public class FundQueryRequest {
	public String fundAccount, marketCode;
}
