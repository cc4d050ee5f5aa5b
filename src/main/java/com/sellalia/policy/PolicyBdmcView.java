package com.sellalia.policy;

import android.content.Context;
import android.util.AttributeSet;

import com.sellalia.bean.StockQuote;

/** 备兑卖出认购: the underlying held at its cost price plus one covered sold call. */
public class PolicyBdmcView extends PolicyView {

	public PolicyBdmcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		stockLeg = true;
	}

	public void setStock(StockQuote call) {
		setLegs(call, -1, null, 0);
	}
}
