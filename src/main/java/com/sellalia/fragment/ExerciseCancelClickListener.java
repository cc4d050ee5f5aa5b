/*
 * Click handler bound to one order when it is built; every click passes that same OrderItem to the
 * fragment's cancelOrder, so each order needs its own listener instance.
 */
package com.sellalia.fragment;

import android.view.View;

import com.sellalia.bean.OrderItem;

/**
 * 撤单点击事件监听器
 */
class ExerciseCancelClickListener implements View.OnClickListener {
    final ExerciseCancelFragment fragment;
    private OrderItem order;

    public ExerciseCancelClickListener(ExerciseCancelFragment fragment, OrderItem order) {
        this.fragment = fragment;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        fragment.cancelOrder(order);
    }
}
