/*
 * Login request body: a fund account and its password.
 */
package com.sellalia.bean;

public class AccountLoginRequest {
	public String fundAccount, password;
}
