/*
 * When the price type popup closes, clears the selected state of the price type view so it no
 * longer appears active.
 */
package com.sellalia.fragment;

import android.widget.PopupWindow;

/**
 * 价格类型弹窗消失时，取消对应控件的选中状态
 * 
 */
class SubjectPopupDismissListener implements PopupWindow.OnDismissListener {
  final SubjectFragment  fragment;
  SubjectPopupDismissListener(SubjectFragment  subjectFragment){
     fragment = subjectFragment;
  }

  @Override
  public void onDismiss() {
    fragment.priceTypeView.setSelected(false);
  }
}
