/*
 * Click listener for one side of a T-quote row; it calls the adapter's openSubMain with its stored
 * position, its left or right side, and sub index 2.
 */
package com.sellalia.adapter;

import android.view.View;

class RowClickListener implements View.OnClickListener {
    final TxbjListAdapter adapter;
    private boolean left;
    private int position;

    RowClickListener(TxbjListAdapter txbjListAdapter, int position, boolean left) {
        adapter = txbjListAdapter;
        this.left = true;
        this.position = position;
        this.left = left;
    }

    public void onClick(View view) {
        adapter.openSubMain(position, left, 2);
    }
}
