package com.sellalia.activity;

import android.content.Context;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.MenuItem;

import java.util.List;

/**
 * For each MenuItem, binds its title and its selectedText into the two text views of the row.
 */
class PolicyTitleAdapter extends AbstractHolderAdapter<MenuItem> {
    final QLPolicyTitleActivity activity;

    PolicyTitleAdapter(QLPolicyTitleActivity activity, Context context, int i, List<MenuItem> list) {
        super(context, i, list);
        this.activity = activity;
    }

    @Override
    protected void bindItem(ViewHolder holder, MenuItem item) {
        holder.setText(R.id.tv_listtitle, item.title);
        holder.setText(R.id.tv_listXz, item.selectedText);
    }
}
