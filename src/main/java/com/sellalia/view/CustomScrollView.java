/*
 * Limits when the scroll view takes a touch stream away from its children: it intercepts only when
 * the normal ScrollView logic and the ScrollGestureListener both say so. It also draws no fading
 * edges.
 */
package com.sellalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.sellalia.utils.Logger;

public class CustomScrollView extends ScrollView {

    private GestureDetector gestureDetector;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(new ScrollGestureListener(this));
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both results are computed before they are combined, so the gesture detector sees every
        // event even when the first result is false.
        boolean yl = super.onInterceptTouchEvent(ev);
        boolean scl = gestureDetector.onTouchEvent(ev);

        Logger.d("CustomScrollView", "---onInterceptTouchEvent---yl:" + yl + " scl:" + scl);

        return yl && scl;
    }
}
