/*
 * Listener for the cancel confirmation: once confirmed, it sends a cancel request through the
 * fragment for the order captured at construction.
 */
package com.sellalia.fragment;

import com.sellalia.bean.OrderItem;
import com.sellalia.view.OrderConfirmListener;

/**
 * 撤单确认后的回调
 * */
class SubPositionCallback implements OrderConfirmListener {
  final SubPositionFragment fragment;
  final OrderItem item;
  SubPositionCallback(SubPositionFragment subPositionFragment, OrderItem entrustItem)
  {
    fragment = subPositionFragment;
    item = entrustItem;
  }

  @Override
  public void onConfirm() {
    fragment.sendCancelEntrust(item);
  }
}
