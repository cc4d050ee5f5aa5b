package com.sellalia.view;

/**
 * A market label (全部 / 上海 / 深圳) was picked in the PopupWindowHelper list. The listener closes
 * the popup itself (PopupWindowHelper.dismiss) once the pick is taken.
 */
public interface MarketSelectListener {
    void onMarketSelected(String market);
}
