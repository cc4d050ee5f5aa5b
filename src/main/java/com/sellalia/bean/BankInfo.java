/*
 * Serializable public-field holder for bank transfer details; Java serialization covers every
 * field, since none is transient.
 */
package com.sellalia.bean;

import java.io.Serializable;

public class BankInfo implements Serializable {
	public String bankCode, bankName, name, bankAccount, fundAccount, accountPassword, bankPassword, fundPassword, amount;
	public int currencyType, direction;
}
