/*
 * Handles a tap on one option of the auto-exercise dropdowns. Each listener is built with the
 * option's position and a type string. On click it stores the position in the fragment's matching
 * selected index, copies the option text into the matching text view and closes the matching
 * popup. The type value "szfs", "kzkg" or "cllx" picks which of the three sets of fragment fields
 * is used, and any other value makes the click do nothing.
 */
package com.sellalia.fragment;

import android.text.TextUtils;
import android.view.View;

/**
 * 自动行权设置中各下拉选项的点击事件
 * 
 */
class AutoExerciseOptionClickListener implements View.OnClickListener {
  final  AutoExerciseFragment  fragment;
  private int position;
  /**
   * Compared with TextUtils.equals, so a null type matches no branch and the click has no effect.
   */
  private String type;

  public AutoExerciseOptionClickListener(AutoExerciseFragment autoExerciseFragment, int position, String type) {
    fragment = autoExerciseFragment;
      this.position = position;
      this.type = type;
  }

  @Override
  public void onClick(View v) {
      if (TextUtils.equals(type, "szfs")) { //设置方式
          fragment.selectedModeIndex = position;
          AutoExerciseItem item = fragment.modeItems.valueAt(position);
          fragment.modeText.setText(item.text);
          if (fragment.modePopup != null && fragment.modePopup.isShowing()) {
              fragment.modePopup.dismiss();
          }
      } else if (TextUtils.equals(type, "kzkg")) { //控制开关
          fragment.selectedActionIndex = position;
          AutoExerciseItem item = fragment.actionItems.valueAt(position);
          String text = item.text;
          fragment.actionText.setText(text);
          if (fragment.actionPopup != null && fragment.actionPopup.isShowing()) {
              fragment.actionPopup.dismiss();
          }

          //如果是取消开关或是删除条件，则不显示开关信息。
          if (text.contains("删除") || text.contains("取消")) {
              fragment.hintView.setVisibility(View.GONE);
          } else {
              fragment.hintView.setVisibility(View.VISIBLE);
          }
      } else if (TextUtils.equals(type, "cllx")) {
          fragment.selectedTypeIndex = position;
          AutoExerciseItem item = fragment.typeItems.valueAt(position);
          String text = item.text;
          fragment.typeText.setText(text);
          // An option whose text contains a percent sign shows percentView, and choosing any other
          // option hides it again.
          if (text.contains("%")) { //百分比
              fragment.percentView.setVisibility(View.VISIBLE);
          } else {
              fragment.percentView.setVisibility(View.GONE);
          }
          if (fragment.typePopup != null && fragment.typePopup.isShowing()) {
              fragment.typePopup.dismiss();
          }
      }
  }
};
