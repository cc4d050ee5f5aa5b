/*
 * Caches the text view and button of one exercise row, so recycled rows can skip findViewById.
 */
package com.sellalia.adapter;

import android.widget.Button;
import android.widget.TextView;

public final class ExerciseListViewHolder {
    public Button button;
    public TextView contentView;
    final ExerciseListAdapter adapter;

    public ExerciseListViewHolder(ExerciseListAdapter adapter2) {
        this.adapter = adapter2;
    }
}
