/*
 * Delayed step posted while the header is built. It scrolls the activity's current leftScroll
 * fully right, then adds it to leftScrolls, the list that the scroll and tab listeners walk.
 */
package com.sellalia.activity;

import android.view.View;

class ScrollToEndRunnable implements Runnable {

    private final TxbjLayoutListener layoutListener;

    ScrollToEndRunnable(TxbjLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void run() {
        layoutListener.activity.leftScroll.fullScroll(View.FOCUS_RIGHT);
        layoutListener.activity.leftScrolls.add(layoutListener.activity.leftScroll);
    }
}
