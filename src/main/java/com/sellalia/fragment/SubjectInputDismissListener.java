/*
 * When the code keyboard closes, clears the code input's selected state, reaching the fragment
 * through the touch listener that opened the keyboard.
 */
package com.sellalia.fragment;

import android.widget.PopupWindow;

/**
 * 输入条消失的时候，取消输入框的选中状态
 * 
 */
class SubjectInputDismissListener implements PopupWindow.OnDismissListener {
  final SubjectInputTouchListener touchListener;

  SubjectInputDismissListener(SubjectInputTouchListener subjectInputTouchListener) {
      touchListener = subjectInputTouchListener;
  }

  @Override
  public void onDismiss() {
    touchListener.fragment.codeEdit.setSelected(false);
  }
}
