/*
 * Receives the price text or the price-type label chosen on a price pad.
 */
package com.sellalia.view;

/**
 * 价格键盘选定的价格或价格类型
 */
public interface NumberPadCallback {
	void onPriceSelected(String price);
}
