/*
 * Answers the withdraw confirmation dialog for one captured order. Confirming hands that order to
 * the fragment's cancelOrder, while cancelling only dismisses the dialog.
 */
package com.sellalia.fragment;

import com.sellalia.app.IClickCallBack;
import com.sellalia.bean.OrderItem;

/**
 * 当点击撤单的时候，弹出确认按钮；
 * 如果点击了确定，则交给fragment处理该委托；如果点击了取消则关闭对话框。
 * */
class StockWithdrawConfirmCallback implements IClickCallBack {
  final StockWithdrawFragment fragment;
  final OrderItem item;
  StockWithdrawConfirmCallback(StockWithdrawFragment stockWithdrawFragment, OrderItem orderItem)
  {
    fragment = stockWithdrawFragment;
    item = orderItem;
  }
  /**
   * Confirm passes the captured order to cancelOrder.
   */
  @Override
  public void onClickOk() {
    fragment.cancelOrder(item);
  }

  @Override
  public void onClickCancel() {
    // dialogUtils is a static field of BaseFragment, so the dialog is closed through that shared
    // reference and not through this fragment.
    BaseFragment.dialogUtils.dismiss();
  }
};
