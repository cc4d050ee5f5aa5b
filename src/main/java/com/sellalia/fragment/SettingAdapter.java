/*
 * Binds setting rows into the settings list: a title layout gets the item's label, and an ordinary
 * row layout gets the item's name.
 */
package com.sellalia.fragment;

import android.content.Context;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ListIndexer;
import com.sellalia.adapter.ViewHolder;

import java.util.ArrayList;

class SettingAdapter extends AbstractHolderAdapter<SettingItem> {
   final SettingFragment fragment;
    SettingAdapter(SettingFragment settingFragment,Context context, ArrayList<SettingItem> lists, ListIndexer listIndex) {
        super(context, lists,listIndex);
        fragment = settingFragment;
    }

    @Override
    protected void convert(ViewHolder holder, SettingItem item) {
        // The holder's layout id picks which field is shown; a holder with any other layout is
        // left unfilled.
        if ( holder.layoutId == R.layout.ql_item_setting_title){ //如果是标题
            holder.setText(R.id.tv_label,item.label);
        }else if ( holder.layoutId == R.layout.ql_item_setting){ //非标题
            holder.setText(R.id.tv_name,item.name);
        }
    }
}
