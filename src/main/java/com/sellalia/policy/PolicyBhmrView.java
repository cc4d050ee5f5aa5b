package com.sellalia.policy;

import android.content.Context;
import android.util.AttributeSet;

import com.sellalia.bean.StockQuote;

/** 保护性买入认沽: the underlying held at its cost price plus one bought put. */
public class PolicyBhmrView extends PolicyView {

	public PolicyBhmrView(Context context, AttributeSet attrs) {
		super(context, attrs);
		stockLeg = true;
	}

	public void setStock(StockQuote put) {
		setLegs(put, 1, null, 0);
	}
}
