/*
 * Password change request with accountId, accountPwd, oldPwd, newPwd and an int pwdType.
 */
package com.sellalia.bean;

public class ModifyPwdRequest {
	public String accountId, accountPwd, oldPwd, newPwd;
	public int pwdType;
}
