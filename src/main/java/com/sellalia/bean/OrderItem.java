/*
 * Row used by the trade lists: a map from int field ids to string values, plus many named fields
 * that callers fill. All six map fields are one HashMap under different names, so a put through
 * any of them shows through all the others. The class is Serializable, and the HashMap and every
 * field type here are serializable too.
 */
package com.sellalia.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OrderItem implements Serializable {
	public final Map<Integer, String> values = new HashMap<Integer, String>();
	/**
	 * Same map object as values, not a copy; final, so the names can never point at different
	 * maps.
	 */
	public final Map<Integer, String> cells = values;
	public final Map<Integer, String> fieldValues = values;
	public final Map<Integer, String> columns = values;
	public final Map<Integer, String> columnValues = values;
	public final Map<Integer, String> fields = values;
	public boolean selected, highlighted;
	/**
	 * contractCode may be null or empty; the exercise screen then shows 全部 (all) and sends an
	 * empty code.
	 */
	public String name, code, contractCode, contractName, contractType, optionType, optionId, optionCode, expiryDate;
	public String stockCode, stockName, securityCode, securityName, shareholderAccount, shareholderCode, accountCode;
	/**
	 * AutoExerciseFragment compares market with 1 to label Shanghai options, and labels any other
	 * value as Shenzhen options.
	 */
	public int market, exchangeType, subAccount, direction, positionAmount;
	public String orderNo, orderNumber, orderPrice, orderQuantity, orderQty, orderStatus, orderTime, orderType, orderCategory;
	public String dealPrice, dealAvgPrice, dealQty, dealQuantity, cancelQuantity, tradeType, tradeCode, tradeName, status;
	public String availableQty, availableQuantity, buyCost, buySellFlag, openCloseFlag, changeValue, currentMarketValue;
	public String exerciseProfit, floatProfit, frozenAmount, lastPrice, margin, profit, profitLossCost, priceText;
	public String agreementCode, agreementNumber, firstColumnValue, summary, typeCode;
	/**
	 * On a delete, AutoExerciseFragment sends a non-zero strategyCode as stored; when it is 0, the
	 * code of the selected strategy type is sent instead.
	 */
	public int strategyCode, applyFlag, successFlag;
	public String strategyFlag, strategyName, strategyValue;
	public float price, avgPrice, quantity, contractUnit, lastPriceValue, marketValue;
	public String field5, field10, field17, field20, field22, field23, field24, field25, field26, field33, field35;
	public String field35Copy, field36, field38, field39, field40, field42, field43, field46, field69;
	public int field7;
	// exercise rows
	public String holderAccount, exerciseCode, cancelOrderNo, exerciseName, underlyingCode, cancelCode;
	public String exercisableQty, exerciseFloatProfit, exercisePnl, exerciseOptionType, exercisableToday;
	public int exerciseMarket, exerciseUnit;
	public float underlyingPrice, strikePrice, daysLeft;
}
