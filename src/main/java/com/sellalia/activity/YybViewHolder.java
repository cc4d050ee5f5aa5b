/*
 * Caches the text view of one LoginForGPYybAdapter spinner row, so recycled rows skip
 * findViewById.
 */
package com.sellalia.activity;

import android.widget.TextView;

public final class YybViewHolder {
    final LoginForGPYybAdapter adapter;
    public TextView textView;

    public YybViewHolder(LoginForGPYybAdapter adapter) {
        this.adapter = adapter;
    }
}
