/*
 * One account or position record held as public fields. The six fund totals start as empty
 * strings, the other strings as null and the ints as 0. It is Serializable, so it can be passed in
 * an Intent or Bundle.
 */
package com.sellalia.bean;

import java.io.Serializable;

public class AccountInfo implements Serializable {
	public String totalAssets = "", availableFunds = "", withdrawableFunds = "", marketValue = "", profitLoss = "", floatProfit = "";
	public String floatingProfit, currency, availableAmount, availableQuantity, buyCost, costPrice, currentPrice, holdAmount;
	public String market, positionRatio, price, securityCode, securityName, stockCode, stockName;
	public String shareholderAccount, stockholderAccount, accountId, fundAccount, password;
	public int assetStructure, exchangeType, marketCode, marketType, profit, stockType;
	public String column1, column8, column9, column23, column24, column25, column26, column34, column39;
	public int column7, column22, column37;
	// history query request: account, password, start/end date, offset, count, query type
	public String i, j, u, v, y;
	public int w, x;
}
