/*
 * Binds each OrderItem to an order-query row. The name falls back to the code when it is empty and
 * uses the skin manager's main text color. The rl_show panel is visible only for selected items.
 * The fragment's bindRow is called last, so anything it sets on the same views takes effect over
 * these settings.
 */
package com.sellalia.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.OrderItem;

import java.util.List;

class OrderQueryAdapter extends AbstractHolderAdapter<OrderItem> {
    final BaseOrderQueryFragment fragment;

    OrderQueryAdapter(BaseOrderQueryFragment fragment, Context context, int res, List<OrderItem> data) {
        super(context, res, data);
        this.fragment = fragment;
    }

    @Override
    public void convert(ViewHolder holder, OrderItem item) {
        holder.setText(R.id.tv_name, TextUtils.isEmpty(item.name) ? item.code : item.name);
        holder.setTextColor(R.id.tv_name, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
        holder.getView(R.id.rl_show).setVisibility(item.selected ? View.VISIBLE : View.GONE);
        fragment.bindRow(holder, item);
    }
}
