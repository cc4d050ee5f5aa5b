/*
 * Radio-group listener that turns the checked range button into a start date and asks the fragment
 * to reload its history from that date up to today, first hiding the list and showing the buffer
 * layout.
 */
package com.sellalia.fragment;

import android.widget.RadioGroup;

import com.anxin.qqb.R;
import com.sellalia.utils.DateUtils;

class ExerciseAssignedDateListener
  implements RadioGroup.OnCheckedChangeListener
{
  final ExerciseAssignedHistoryFragment fragment;

  ExerciseAssignedDateListener(ExerciseAssignedHistoryFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // 8 is View.GONE and 0 is View.VISIBLE, so the list is hidden and the buffer layout shown
    // before the request is sent.
    this.fragment.listView.setVisibility(8);
    this.fragment.bufferLayout.setVisibility(0);
    String today = DateUtils.getToday();
    // An id matching none of the four buttons leaves the start date as "", and requestHistory
    // still runs with it; rbtn_1, for example, gives the date seven days back in yyyyMMdd form.
    String before = "";
    if (checkedId == R.id.rbtn_1) {
      before = DateUtils.getDateBeforeDays(7, "yyyyMMdd");
    } else if (checkedId == R.id.rbtn_2) {
      before = DateUtils.getDateBeforeMonths(1, "yyyyMMdd");
    } else if (checkedId == R.id.rbtn_3) {
      before = DateUtils.getDateBeforeMonths(3, "yyyyMMdd");
    } else if (checkedId == R.id.rbtn_4) {
      before = DateUtils.getDateBeforeMonths(6, "yyyyMMdd");
    }

    this.fragment.requestHistory(before, today);
  }
}
