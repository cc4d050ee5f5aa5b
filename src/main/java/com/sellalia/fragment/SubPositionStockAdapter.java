/*
 * Binds held stock rows: name and industry, type label and detail, total and available quantity,
 * and profit or loss with its ratio. The row's selected flag, which SubPositionItemClickListener
 * sets, paints the row red; otherwise the row takes the skin manager's page background color.
 */
package com.sellalia.fragment;

import android.content.Context;
import android.graphics.Color;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.PositionInfo;

import java.util.List;

class SubPositionStockAdapter extends AbstractHolderAdapter<PositionInfo> {
  final SubPositionFragment fragment;
  SubPositionStockAdapter(SubPositionFragment subPositionFragment,final Context context,
                          int layoutId, List<PositionInfo> data) {
    super(context, layoutId, data);
    fragment = subPositionFragment;
  }

  @Override
  public void convert(ViewHolder holder, PositionInfo item) {
    holder.setText(R.id.tv_name, item.stockName);
    holder.setText(R.id.tv_name1, item.industryName);

    holder.setText(R.id.tv_type, item.typeLabel);
    holder.setText(R.id.tv_type1, item.typeDetail);

    holder.setText(R.id.tv_use, item.totalQty +"");
    holder.setText(R.id.tv_use1, item.availableQty +"");

    holder.setText(R.id.tv_fdyk, item.profitLoss);
    holder.setText(R.id.tv_fdyk1, item.profitLossRatio);

    holder.getView(R.id.ll_group).setBackgroundColor(item.selected ? Color.RED : cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_page_bg));
    // Rebuilt on every bind with holder.getPosition(), which the click listener later uses as an
    // index into the fragment's stockList.
    holder.getView(R.id.ll_group).setOnClickListener(new SubPositionItemClickListener(fragment,holder.getPosition()));
  }
}
