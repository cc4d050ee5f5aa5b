/*
 * Fills each row's cells left to right. Cell i shows the colored text stored in the row's sparse
 * array under the column id at index i, using that entry's text and color.
 */
package com.sellalia.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.widget.TextView;

import com.sellalia.bean.ColoredText;

import java.util.List;

public class LeftAlignedTxbjAdapter extends AbstractTxbjAdapter {
    public LeftAlignedTxbjAdapter(Context context, List<Integer> list, int i) {
        super(context, list, i);
    }

    @Override
    protected void bindRow(int i, TxbjViewHolder txbjViewHolder) {
        SparseArray<ColoredText> sparseArray = this.rows.get(i);
        for (int i2 = 0; i2 < this.columnCount; i2++) {
            TextView textView = (TextView) txbjViewHolder.cellContainer.getChildAt(i2);
            // Every column id needs an entry in the row, because SparseArray.get returns null for
            // a missing key and the next line reads from the result.
            ColoredText coloredText = sparseArray.get(this.columnIds.get(i2).intValue());
            textView.setText(coloredText.text);
            textView.setTextColor(coloredText.color);
        }
    }
}
