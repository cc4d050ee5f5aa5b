/*
 * Copies the price of a tapped quote row from the fragment's fiveList into priceText.
 */
package com.sellalia.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.bean.FiveLevelItem;

/**
 * 期权五档行情item点击事件
 */
class OptionsItemClickListener implements AdapterView.OnItemClickListener {

    final OrderOptionsFragment fragment;

    OptionsItemClickListener(final OrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击 委托价格 的value
        if (fragment.fiveList == null || fragment.fiveList.size() == 0) {
            // A null or empty list has no row to read, so the tap is ignored before position is
            // used as an index.
            return;
        }
        FiveLevelItem item = fragment.fiveList.get(position);
        // A row with no price object puts the dash placeholder into the field instead.
        String price = item.price == null ? "- - - -" : item.price.text;
        fragment.priceText.setText(price);
    }
}
