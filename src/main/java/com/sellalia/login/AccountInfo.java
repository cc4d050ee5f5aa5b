/*
 * Holds one account choice: a label that starts empty, account and login type codes, and the
 * owning activity.
 */
package com.sellalia.login;

class AccountInfo {
    public String label; // 名称
    public int accountType; // 账户类型
    public int authType; // 登录类型

    final QLLoginActivity activity;

    AccountInfo(QLLoginActivity loginActivity){
        activity=loginActivity;
        label = "";
    }
}
