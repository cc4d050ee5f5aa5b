/*
 * Passes a clicked push-field header's SortItem, stored as the view's tag by showPushFields, to
 * the presenter, which cycles its sort arrow.
 */
package com.sellalia.futures;

import android.view.View;

import com.sellalia.stockmarket.SortItem;

class TitleItemClickListener implements View.OnClickListener {
    final QLFuturesMainActivity activity;

    TitleItemClickListener(QLFuturesMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SortItem item = (SortItem) v.getTag();
        activity.presenter.onPushFieldClick(item);
    }
}
