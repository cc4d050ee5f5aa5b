/*
 * Holds one options-login account choice: a label that starts empty, account and login type codes,
 * and the owning fragment.
 */
package com.sellalia.login;

class QQAccountOption{
    public String label; // 名称
    public int accountType; // 账户类型
    public int authType; // 登录类型

    final QLLoginQQFragment fragment;

    QQAccountOption(QLLoginQQFragment fragment){
        this.fragment=fragment;
        label = "";
    }

}
