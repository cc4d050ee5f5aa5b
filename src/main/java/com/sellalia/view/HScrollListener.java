/*
 * Callback that carries a LinkageHScrollView with its new and previous scroll offsets.
 */
package com.sellalia.view;

public interface HScrollListener {
    void onScrollChanged(LinkageHScrollView scrollView, int x, int y, int oldx, int oldy);
}
