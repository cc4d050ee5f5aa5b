/*
 * Mirrors a swiped page back onto the tab bar by checking the radio button at the same child
 * index.
 */
package com.sellalia.qqtrade.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

class TradeQqPageListener implements ViewPager.OnPageChangeListener {

    final TradeQqActivity activity;

    TradeQqPageListener(TradeQqActivity tradeQqActivity) {
        this.activity = tradeQqActivity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Past the last tab getChildAt returns null, the instanceof test fails, and the tabs stay
        // as they are.
        View child = activity.tabGroup.getChildAt(i);
        if (child instanceof RadioButton){
            ((RadioButton) child).setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
