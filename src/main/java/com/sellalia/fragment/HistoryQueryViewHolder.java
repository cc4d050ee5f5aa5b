/*
 * Cached per row view: the container holding the adapter-created TextViews, plus the owning
 * adapter.
 */
package com.sellalia.fragment;

import android.widget.LinearLayout;

/**
 * ViewHolder
 */
class HistoryQueryViewHolder {
    LinearLayout container;
    final HistoryQueryAdapter adapter;

    HistoryQueryViewHolder(HistoryQueryAdapter adapter) {
        this.adapter = adapter;
    }
}
