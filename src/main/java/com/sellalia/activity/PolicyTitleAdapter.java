package com.sellalia.activity;

import android.content.Context;
import android.text.TextUtils;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.MenuItem;

import java.util.List;

/**
 * For each MenuItem, binds its name (the code while no name is known) and its code into the two
 * text views of the row.
 */
class PolicyTitleAdapter extends AbstractHolderAdapter<MenuItem> {
    final QLPolicyTitleActivity activity;

    PolicyTitleAdapter(QLPolicyTitleActivity activity, Context context, int i, List<MenuItem> list) {
        super(context, i, list);
        this.activity = activity;
    }

    @Override
    protected void bindItem(ViewHolder holder, MenuItem item) {
        holder.setText(R.id.tv_listtitle, TextUtils.isEmpty(item.name) ? item.code : item.name);
        holder.setText(R.id.tv_listXz, item.code);
    }
}
