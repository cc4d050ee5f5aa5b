/*
 * An immutable carrier for the login type, posted on EventBus.
 */
package com.sellalia.login;

/**
 * 登录页关闭后通知主界面：0 未登录，1 期权登录，2 股票登录。
 */
public class LoginEvent {
    private final int type;

    public LoginEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
