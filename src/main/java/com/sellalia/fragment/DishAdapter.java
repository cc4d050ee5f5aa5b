/*
 * Draws the fragment's DishRow items in one layout that serves both as a data row and as a
 * separator row, told apart by the holder's view type, where 5 means separator. A data row shows a
 * title, four colored cells and a middle text. A missing cell shows "----" in transparent text.
 * When the fragment's hasStock is false, the left and right cell areas of rows with a view type
 * below 5 become tappable and pass their cell text to DishTitleClickListener.
 */
package com.sellalia.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.DishRow;

class DishAdapter extends AbstractHolderAdapter<DishRow> {
    final DishFragment fragment;

    DishAdapter(DishFragment fragment, Context context, int res) {
        super(context, res);
        this.fragment = fragment;
    }

    @Override
    protected void convert(ViewHolder holder, DishRow item) {
        // view type 5 is the separator row between the two halves
        holder.getView(R.id.view1).setVisibility(holder.getViewType() == 5 ? View.GONE : View.VISIBLE);
        holder.getView(R.id.view2).setVisibility(holder.getViewType() == 5 ? View.GONE : View.VISIBLE);
        holder.getView(R.id.view3).setVisibility(holder.getViewType() == 5 ? View.GONE : View.VISIBLE);
        holder.getView(R.id.tv_1).setVisibility(holder.getViewType() == 5 ? View.GONE : View.VISIBLE);
        holder.getView(R.id.tv_2).setVisibility(holder.getViewType() == 5 ? View.GONE : View.VISIBLE);
        holder.getView(R.id.tv_3).setVisibility(holder.getViewType() == 5 ? View.GONE : View.VISIBLE);
        holder.getView(R.id.tv_4).setVisibility(holder.getViewType() == 5 ? View.GONE : View.VISIBLE);
        holder.getView(R.id.tv_5).setVisibility(holder.getViewType() == 5 ? View.GONE : View.VISIBLE);
        holder.getView(R.id.tv_6).setVisibility(holder.getViewType() == 5 ? View.GONE : View.VISIBLE);
        // The separator is drawn by filling ll_main with the fragment's dividerColor. Data rows
        // set a transparent background, so a holder that showed a separator before loses the fill.
        holder.getView(R.id.ll_main).setBackgroundColor(holder.getViewType() == 5 ? fragment.dividerColor : Color.TRANSPARENT);

        // Both listeners are cleared on every bind, so a row that should not be tappable keeps no
        // handler set for an earlier item.
        holder.getView(R.id.linearLayout_1).setOnClickListener(null);
        holder.getView(R.id.linearLayout_2).setOnClickListener(null);
        // Rows with a view type above 5 show their content like data rows but get no click
        // handler. A null cell also gets no handler.
        if (holder.getViewType() < 5 && !fragment.hasStock) {
            if (item.leftCell != null) {
                holder.getView(R.id.linearLayout_1).setOnClickListener(new DishTitleClickListener(fragment, item.leftCell.text));
            }
            if (item.rightCell != null) {
                holder.getView(R.id.linearLayout_2).setOnClickListener(new DishTitleClickListener(fragment, item.rightCell.text));
            }
        }

        // Separator rows skip all text binding; their text views are hidden above.
        if (holder.getViewType() != 5) {
            holder.setText(R.id.tv_1, item.title);

            TextView leftContent = (TextView) holder.getView(R.id.tv_2);
            leftContent.setText(
                    item.leftCell == null ? "----" : item.leftCell.text);
            leftContent.setTextColor(
                    item.leftCell == null ? Color.TRANSPARENT : item.leftCell.color);

            TextView centerContent = (TextView) holder.getView(R.id.tv_3);
            centerContent.setText(
                    item.centerCell == null ? "----" : item.centerCell.text);
            centerContent.setTextColor(
                    item.centerCell == null ? Color.TRANSPARENT : item.centerCell.color);

            holder.setText(R.id.tv_4, item.midText);

            TextView rightContent = (TextView) holder.getView(R.id.tv_5);
            rightContent.setText(
                    item.rightCell == null ? "----" : item.rightCell.text);
            rightContent.setTextColor(
                    item.rightCell == null ? Color.TRANSPARENT : item.rightCell.color);

            TextView rightContent2 = (TextView) holder.getView(R.id.tv_6);
            rightContent2.setText(
                    item.edgeCell == null ? "----" : item.edgeCell.text);
            rightContent2.setTextColor(
                    item.edgeCell == null ? Color.TRANSPARENT : item.edgeCell.color);
        }

    }

}
