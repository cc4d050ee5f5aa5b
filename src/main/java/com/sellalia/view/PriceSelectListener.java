/*
 * Callback that hands the chosen price type string to its listener.
 */
package com.sellalia.view;

/**
 * 价格类型列表的选择
 */
public interface PriceSelectListener {
	void onSelected(String priceType);
}
