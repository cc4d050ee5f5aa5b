/*
 * Relays a tab check to the pager: the checked button's id, which setupTabs sets from its config
 * index, becomes the page position.
 */
package com.sellalia.qqtrade.activity;

import android.widget.RadioGroup;

class TradeQqCheckListener implements RadioGroup.OnCheckedChangeListener{
    final TradeQqActivity activity;

    TradeQqCheckListener(TradeQqActivity tradeQqActivity) {
        this.activity = tradeQqActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.viewPager.setCurrentItem(checkedId);
    }
}
