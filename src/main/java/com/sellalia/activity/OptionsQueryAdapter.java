/*
 * List adapter for OptionsQueryActivity. It starts from the given list of QueryOptionItem and
 * shows only each item's label in the row's label view.
 */
package com.sellalia.activity;

import android.content.Context;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;

import java.util.List;

class OptionsQueryAdapter extends AbstractHolderAdapter<QueryOptionItem> {

    private final OptionsQueryActivity activity;

    OptionsQueryAdapter(OptionsQueryActivity activity, Context context, int res, List<QueryOptionItem> list) {
        super(context, res, list);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, QueryOptionItem item) {
        holder.setText(R.id.tv_label, item.label);
    }
}
