/*
 * Click listener for one pending order row; a tap asks the position fragment to show the cancel
 * confirmation for the order captured when the row was bound.
 */
package com.sellalia.fragment;

import android.view.View;

import com.sellalia.bean.OrderItem;

/**
 * 点击了挂单条目之后弹出撤单确认
 * 
 */
class SubPositionDetailClickListener implements View.OnClickListener {
  final SubPositionFragment fragment;
  private int position;
  private OrderItem item;

  public SubPositionDetailClickListener(SubPositionFragment subPositionFragment, int position, OrderItem orderItem) {
    fragment =subPositionFragment;
      this.position = position;
      this.item = orderItem;
  }

  @Override
  public void onClick(View v) {
      fragment.showCancelConfirm(item);
  }
};
