/*
 * Binds order rows into the tv_dl text views: stock name with contract code, order type, dealt
 * quantity, and order price with order time.
 */
package com.sellalia.fragment;

import android.content.Context;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.OrderItem;

import java.util.List;

class SubPositionSummaryAdapter extends AbstractHolderAdapter<OrderItem> {
  final SubPositionFragment fragment;
  SubPositionSummaryAdapter(SubPositionFragment subPositionFragment, final Context context, int layoutId,
                            List<OrderItem> data) {
    super(context, layoutId, data);
    fragment =subPositionFragment;
  }

  @Override
  public void convert(ViewHolder holder, OrderItem item) {
    holder.setText(R.id.tv_dl_name, item.stockName);
    holder.setText(R.id.tv_dl_name1, item.contractCode);

    holder.setText(R.id.tv_dl_type, item.orderType);
    // The second lines of the type and quantity columns are set to empty text, so only the first
    // line of each column shows data.
    holder.setText(R.id.tv_dl_type1, "");

    holder.setText(R.id.tv_dl_use, item.dealQty);
    holder.setText(R.id.tv_dl_use1, "");

    holder.setText(R.id.tv_dl_fdyk, item.orderPrice);
    holder.setText(R.id.tv_dl_fdyk1, item.orderTime);
  }
}
