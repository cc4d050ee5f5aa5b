package com.sellalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroller that moves its partner (the title strip and the content of one table) to
 * the same offset. The partners are linked both ways; a partner already at the offset ignores it.
 */
public class MLinkageHScrollView extends HorizontalScrollView {
    private MLinkageHScrollView linkage;

    public MLinkageHScrollView(Context context) {
        super(context);
    }

    public MLinkageHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MLinkageHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLinkageScrollView(MLinkageHScrollView view) {
        linkage = view;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (linkage != null && linkage.getScrollX() != l) {
            linkage.scrollTo(l, linkage.getScrollY());
        }
    }
}
