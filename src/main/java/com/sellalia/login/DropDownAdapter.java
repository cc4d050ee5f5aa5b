/*
 * Adapter for the drop-down list's string entries. Each entry is shown as it is in the row's
 * tv_label text view, and the owning list is kept.
 */
package com.sellalia.login;

import android.content.Context;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;

class DropDownAdapter extends AbstractHolderAdapter<String> {
    final QLDropDownListView dropDownList;
    DropDownAdapter(QLDropDownListView dropDownList,Context context, int resource) {
        super(context, resource);
        this.dropDownList=dropDownList;
    }

    @Override
    protected void bindView(ViewHolder holder, String entity) {
        holder.setText(R.id.tv_label,entity);
    }
}
