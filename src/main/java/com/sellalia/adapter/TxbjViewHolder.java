/*
 * Holds the cell container that AbstractTxbjAdapter creates and that its subclasses fill in
 * bindRow.
 */
package com.sellalia.adapter;

import android.widget.LinearLayout;

public class TxbjViewHolder {
    public LinearLayout cellContainer;
    final AbstractTxbjAdapter adapter;

    protected TxbjViewHolder(AbstractTxbjAdapter adapter2) {
        this.adapter = adapter2;
    }
}
