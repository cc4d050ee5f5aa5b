package com.sellalia.policy;

import android.content.Context;
import android.util.AttributeSet;

import com.sellalia.bean.StockQuote;

/** Bear put spread: buys the first put and sells the second. */
public class PolicyWdView extends PolicyView {

	public PolicyWdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStock(StockQuote first, StockQuote second) {
		setLegs(first, 1, second, -1);
	}
}
