package com.sellalia.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * A strip of the T-quote: the call side shows the columns reversed, so a call strip at offset l
 * shows the same columns as a put strip at distance - l. When the user scrolls one strip, the
 * strips of its side follow to the same offset and those of the other side to the mirrored one.
 */
public class TxbjHsclView extends LinkageHScrollView {
    private List<TxbjHsclView> leftViews;
    private List<TxbjHsclView> rightViews;
    private int distance;
    private boolean isLeft;
    private boolean placed;

    public TxbjHsclView(Context context) {
        super(context);
    }

    public TxbjHsclView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TxbjHsclView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSyncScrollViews(List<TxbjHsclView> leftViews, List<TxbjHsclView> rightViews, int distance, boolean isLeft) {
        this.leftViews = leftViews;
        this.rightViews = rightViews;
        this.distance = distance;
        this.isLeft = isLeft;
    }

    /** A call strip first shows its far end, where the first column sits next to the strikes. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (isLeft && !placed && getChildCount() > 0 && getChildAt(0).getWidth() > getWidth()) {
            placed = true;
            scrollTo(distance, 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!isDriving() || leftViews == null || rightViews == null) {
            return;
        }
        follow(isLeft ? leftViews : rightViews, l);
        follow(isLeft ? rightViews : leftViews, Math.max(0, distance - l));
    }

    private void follow(List<TxbjHsclView> views, int x) {
        for (TxbjHsclView view : views) {
            if (view != this && view.getScrollX() != x) {
                view.scrollTo(x, view.getScrollY());
            }
        }
    }
}
