/*
 * Opens the exercise screen for one row. On click it starts ExerciseActivity, passing the
 * adapter's order item at the stored position as the "select_item" extra.
 */
package com.sellalia.adapter;

import android.content.Intent;
import android.view.View;

import com.sellalia.activity.ExerciseActivity;

class ExerciseItemClickListener implements View.OnClickListener {
    final ExerciseListAdapter adapter;
    final int position;

    ExerciseItemClickListener(ExerciseListAdapter adapter2, int i) {
        this.adapter = adapter2;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.context, ExerciseActivity.class);
        intent.putExtra("select_item", this.adapter.items.get(this.position));
        this.adapter.context.startActivity(intent);
    }
}
