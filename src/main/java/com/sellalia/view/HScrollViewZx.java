package com.sellalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * A watchlist strip (the header or a row). When the user scrolls one, every other strip of the
 * shared list moves to the same offset.
 */
public class HScrollViewZx extends HorizontalScrollView {
    private static WeakReference<HScrollViewZx> driving = new WeakReference<>(null);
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
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            driving = new WeakReference<>(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (views == null || driving.get() != this) {
            return;
        }
        for (HScrollViewZx view : views) {
            if (view != this && view.getScrollX() != l) {
                view.scrollTo(l, view.getScrollY());
            }
        }
    }
}
