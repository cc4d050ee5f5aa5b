/*
 * Binds menu entries into label views: the item title becomes the text, and its iconResId goes
 * into the second drawable slot of DrawableUtils.setDrawables, with 10 pixels of padding between
 * icon and text.
 */
package com.sellalia.fragment;

import android.content.Context;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.HomeMenuItem;
import com.sellalia.utils.DrawableUtils;

import java.util.List;

class SyLabelAdapter extends AbstractHolderAdapter<HomeMenuItem> {
   final SyFragment fragment;
   SyLabelAdapter(SyFragment syFragment,final Context context, int layoutId, List<HomeMenuItem> data) {
        super(context, layoutId, data);
        fragment = syFragment;
    }

    @Override
    public void convert(ViewHolder holder, HomeMenuItem item) {
        TextView labelView = (TextView) holder.getView(R.id.tv_label);
        labelView.setText(item.title);
        DrawableUtils.setDrawables(fragment.context, labelView, 0, item.iconResId, 0, 0);
        labelView.setCompoundDrawablePadding(10);
    }
};
