/*
 * Base list adapter for rows of fixed-width text cells whose content comes from a sparse array of
 * colored texts keyed by column id. getView inflates the row layout once per recycled view, fills
 * its cell container with one centered, 40dp-high TextView per column id, and caches the holder in
 * the view tag. Subclasses then write each cell's text and color in bindRow. setRows replaces the
 * row list and refreshes the list view.
 */
package com.sellalia.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.bean.ColoredText;
import com.sellalia.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTxbjAdapter extends BaseAdapter {
    private int columnWidth;
    protected int columnCount;
    protected List<Integer> columnIds;
    protected List<SparseArray<ColoredText>> rows = new ArrayList<>();
    private Context context;

    public AbstractTxbjAdapter(Context context2, List<Integer> list, int i) {
        // columnCount is taken from the list size only here, so ids added to the shared list later
        // get no cells.
        columnCount = 0;
        context = context2;
        columnWidth = i;
        columnIds = list;
        columnCount = list.size();
    }

    public int getCount() {
        return this.rows != null ? this.rows.size() : 0;
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    /**
     * The adapter keeps its own list, so later changes to the caller's list do not affect the
     * rows; a null argument throws from addAll.
     */
    public void setRows(List<SparseArray<ColoredText>> list) {
        this.rows.clear();
        this.rows.addAll(list);
        notifyDataSetChanged();
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        TxbjViewHolder viewHolder;
        if (view == null) {
            viewHolder = new TxbjViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.ql_item_listview_txbj_right, viewGroup, false);
            viewHolder.cellContainer = (LinearLayout) view.findViewById(R.id.ll_group);
            // Cells are built only when a row view is first inflated, and recycled views keep the
            // cells and holder from that first time.
            for (int i2 = 0; i2 < columnCount; i2++) {
                TextView textView = new TextView(context);
                textView.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, (int) DensityUtils.dip2px(context, 40.0f)));
                textView.setGravity(17);
                viewHolder.cellContainer.addView(textView);
            }
            view.setTag(viewHolder);
        } else {
            viewHolder = (TxbjViewHolder) view.getTag();
        }
        bindRow(position, viewHolder);
        return view;
    }

    protected abstract void bindRow(int i, TxbjViewHolder txbjViewHolder);
}
