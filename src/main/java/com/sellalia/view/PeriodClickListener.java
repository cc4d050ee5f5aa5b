package com.sellalia.view;

/** Picks from the K-line period button (index into 5分钟..周K) and indicator button (成交量/MACD/KDJ/RSI). */
public interface PeriodClickListener {
	void onPeriodSelected(int periodId);

	void onTargetSelected(int targetId);
}
