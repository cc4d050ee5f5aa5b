/*
 * The clicked position indexes fiveLevelList directly, so that list must match the adapter's rows.
 * A missing or non-numeric price leaves the current price untouched.
 */
package com.sellalia.qqtrade.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.bean.FiveLevelItem;

/**
 * 点五档行情的某一档，以该档价格作为委托价。
 */
class FiveItemClickListener implements AdapterView.OnItemClickListener {
    final OrderQqFragment fragment;

    FiveItemClickListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FiveLevelItem item = fragment.fiveLevelList.get(position);
        if (item.price != null && fragment.isNumeric(item.price.text)) {
            fragment.tvPrice.setText(item.price.text);
        }
    }
}
