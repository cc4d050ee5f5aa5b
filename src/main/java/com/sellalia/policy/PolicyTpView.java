package com.sellalia.policy;

import android.content.Context;
import android.util.AttributeSet;

import com.sellalia.bean.StockQuote;

/** Straddle or strangle: strategy 6 buys the call and the put, 7 sells both. */
public class PolicyTpView extends PolicyView {

	public PolicyTpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStock(StockQuote call, StockQuote put, int index) {
		int side = index == 6 ? 1 : -1;
		setLegs(call, side, put, side);
	}
}
