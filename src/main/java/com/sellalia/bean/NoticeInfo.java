/*
 * Notice row: code, underlying code, amount and cost price strings, a double price, and int option
 * categories.
 */
package com.sellalia.bean;

public class NoticeInfo {
	public String code, underlyingCode, amount, costPrice;
	public double price;
	public int callPut, optionType, category;
}
