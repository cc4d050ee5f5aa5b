/*
 * Binds pending order rows with the same text views as SubPositionDetailAdapter, pairing name with
 * code, ordered with dealt quantity and order with deal price. It attaches no click handling, so
 * tapping its rows cannot start a cancel.
 */
package com.sellalia.fragment;

import android.content.Context;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.OrderItem;

import java.util.List;

class SubPositionDetailSimpleAdapter extends AbstractHolderAdapter<OrderItem> {
  final SubPositionFragment fragment;
  SubPositionDetailSimpleAdapter(SubPositionFragment subPositionFragment, final Context context, int layoutId,
                                 List<OrderItem> data) {
    super(context, layoutId, data);
    fragment = subPositionFragment;
  }

  @Override
  public void convert(ViewHolder holder, OrderItem item) {
    holder.setText(R.id.tv_gd_name, item.stockName);
    holder.setText(R.id.tv_gd_name1, item.stockCode);

    holder.setText(R.id.tv_gd_type, item.tradeType);
    // Set to empty text instead of being left alone, so this second type line is blank on every
    // bound row.
    holder.setText(R.id.tv_gd_type1, "");

    holder.setText(R.id.tv_gd_use, item.orderQty);
    holder.setText(R.id.tv_gd_use1, item.dealQty);

    holder.setText(R.id.tv_gd_fdyk, item.orderPrice);
    holder.setText(R.id.tv_gd_fdyk1, item.dealPrice);
  }
}
