/*
 * Holds one trading login: a single Account reached through six alias fields, plus a shareholder
 * account per market. setLogin copies the fund account into all four account-number fields and the
 * password into both password fields. It then drops the previous login's shareholder accounts.
 */
package com.sellalia.app;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易账户信息。basicInfo、userInfo、loginInfo、account、info、data 是同一个对象。
 */
public class TradeAccountInfo {

    public static class Account {
        // 资金账号：fundAccount = accountId = account = accountNo
        public String fundAccount = "";
        public String accountId = "";
        public String account = "";
        public String accountNo = "";
        // 交易密码：password = tradePassword
        public String password = "";
        public String tradePassword = "";

        public String sessionId = "";
        public String marketCode = "";
        public int accountType;
        public int marketType;
        public String tradeId = "";
        public String strategyId = "";
        public String customerName = "";
    }

    /**
     * All six public fields below are this same instance, so a write through any one of them is
     * seen through all.
     */
    private final Account detail = new Account();
    public final Account basicInfo = detail;
    public final Account userInfo = detail;
    public final Account loginInfo = detail;
    public final Account account = detail;
    public final Account info = detail;
    public final Account data = detail;

    /**
     * Maps a market to its shareholder account; a market without one reads back as an empty
     * string.
     */
    private final Map<Integer, String> holders = new HashMap<Integer, String>();

    public void setLogin(String fundAccount, String password) {
        detail.fundAccount = fundAccount;
        detail.accountId = fundAccount;
        detail.account = fundAccount;
        detail.accountNo = fundAccount;
        setPassword(password);
        holders.clear();
    }

    /**
     * Keeps both password fields equal.
     */
    public void setPassword(String password) {
        detail.password = password;
        detail.tradePassword = password;
    }

    public void setHolderAccount(int market, String holder) {
        holders.put(market, holder);
    }

    public String getShareholderAccount(int market) {
        String holder = holders.get(market);
        return holder == null ? "" : holder;
    }

    /**
     * Both of these names return getShareholderAccount's result.
     */
    public String getStockholderAccount(int market) {
        return getShareholderAccount(market);
    }

    public String getHolderAccount(int market) {
        return getShareholderAccount(market);
    }
}
