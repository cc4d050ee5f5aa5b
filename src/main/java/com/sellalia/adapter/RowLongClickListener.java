/*
 * Long-click counterpart of the row click handler; it opens the same detail screen through
 * openSubMain, but with sub index 4.
 */
package com.sellalia.adapter;

import android.view.View;

class RowLongClickListener implements View.OnLongClickListener {
    final TxbjListAdapter adapter;
    private boolean left;
    private int position;

    RowLongClickListener(TxbjListAdapter txbjListAdapter, int position, boolean left) {
        adapter = txbjListAdapter;
        this.left = true;
        this.position = position;
        this.left = left;
    }

    public boolean onLongClick(View view) {
        adapter.openSubMain(position, left, 4);
        // Returning true consumes the long press, so no click follows.
        return true;
    }
}
