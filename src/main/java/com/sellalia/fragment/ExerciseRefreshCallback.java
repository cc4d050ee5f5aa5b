/*
 * Confirm callback that remembers a position index and, on onRefresh, has the fragment submit the
 * exercise for that same position.
 */
package com.sellalia.fragment;

import com.sellalia.view.OrderConfirmListener;

class ExerciseRefreshCallback implements OrderConfirmListener {
    final ExerciseFragment fragment;
    private int position;

    ExerciseRefreshCallback(ExerciseFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onRefresh() {
        fragment.submitExercise(position);
    }
}
