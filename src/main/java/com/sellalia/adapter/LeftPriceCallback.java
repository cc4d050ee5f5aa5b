package com.sellalia.adapter;

/**
 * A one-leg strategy picked the strike row at row of the T-quote's middle column.
 */
public interface LeftPriceCallback {
    void onStrategySelected(int row);
}
