/*
 * Pairs an integer code with display text for an AutoExerciseFragment; text starts as empty, not
 * null.
 */
package com.sellalia.fragment;

class AutoExerciseItem {

    public int code;

    public String text;

    final AutoExerciseFragment fragment;

    AutoExerciseItem(AutoExerciseFragment fragment) {
        this.fragment=fragment;
        text = "";
    }
}
