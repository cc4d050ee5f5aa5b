package com.sellalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.lang.ref.WeakReference;

/**
 * A horizontal strip that reports the scrolls the user makes on it to its HScrollListener, which
 * moves the other strips of the table. Scrolls made from code on a strip the user is not driving
 * are not reported, so linked strips do not echo each other.
 */
public class LinkageHScrollView extends HorizontalScrollView {
    private static WeakReference<LinkageHScrollView> driving = new WeakReference<>(null);
    private HScrollListener listener;

    public LinkageHScrollView(Context context) {
        super(context);
    }

    public LinkageHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkageHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollViewListener(HScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            driving = new WeakReference<>(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Whether the user's last touch went down on this strip. */
    protected boolean isDriving() {
        return driving.get() == this;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null && isDriving()) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
