/*
 * Account number and int account type for a lock request.
 */
package com.sellalia.bean;

public class LockRequest {
	public String accountNo;
	public int accountType;
}
