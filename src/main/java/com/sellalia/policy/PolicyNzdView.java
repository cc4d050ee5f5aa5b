package com.sellalia.policy;

import android.content.Context;
import android.util.AttributeSet;

import com.sellalia.bean.StockQuote;

/** Synthetic position: strategy 12 buys the call and sells the put, 13 sells the call and buys the put. */
public class PolicyNzdView extends PolicyView {

	public PolicyNzdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStock(StockQuote call, StockQuote put, int index) {
		int side = index == 12 ? 1 : -1;
		setLegs(call, side, put, -side);
	}
}
