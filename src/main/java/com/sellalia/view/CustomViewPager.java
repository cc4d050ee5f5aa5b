/*
 * A ViewPager whose paging can be switched off. While paging is off, it swallows leftward drags,
 * and when such a drag ends more than 50 pixels to the left it asks a LoginCheckCallback to check.
 * Rightward moves and all other events still reach the pager.
 */
package com.sellalia.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    /**
     * Defaults to false, so the drag filtering is active until setCanScroll(true) is called.
     */
    private boolean canScroll = false;

    private float downX = 0.0f;
    private float lastX = 0.0f;
    private boolean move = false;

    //登录监听
    private LoginCheckCallback loginListener;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoginListener(LoginCheckCallback onLoginListener) {
        loginListener = onLoginListener;
    }

    /**
     * 是否支持滑动
     *
     * @param canScroll
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onTouchEvent(ev);
        }
        boolean isTouch = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                isTouch = super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
                if (move){
                    move = false;
                    // Example: a down at x 300 and a last move at 180 give -120, which is below
                    // -50, so check runs; a 30 pixel drag does not trigger it.
                    float xoffset = lastX - downX;
                    if(xoffset < -50){
                        if(loginListener != null){
                            loginListener.check();
                        }
                    }
                }
                isTouch = super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                lastX = ev.getX();
                float offset = lastX - downX;
                //向左滑动
                if (offset < 0) {
                    move = true;
                    // Returning here without calling super keeps the pager from tracking the
                    // leftward drag.
                    return isTouch;
                }else{
                    // A rightward move resets the start point, so the offset at release counts
                    // only from the last rightward position.
                    downX = ev.getX();
                }

                isTouch = super.onTouchEvent(ev);
                break;
            default:
                isTouch = super.onTouchEvent(ev);
        }
        return isTouch;
    }
}
