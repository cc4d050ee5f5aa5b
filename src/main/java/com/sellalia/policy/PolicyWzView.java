package com.sellalia.policy;

import android.content.Context;
import android.util.AttributeSet;

import com.sellalia.bean.StockQuote;

/** Bull call spread: buys the first call and sells the second. */
public class PolicyWzView extends PolicyView {

	public PolicyWzView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStock(StockQuote first, StockQuote second) {
		setLegs(first, 1, second, -1);
	}
}
