/*
 * A click listener bound to one row index; a tap asks the modify fragment to show its delete
 * confirmation for that row instead of deleting at once.
 */
package com.sellalia.fragment;

import android.view.View;

//删除设置项
class AutoExerciseModifyClickListener implements View.OnClickListener {
    private int position;

    final AutoExerciseModifyFragment fragment;

    AutoExerciseModifyClickListener(AutoExerciseModifyFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        fragment.showDeleteConfirm(position);
    }
}
