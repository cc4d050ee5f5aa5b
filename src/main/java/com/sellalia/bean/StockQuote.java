package com.sellalia.bean;

/**
 * 行情. Fields by PacketDecoder id (prices are ints scaled by 10^decimals; l = long):
 * 01 preClose, 02 open, 03 high, 04 low, 05 lastPrice, 06 totalVolume l, 07 amount l, 08 openInterest l,
 * 09 market, 0A code, 0B stockType, 0C/1E name, 0E preSettle, 0F averagePrice, 10 amplitude, 11 change,
 * 12 volumeRatio, 13 decimals + multiplier, 16 strikeFlag (1st char) + notice flags tp/cq/dq/xg (bits 0-3
 * of the 3rd byte), 17 changeRate, 18 strikePrice, 1B tradeStatus, 1D date (yyyyMMdd) + time (HHMMSS),
 * 1F optionType (0 call, 1 put), 20 contractName, 28 turnoverRate, 2A volumeUnit, 3C currentVolume l,
 * 3D floatShares l, 46 limitUp, 47 limitDown, 48 buyPrice, 49 sellPrice, 4A buyPrices/buyVolumes +
 * sellPrices/sellVolumes, A1 innerVolume + outerVolume l, A3 settlePrice, AB delta, AC gamma, AD theta,
 * AE vega, AF rho, B0 impliedVolatility, B1 premium, B2 leverage, B3 realLeverage, B4 intrinsicValue,
 * B5 timeValue, B6 theoreticalPrice, B7 moneyness, BD expireDate (yyyyMMdd). Other ids keep fieldXX names.
 */
public class StockQuote {
	public int preClose, open, high, low, lastPrice;
	public long totalVolume, amount, openInterest;
	public byte market;
	public String code, name, contractName;
	public byte stockType;
	public int preSettle, averagePrice, amplitude, change, volumeRatio, changeRate, strikePrice;
	public int decimals;
	public Short multiplier = 1;
	public char strikeFlag;
	public int tradeStatus, date, time, optionType, turnoverRate;
	public Short volumeUnit = 1;
	public long currentVolume, floatShares, innerVolume, outerVolume;
	public int limitUp, limitDown, buyPrice, sellPrice, settlePrice;
	public final int[] buyPrices = new int[5];
	public final long[] buyVolumes = new long[5];
	public final int[] sellPrices = new int[5];
	public final long[] sellVolumes = new long[5];
	public int delta, gamma, theta, vega, rho, impliedVolatility, premium, leverage, realLeverage;
	public int intrinsicValue, timeValue, theoreticalPrice, moneyness, expireDate;

	public int tp, cq, dq, xg;
	public byte field0BBit7, field0D;
	public char field16Second;
	public int field19, field1A, field2B, field2C, field2E, fieldA0Second, fieldBC;
	public long field3E, field4B, field50, field53, field54, field55, fieldA0First, fieldA0Third;
	public byte fieldA0Fourth;
	public double fieldAA;
	public String fieldBE;

	// Read by screens but filled by no field id; many are other names for the values above.
	public final int[] bidPrices = buyPrices;
	public final long[] bidVolumes = buyVolumes;
	public final int[] askPrices = sellPrices;
	public final long[] askVolumes = sellVolumes;
	public int precision, priceDecimals, pricePrecision, priceScale, priceDigits, digits, decimal, altPrecision;
	public int volumeDigits, strikeScale;
	public Short lotSize = 1, unit = 1, contractMultiplier = 1, decimalDigits = 1, type = 0;
	public short amountUnit = 1;
	public int nowPrice, price, value, prevClose, settleToday, basePrice, altBasePrice;
	public int highPrice, lowPrice, openValue, bidPrice, askPrice;
	public int limitUpPrice, limitDownPrice, upperLimit, lowerLimit, upLimit, downLimit;
	public int changePercent, changeAmount, changePrice, changeValue, priceChange, swingRate, interestChange;
	public int avgPrice, turnOver, premiumRate, volatility, pe, pb, entrustRatio, intrinsicValueFut, timeValueFut;
	public long volume, curVolume, position, holdings, sizeAdd, turnover, turnoverValue, capitalStock, curveValue;
	public int tradeTime, market_state, callPut, putCall, strikeColor, strikeBgColor;
	public char marketFlag;
	public byte nature, tradeSide;
	public String contractCode, fullName, shortName;
}
