/*
 * Holds a row's text view for YybSpinnerAdapter; it is kept in the row view's tag for reuse.
 */
package com.sellalia.login;

import android.widget.TextView;

public final class YybViewHolder {
    public TextView textView;
    final YybSpinnerAdapter adapter;

    public YybViewHolder(YybSpinnerAdapter adapter){
        this.adapter=adapter;
    }
}
