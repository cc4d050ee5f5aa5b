/*
 * Opens the custom numeric keyboard when the code input is pressed. It hides the system keyboard
 * for the quantity input and marks the code input selected. It then builds a new Keyboard seeded
 * with the current code, wired to the fragment's key listener and to a dismiss listener that
 * clears the selection.
 */
package com.sellalia.fragment;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

import com.anxin.qqb.R;
import com.sellalia.view.Keyboard;

/**
 * 按下代码输入框时弹出自定义数字键盘的监听器
 * 
 */
class SubjectInputTouchListener implements View.OnTouchListener {
  final SubjectFragment fragment;

  SubjectInputTouchListener(SubjectFragment subjectFragment)
  {
    fragment = subjectFragment;
  }
  @Override
  public boolean onTouch(View v, MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
          SubjectFragment.hideKeyboard(fragment.quantityEdit);
          fragment.codeEdit.setInputType(InputType.TYPE_NULL);
          fragment.codeEdit.setSelected(true);

          fragment.keyboard = new Keyboard(fragment.getActivity(),fragment.app.mTradeqqNet);
          fragment.keyboard.setInputText("" + fragment.codeEdit.getText().toString());
          fragment.keyboard.setKeyListener(fragment.numberKeyListener);
          fragment.keyboard.setOnDismissListener(new SubjectInputDismissListener(this));
          fragment.keyboard.show(fragment.rootView.findViewById(R.id.ll_subject_main));
      }
      // Returning false leaves the touch unconsumed, so the view's own touch handling still runs.
      return false;
  }
}
