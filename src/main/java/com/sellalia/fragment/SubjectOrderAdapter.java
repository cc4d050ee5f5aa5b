/*
 * Binds quote detail rows: the label, the price text with its color, and the volume column.
 */
package com.sellalia.fragment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.DetailRow;

import java.util.List;

class SubjectOrderAdapter extends AbstractHolderAdapter<DetailRow> {
   final SubjectFragment fragment;
    SubjectOrderAdapter(SubjectFragment subjectFragment,final Context context, int layoutId,
                        List<DetailRow> data) {
        super(context, layoutId, data);
        fragment = subjectFragment;
    }

    @Override
    public void convert(ViewHolder holder, DetailRow item) {
        holder.setText(R.id.tv_item_sub_sell, item.label);
        TextView numView = (TextView) holder.getView(R.id.tv_item_sub_num);
        // A row without a price shows empty text and its number view keeps its current color,
        // while tv_value turns transparent.
        numView.setText(item.price == null ? "" : item.price.text);
        if (item.price != null) {
            numView.setTextColor(item.price.color);
        }
        View valueView = holder.getView(R.id.tv_value);
        // tv_value is colored only when that view in the inflated layout is a TextView.
        if (valueView instanceof TextView) {
            ((TextView) valueView).setTextColor(item.price == null ? Color.TRANSPARENT : item.price.color);
        }
        TextView price = (TextView) holder.getView(R.id.tv_item_sub_dj);
        // A volume of "0" shows "----" in white, and a non-empty volume shows in rgb(200, 152,
        // 53). An empty volume leaves the column's text and color as they were.
        if (item.volume.equals("0")) {
            holder.setText(R.id.tv_item_sub_dj, "----");
            price.setTextColor(Color.WHITE);
        } else if (!TextUtils.isEmpty(item.volume)) {
            holder.setText(R.id.tv_item_sub_dj, item.volume);
            price.setTextColor(Color.rgb(200, 152, 53));
        }
    }
}
