package com.sellalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.sellalia.activity.MTxbjActivity;

/**
 * A call or put strip of the T-quote table. The strip the user touches becomes the activity's
 * scroll source and its scrolls go to MTxbjActivity.syncScroll, which moves all other strips.
 */
public class MCHScrollView extends HorizontalScrollView {
    private MTxbjActivity activity;

    public MCHScrollView(Context context) {
        super(context);
        init(context);
    }

    public MCHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MCHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        if (context instanceof MTxbjActivity) {
            activity = (MTxbjActivity) context;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (activity != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            activity.scrollView = this;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (activity != null && activity.scrollView == this) {
            activity.syncScroll(l, t, oldl, oldt);
        }
    }
}
