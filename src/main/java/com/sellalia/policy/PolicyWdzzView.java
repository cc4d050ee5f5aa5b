package com.sellalia.policy;

import android.content.Context;
import android.util.AttributeSet;

import com.sellalia.bean.StockQuote;

/** Bear call spread: buys the first call and sells the second. */
public class PolicyWdzzView extends PolicyView {

	public PolicyWdzzView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStock(StockQuote first, StockQuote second) {
		setLegs(first, 1, second, -1);
	}
}
