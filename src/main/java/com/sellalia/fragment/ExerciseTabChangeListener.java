/*
 * Tab switcher that slides the cursor view under the checked tab and swaps the child fragment
 * shown in fl_query, hiding the previous one and adding the new one on its first show.
 */
package com.sellalia.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

import com.anxin.qqb.R;
import com.sellalia.utils.DensityUtils;

class ExerciseTabChangeListener
  implements RadioGroup.OnCheckedChangeListener
{
  final ExerciseFragment fragment;
  private int tabWidth;
  
  ExerciseTabChangeListener(ExerciseFragment fragment) {
    this.fragment = fragment;
    // Computed once: two cursor offsets plus the cursor width converted to pixels, truncated to
    // int; an offset of 20 and a 60 px width give 100 per tab.
    this.tabWidth = (int)(fragment.cursorOffset * 2 + 
      DensityUtils.dpToPx(fragment.context, fragment.cursorWidthDp));
  }
  
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // checkedId serves as a tab index both for the slide distance and for the fragments list, so
    // the radio ids must run 0..n-1; moving from tab 0 to 2 slides the cursor from 0 to 200 px and
    // fill-after keeps it there.
    Animation animation = new TranslateAnimation(this.tabWidth * fragment.currentTab, 
      this.tabWidth * checkedId, 0.0F, 0.0F);
    animation.setFillAfter(true);
    animation.setDuration(300L);
    fragment.cursorView.startAnimation(animation);
    if (fragment.currentTab != checkedId) {
      FragmentTransaction ft = fragment.getChildFragmentManager().beginTransaction();
      // currentTab -1 means no child fragment has been shown yet, so there is nothing to hide.
      if (fragment.currentTab != -1) {
        ft.hide((Fragment)fragment.fragments.get(fragment.currentTab));
      }
      if (!fragment.fragments.get(checkedId).isAdded()) {
        ft.add(R.id.fl_query, (Fragment)fragment.fragments.get(checkedId));
      }
      
      ft.show((Fragment)fragment.fragments.get(checkedId)).commit();
      fragment.currentTab = checkedId;
    }
  }
}
