/*
 * List adapter that binds each MoneyInfoItem's description and value to a row and paints both
 * texts with the activity's textColor. The color is read from MoneyInfoActivity on every bind, so
 * a new color shows only on rows bound after the change.
 */
package com.sellalia.activity;

import android.content.Context;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;

class MoneyInfoAdapter extends AbstractHolderAdapter<MoneyInfoItem> {

    private final MoneyInfoActivity activity;

    MoneyInfoAdapter(MoneyInfoActivity activity, Context context, int res) {
        super(context, res);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, MoneyInfoItem item) {
        holder.setText(R.id.tv_des_info, item.desc);
        holder.setTextColor(R.id.tv_des_info, activity.textColor);

        holder.setText(R.id.tv_value, item.value);
        holder.setTextColor(R.id.tv_value, activity.textColor);
    }
}
