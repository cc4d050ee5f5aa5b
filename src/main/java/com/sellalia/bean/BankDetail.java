/*
 * Plain holder of string fields only, all public and with no defaults.
 */
package com.sellalia.bean;

public class BankDetail {
	public String name, firstValue, secondValue, thirdValue, fourthValue, amount, applyTime, balance, documentNo, flowTime;
}
