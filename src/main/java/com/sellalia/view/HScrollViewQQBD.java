/*
 * A horizontal scroll view that tells a PanelVisibilityListener whether its content is at the
 * start, at the end, or in between. It also sends one start notice on the first layout after a
 * listener is set.
 */
package com.sellalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class HScrollViewQQBD extends HorizontalScrollView {
    /**
     * Cleared only once the listener has been called, so a listener set after the first layout
     * still gets one start notice on the next layout.
     */
    private boolean layoutOnce = true;
    private PanelVisibilityListener scrollStateListener;

    public HScrollViewQQBD(Context context) {
        super(context);
    }

    public HScrollViewQQBD(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HScrollViewQQBD(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        notifyLayoutOnce();
    }

    private void notifyLayoutOnce() {
        if (scrollStateListener != null && layoutOnce) {
            scrollStateListener.onScrollToStart();
            layoutOnce = false;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null == scrollStateListener) {
            return;
        }
        if (l == 0) {
            scrollStateListener.onScrollToStart();
        }
        // Expects one child; mw is the largest scroll offset. Example: a child of 1000 and a view
        // of 400 give mw 600, and scrolling from 600 to 590 fires onLeaveEnd and then
        // onScrollMiddle.
        View childView = getChildAt(0);
        int cwidth = childView.getWidth();
        int vwidth = getWidth();
        int mw = cwidth - vwidth;
        // When the child is no wider than the view, mw is zero or negative, so offset 0 reports
        // both start and end.
        if (l >= mw) {
            scrollStateListener.onScrollToEnd();
        }
        if(oldl >= mw && l < mw){
            scrollStateListener.onLeaveEnd();
        }
        if (l!= 0 && oldl <= mw && l < mw) {
            scrollStateListener.onScrollMiddle();
        }
    }

    public void setScrollStateListener(PanelVisibilityListener scrollStateListener) {
        this.scrollStateListener = scrollStateListener;
    }
}
