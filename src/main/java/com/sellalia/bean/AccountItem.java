/*
 * Carries one account id as a public field.
 */
package com.sellalia.bean;

public class AccountItem {
	public String accountId;
}
