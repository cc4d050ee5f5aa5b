/*
 * Binds order-book rows for the landscape quote screen and sizes each row so the whole list fills
 * the content layout's height. The row with view type 5 is a thin divider. Every other row shows a
 * label, a quantity with its own color and a price. The adapter's data comes from items, while the
 * second list is kept in this.items and only its size is used.
 */
package com.sellalia.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.DetailRow;
import com.sellalia.utils.DensityUtils;

import java.util.List;

class LandscapeOrderAdapter extends AbstractHolderAdapter<DetailRow> {
    final LandscapeActivity activity;
    final List items;

    LandscapeOrderAdapter(LandscapeActivity activity, Context context, int layoutId, List items, List items2) {
        super(context, layoutId, items);
        this.activity = activity;
        this.items = items2;
    }

    @Override
    public void convert(ViewHolder holder, DetailRow row) {
        float dividerPx = DensityUtils.dpToPx(activity, 4.0f);
        // The 4 dp divider is subtracted and the rest is shared by size() - 1 rows. For example,
        // with a height of 800 px, a divider of 8 px and 11 items, 792 / 10 = 79.2; minus 0.5 this
        // truncates to 78, and minus 2 gives 76.
        int itemHeight = (int) ((activity.contentLayout.getHeight() - dividerPx) * 1.0f / (this.items.size() - 1) - 0.5) - 2;
        // View type 5 is the divider row between the sell and buy levels
        if (holder.getViewType() == 5) {
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, (int) dividerPx);
            holder.rootView().setLayoutParams(layoutParams);
            holder.setVisible(R.id.divider, true);
            holder.setVisible(R.id.tv_item_sub_sell, false);
            holder.setVisible(R.id.tv_item_sub_num, false);
            holder.setVisible(R.id.tv_item_sub_dj, false);
            return;
        }
        AbsListView.LayoutParams layoutParams2 = new AbsListView.LayoutParams(-1, itemHeight);
        holder.rootView().setLayoutParams(layoutParams2);
        holder.setText(R.id.tv_item_sub_sell, row.sellText);
        TextView qtyView = (TextView) holder.findView(R.id.tv_item_sub_num);
        // A missing number cell shows "---", and the text color stays whatever this recycled view
        // last had.
        qtyView.setText(row.numberCell == null ? "---" : row.numberCell.text);
        if (row.numberCell != null) {
            qtyView.setTextColor(row.numberCell.color);
        }
        TextView priceView = (TextView) holder.findView(R.id.tv_item_sub_dj);
        // priceText must be non-null, since equals is called on it. "0" shows "----", while an
        // empty string leaves the view's previous text and color.
        if (row.priceText.equals("0")) {
            holder.setText(R.id.tv_item_sub_dj, "----");
            priceView.setTextColor(-7829368);
        } else if (!TextUtils.isEmpty(row.priceText)) {
            holder.setText(R.id.tv_item_sub_dj, row.priceText);
            priceView.setTextColor(Color.rgb(200, 152, 53));
        }
    }
}
