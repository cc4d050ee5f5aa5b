/*
 * Binds each OrderItem to a query row that has the contract name on the left and a group of cells
 * rebuilt on every bind from the fragment's columnIds. The text color follows a minus sign in
 * changeValue and the highlighted flag. Highlighted rows also get the bg_red background on both
 * the name and the cell group. The fragment's bindRow runs last for the rest of the row.
 */
package com.sellalia.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.OrderItem;

import java.util.List;

class QueryAdapter extends AbstractHolderAdapter<OrderItem> {
    final BaseQueryFragment fragment;

    QueryAdapter(BaseQueryFragment fragment, Context context, int res, List<OrderItem> data) {
        super(context, res, data);
        this.fragment = fragment;
    }

    @Override
    public void convert(ViewHolder holder, OrderItem item) {
        TextView nameCell = (TextView) holder.getView(R.id.tv_name);
        nameCell.setText(item.contractName);
        // A minus sign anywhere in changeValue picks the falling color. Highlighted rows use white
        // either way.
        boolean falling = item.changeValue != null && item.changeValue.contains("-");
        if (falling) {
            nameCell.setTextColor(item.highlighted ? Color.WHITE : Color.parseColor("#1467ba"));
        } else {
            nameCell.setTextColor(item.highlighted ? Color.WHITE : Color.parseColor("#a52424"));

        }

        LinearLayout cellGroup = (LinearLayout) holder.getView(R.id.ll_group);
        // The group is emptied and rebuilt on each bind, so a reused row keeps no cells from an
        // earlier item and the cell count matches columnIds.
        cellGroup.removeAllViews();
        for (int columnId : fragment.columnIds) {
            TextView cell = new TextView(fragment.context);
            // Each cell is a quarter of screenWidth wide; for example, 1080 px gives 270 px per
            // cell.
            cell.setLayoutParams(new LinearLayout.LayoutParams(fragment.screenWidth / 4, ViewGroup.LayoutParams.MATCH_PARENT));
            cell.setGravity(Gravity.CENTER);
            int normalColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
            if (falling) {
                int color = item.highlighted ? Color.WHITE : Color.parseColor("#1467ba");
                cell.setTextColor(color);
            } else {
                int color = item.highlighted ? Color.WHITE : Color.parseColor("#a52424");
                cell.setTextColor(color);
            }
            // item.cells is read by column id, so the fragment's column order sets the order of
            // the cells.
            cell.setText(item.cells.get(columnId));
            cellGroup.addView(cell);
        }

        holder.getView(R.id.rl_show).setVisibility(item.selected ? View.VISIBLE : View.GONE);

        // Backgrounds are set on every bind, transparent when the item is not highlighted, so a
        // reused row drops an earlier highlight.
        nameCell.setBackgroundColor(item.highlighted ? fragment.getActivity().getResources().getColor(R.color.bg_red) : Color.TRANSPARENT);
        cellGroup.setBackgroundColor(item.highlighted ? fragment.getActivity().getResources().getColor(R.color.bg_red) : Color.TRANSPARENT);
        fragment.bindRow(holder, item);
    }
}
