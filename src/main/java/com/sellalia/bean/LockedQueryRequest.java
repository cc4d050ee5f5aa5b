/*
 * Credentials for a locked-stock query: a fund account and a password.
 */
package com.sellalia.bean;

public class LockedQueryRequest {
	public String fundAccount, password;
}
