package com.sellalia.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * A watchlist strip (the header or a row). When the user scrolls one, every other strip of the
 * shared list moves to the same offset.
 */
public class HScrollViewZx extends LinkageHScrollView {
    private List<HScrollViewZx> views;

    public HScrollViewZx(Context context) {
        super(context);
    }

    public HScrollViewZx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HScrollViewZx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViews(List<HScrollViewZx> views) {
        this.views = views;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (views == null || !isDriving()) {
            return;
        }
        for (HScrollViewZx view : views) {
            if (view != this && view.getScrollX() != l) {
                view.scrollTo(l, view.getScrollY());
            }
        }
    }
}
