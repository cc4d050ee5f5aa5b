/*
 * Delayed step that TxbjTabChangeListener posts for one row index. It sends that row's left
 * scroller to totalWidth and its right scroller to 0, both at scrollY. This realigns the pair
 * after tab 0 makes both visible. The index must still be valid in both lists when the step runs.
 */
package com.sellalia.activity;

class TxbjScrollRunnable implements Runnable {

    private final TxbjTabChangeListener parent;
    private final int position;

    TxbjScrollRunnable(TxbjTabChangeListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void run() {
        parent.activity.leftScrolls.get(position).smoothScrollTo(parent.activity.totalWidth, parent.activity.scrollY);
        parent.activity.rightScrolls.get(position).smoothScrollTo(0, parent.activity.scrollY);
    }
}
