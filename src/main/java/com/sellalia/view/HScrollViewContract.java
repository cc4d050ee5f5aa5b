/*
 * A horizontal scroll view kept in step with its siblings through the hosting HybjActivity.
 * Whichever instance was touched last becomes the activity's active view, and only that view's
 * scroll changes are forwarded to activity.syncScroll.
 */
package com.sellalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.sellalia.activity.HybjActivity;

/**
 * 自定义实现的水平滚动的ScrollView
 */
public class HScrollViewContract extends HorizontalScrollView {
    private HybjActivity activity;

    public HScrollViewContract(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context must be a HybjActivity; any other context makes this cast throw, and the
        // same holds in every constructor.
        activity = (HybjActivity) context;
    }

    public HScrollViewContract(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (HybjActivity) context;
    }

    public HScrollViewContract(Context context) {
        super(context);
        activity = (HybjActivity) context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        activity.activeScrollView = this;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The active view hands its new offset to the activity instead of calling super; the other
        // views take the normal scroll-change path.
        if (activity.activeScrollView == this){
            activity.syncScroll(l, t, oldl, oldt);
        }else{
            super.onScrollChanged(l, t, oldl, oldt);
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
