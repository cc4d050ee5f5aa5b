/*
 * Row adapter for the broker selection screen. The base AbstractHolderAdapter receives the context
 * and the int i exactly as passed, and this subclass only fills each row's label.
 */
package com.sellalia.activity;

import android.content.Context;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.BrokerBean;

/**
 * Binds only each BrokerBean's name into tv_label.
 */
class BrokerListAdapter extends AbstractHolderAdapter<BrokerBean> {
    final QLSelectBrokersActivity activity;

    BrokerListAdapter(QLSelectBrokersActivity activity, Context context, int i) {
        super(context, i);
        this.activity = activity;
    }

    @Override
    protected void bindItem(ViewHolder holder, BrokerBean item) {
        holder.setText(R.id.tv_label, item.name);
    }
}
