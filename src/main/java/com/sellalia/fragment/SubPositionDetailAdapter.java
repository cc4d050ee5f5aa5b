/*
 * Binds pending order rows in paired text views: name and code, trade type, ordered and dealt
 * quantity, and order and deal price. Each bound row also gets a click listener that opens the
 * cancel confirmation for its order.
 */
package com.sellalia.fragment;

import android.content.Context;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.OrderItem;

import java.util.List;

class SubPositionDetailAdapter extends AbstractHolderAdapter<OrderItem> {
  final SubPositionFragment fragment;
  SubPositionDetailAdapter(SubPositionFragment subPositionFragment, final Context context,
      int layoutId, List<OrderItem> data) {
    super(context, layoutId, data);
    fragment = subPositionFragment;
  }

  @Override
  public void convert(ViewHolder holder, OrderItem item) {
    holder.setText(R.id.tv_gd_name, item.stockName);
    holder.setText(R.id.tv_gd_name1, item.stockCode);

    holder.setText(R.id.tv_gd_type, item.tradeType);
    holder.setText(R.id.tv_gd_type1, "");

    holder.setText(R.id.tv_gd_use, item.orderQty);
    holder.setText(R.id.tv_gd_use1, item.dealQty);

    holder.setText(R.id.tv_gd_fdyk, item.orderPrice);
    holder.setText(R.id.tv_gd_fdyk1, item.dealPrice);

    // A new listener is attached on every bind, so it always carries the order currently shown in
    // this row.
    holder.getView(R.id.ll_sub_gd_group).setOnClickListener(new SubPositionDetailClickListener(fragment,holder.getPosition(),item));
  }
}
