/*
 * Detects a horizontal swipe over the sub-page area and moves to the neighbouring tab through
 * changeIndex. The down event stores start coordinates on the fragment; the up event measures the
 * move.
 */
package com.sellalia.qqtrade.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 在子页面区域左右滑动切换 Tab。
 */
class TouchListener implements View.OnTouchListener {
    final OrderQqFragment fragment;

    TouchListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.touchStartX = event.getX();
                fragment.offsetY = event.getY();
                // Returning true on down is what delivers the matching up event here.
                return true;
            case MotionEvent.ACTION_UP:
                fragment.offsetX = event.getX() - fragment.touchStartX;
                float dy = Math.abs(event.getY() - fragment.offsetY);
                // A swipe counts when longer than a quarter of the view's width and more
                // horizontal than vertical; on a 1080 px view that is over 270 px.
                if (Math.abs(fragment.offsetX) > v.getWidth() / 4f && Math.abs(fragment.offsetX) > dy) {
                    // A left swipe (negative offset) goes to the next tab, a right swipe to the
                    // previous; the first and last tabs do not wrap.
                    int index = fragment.tabIndex + (fragment.offsetX < 0 ? 1 : -1);
                    if (index >= 0 && index < fragment.subFragments.size()) {
                        fragment.changeIndex(index);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
