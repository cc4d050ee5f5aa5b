/*
 * Exercise query fields: fund account, trade password, shareholder account, contract code and a
 * query flag.
 */
package com.sellalia.bean;

public class ExerciseQueryRequest {
	public String fundAccount, tradePassword, shareholderAccount, contractCode;
	public int queryFlag;
}
