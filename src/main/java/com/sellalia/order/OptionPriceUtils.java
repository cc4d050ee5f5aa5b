package com.sellalia.order;

import com.sellalia.bean.StockQuote;

public class OptionPriceUtils {

	/**
	 * The counterparty price: the best ask for a buy, the best bid for a sell; with that side empty,
	 * the last price, then the previous settlement.
	 */
	public static int getOpponentPrice(StockQuote quote, boolean buy) {
		if (quote == null) return 0;
		int price = buy ? quote.sellPrice : quote.buyPrice;
		if (price <= 0) price = buy ? quote.sellPrices[0] : quote.buyPrices[0];
		if (price <= 0) price = quote.lastPrice;
		if (price <= 0) price = quote.preSettle > 0 ? quote.preSettle : quote.preClose;
		return price;
	}
}
