package com.sellalia.adapter;

/**
 * A two-leg strategy picked its two strike rows of the T-quote's middle column, first from, then
 * to.
 */
public interface QLMTxbjSwapCallback {
    void onSwapItems(int from, int to);
}
