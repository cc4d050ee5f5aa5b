/*
 * Binds FiveLevelItem rows to a list item view, filling name, price and volume. A missing price or
 * volume is shown as a dash placeholder.
 */
package com.sellalia.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.FiveLevelItem;

import java.util.List;

/**
 * 委托界面5档行情数据list适配器
 */
class OrderPriceListAdapter extends AbstractHolderAdapter<FiveLevelItem> {

    final OrderOptionsFragment fragment;

    OrderPriceListAdapter(final OrderOptionsFragment fragment, Context ctx, int resId, List<FiveLevelItem> objects) {
        super(ctx, resId, objects);
        this.fragment = fragment;
    }

    @Override
    protected void convert(ViewHolder holder, FiveLevelItem item) {
        holder.setText(R.id.tv_name, item.name);
        TextView tv = (TextView) holder.getView(R.id.tv_price);
        tv.setText(item.price == null ? "- - - -" : item.price.text);
        // A missing price takes the ql_price_up colour from the fragment's resources. Otherwise
        // the item's own colour value is applied directly.
        tv.setTextColor(item.price == null ? fragment.getResources().getColor(R.color.ql_price_up) : item.price.color);
        holder.setText(R.id.tv_num, TextUtils.isEmpty(item.volume) ? "- - - -" : item.volume);
        // Only the row at position 4 shows its divider line, e.g. the fifth row of a zero-based
        // list.
        holder.getView(R.id.divider_line).setVisibility(holder.getPosition() == 4 ? View.VISIBLE : View.GONE);
    }
}
