package com.sellalia.bean;

public class OrderRequest {
	public String accountId, account, fundAccount, password, sessionId, holderAccount, shareholderAccount, stockholderAccount;
	public String code, contractCode, stockCode, optionType, price, wtPrice, orderNo, orderNumber, agreementNumber, marketCode;
	public int market, marketType, exchangeType;
	public int direction, side, buySell, buySellFlag, offsetFlag, openClose, openCloseFlag, openCloseType;
	public int covered, coveredFlag, quantity, count, wtNum;
	public int entrustType, orderType, priceType, priceMode, priceLimit, orderMethod, orderProperty, operationFlag, requestType;
	public int field7;
	public String field35;
	// exercise order: o account, p password, a shareholder, b code, c market, d order type, f underlying code, g quantity, k option type
	public String o, p, a, b, f, k;
	public int c, d, g;
}
