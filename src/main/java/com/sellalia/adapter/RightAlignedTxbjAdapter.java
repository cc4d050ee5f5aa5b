/*
 * Binds rows with the column order mirrored, so the colored text for the column id at index 0
 * lands in the rightmost cell.
 */
package com.sellalia.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.widget.TextView;

import com.sellalia.bean.ColoredText;

import java.util.List;

public class RightAlignedTxbjAdapter extends AbstractTxbjAdapter {
    public RightAlignedTxbjAdapter(Context context, List<Integer> list, int i) {
        super(context, list, i);
    }

    // Fills the cells from the last one backwards
    @Override
    protected void bindRow(int i, TxbjViewHolder txbjViewHolder) {
        SparseArray<ColoredText> sparseArray = this.rows.get(i);
        int i2 = this.columnCount - 1;
        int i3 = 0;
        // For example, with ids [a, b, c] the cells read c, b, a from left to right; both counters
        // move in step and stop after columnCount cells.
        while (i2 >= 0 && i3 < this.columnCount) {
            TextView textView = (TextView) txbjViewHolder.cellContainer.getChildAt(i2);
            ColoredText coloredText = sparseArray.get(this.columnIds.get(i3).intValue());
            textView.setText(coloredText.text);
            textView.setTextColor(coloredText.color);
            i2--;
            i3++;
        }
    }
}
