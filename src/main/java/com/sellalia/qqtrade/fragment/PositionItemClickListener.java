/*
 * Turns a tap on a position list row into a selection in PositionFragment and, when select returns
 * a position, an EventBus post that any PositionEvent subscriber receives.
 */
package com.sellalia.qqtrade.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.bean.PositionInfo;
import com.sellalia.qqtrade.event.PositionEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 选中持仓行，并通知下单页切换到该合约（PositionEvent 类型 1）。
 */
class PositionItemClickListener implements AdapterView.OnItemClickListener {
    final PositionFragment fragment;

    PositionItemClickListener(PositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PositionInfo item = fragment.select(position);
        // A null from select, for a row with no item, posts nothing.
        if (item != null) {
            EventBus.getDefault().post(new PositionEvent(1, item));
        }
    }
}
