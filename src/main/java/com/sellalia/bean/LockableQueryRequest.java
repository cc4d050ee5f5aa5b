/*
 * Credentials for a lockable-stock query: a fund account and a password.
 */
package com.sellalia.bean;

public class LockableQueryRequest {
	public String fundAccount, password;
}
