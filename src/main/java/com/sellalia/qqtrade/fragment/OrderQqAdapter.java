/*
 * Binds FiveLevelItem rows for OrderQqFragment into list items that show a name, a price and a
 * count. A missing price shows the dash placeholder in the fragment's ql_price_up color; otherwise
 * the price object supplies both the text and the color. An empty count also shows the
 * placeholder.
 */
package com.sellalia.qqtrade.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.FiveLevelItem;

import java.util.List;

class OrderQqAdapter extends AbstractHolderAdapter<FiveLevelItem> {

        final OrderQqFragment fragment;

        OrderQqAdapter(OrderQqFragment fragment, Context context, int layoutId, List<FiveLevelItem> data) {
            super(context, layoutId, data);
            this.fragment = fragment;
        }

        @Override
        protected void bindViewHolder(ViewHolder viewHolder, FiveLevelItem data) {
            viewHolder.setText(R.id.tv_name, data.name);

            TextView text2View = (TextView) viewHolder.getView(R.id.tv_price);
            text2View.setText(data.price == null ? "- - - -" : data.price.text);
            text2View.setTextColor(data.price == null ? fragment
                    .getResources().getColor(R.color.ql_price_up) : data.price.color);

            viewHolder.setText(R.id.tv_num, TextUtils.isEmpty(data.num) ? "- - - -" : data.num);

            // Only the row at position 4, the fifth one, shows its divider line; every other row
            // hides it.
            View dividerLine = viewHolder.getView(R.id.divider_line);
            dividerLine.setVisibility(viewHolder.getPosition() == 4
                    ? View.VISIBLE : View.GONE);
        }
    }
