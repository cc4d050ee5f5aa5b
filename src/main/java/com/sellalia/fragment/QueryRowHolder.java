/*
 * Keeps the cell container of one MQueryAdapter row, stored as the view's tag, so later binds
 * reach the cells without a new lookup.
 */
package com.sellalia.fragment;

import android.widget.LinearLayout;

/*查询View的wrapper*/
class QueryRowHolder {
    LinearLayout cells;
    final MQueryAdapter adapter;

    QueryRowHolder(MQueryAdapter adapter) {
        this.adapter = adapter;
    }
}
