package com.sellalia.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Position row: a map from int field ids to strings, plus many named code, quantity, price, margin
 * and profit fields. Quantities and prices are strings, while market, direction and flag codes are
 * ints. Booleans start false, ints start at 0 and strings start null until a caller sets them.
 */
public class PositionInfo {
	public final Map<Integer, String> values = new HashMap<Integer, String>();
	/**
	 * Same map instance as values; a write through any of the three names is visible through the
	 * other two.
	 */
	public final Map<Integer, String> fields = values;
	public final Map<Integer, String> fieldValues = values;
	/**
	 * Four independent boolean flags; nothing in this class keeps them in step with each other or
	 * with the map.
	 */
	public boolean selected, hasPosition, isPosition, valid;
	public String code, name, contractCode, contractName, stockCode, stockName, securityCode, securityName, shortName;
	public String secondaryCode, underlyingCode, optionType, exchange, marketName, industryName, expireDate, expiry;
	public int market, marketCode, marketType, exchangeType, stockType, assetStructure;
	public int direction, side, holdDirection, positionType, coverType, coveredType, coveredFlag, rematchFlag, contractUnit;
	public int remainingDays, profit;
	public String holderAccount, shareholderAccount, stockholderAccount;
	public String availableQty, availableCount, availableQuantity, availableAmount, holdQty, holdCount, holdQuantity;
	public String holdAmount, quantity, totalQty, totalCount, todayCount, todayOpenQuantity, todayCloseQuantity;
	public String frozenQty, frozenCount, frozenQuantity, dayCount;
	public String lastPrice, latestPrice, currentPrice, buyPrice, sellPrice, bidPrice, askPrice, highPrice, lowPrice;
	public String price, defaultPrice, refPrice, preClose, preClosePrice, prevSettlePrice, settlePrice;
	public String costPrice, avgPrice, openPrice, openAvgPrice, exercisePrice, strikePrice, buyCost, totalCost;
	public String marketValue, margin, marginAmount, marginUsed, occupiedMargin;
	public String floatProfit, profitLoss, profitRate, profitLossRate, profitLossRatio, positionRatio;
	public String typeLabel, subTypeLabel, typeDetail, positionTypeName;
}
