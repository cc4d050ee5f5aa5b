package com.sellalia.policy;

import android.content.Context;
import android.util.AttributeSet;

import com.sellalia.bean.StockQuote;

/** One option leg: strategy 2 buys a call, 3 buys a put, 4 sells a put, 5 sells a call. */
public class PolicyOneLegView extends PolicyView {

	public PolicyOneLegView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStock(StockQuote quote, int index) {
		setLegs(quote, index == 2 || index == 3 ? 1 : -1, null, 0);
	}
}
