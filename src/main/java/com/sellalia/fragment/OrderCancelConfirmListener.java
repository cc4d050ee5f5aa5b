/*
 * Confirm-dialog callbacks for cancelling all orders: OK sends a cancel for every listed row, sets
 * cancelling, re-queries and shows a tip, while Cancel dismisses the shared static dialog.
 */
package com.sellalia.fragment;

import com.sellalia.app.IClickCallBack;
import com.sellalia.bean.OrderItem;

class OrderCancelConfirmListener
  implements IClickCallBack
{
  final OrderCancelFragment fragment;

  OrderCancelConfirmListener(OrderCancelFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onClickOk()
  {
    // With no rows nothing is cancelled, yet the query and the tip still run.
    for (OrderItem item : this.fragment.rows) {
      this.fragment.cancelOrder(item);
    }
    this.fragment.cancelling = true;
    // Queried after the cancels, so the list comes back without them.
    this.fragment.queryOrders();
    this.fragment.showTipDialog("全部撤单已发送!");
  }

  @Override
  public void onClickCancel()
  {
    BaseFragment.dialogUtils.dismiss();
  }
}
