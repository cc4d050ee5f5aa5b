/*
 * List adapter for OptionsDetailActivity. It writes each OptionsDetailItem's key and value,
 * unchanged, into the row's key and value text views.
 */
package com.sellalia.activity;

import android.content.Context;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;

class OptionsDetailAdapter extends AbstractHolderAdapter<OptionsDetailItem> {

    private final OptionsDetailActivity activity;

    OptionsDetailAdapter(OptionsDetailActivity activity, Context context, int res) {
        super(context, res);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, OptionsDetailItem item) {
        holder.setText(R.id.tv_key, item.key);
        holder.setText(R.id.tv_value, item.value);
    }
}
