/*
 * Switches subject query tabs. A checked radio button slides the cursor view to the new tab over
 * 300 ms, and the fl_query container is replaced with the fragment createTabFragment returns for
 * that id.
 */
package com.sellalia.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

import com.anxin.qqb.R;
import com.sellalia.utils.DensityUtils;

class SubjectTabChangeListener implements RadioGroup.OnCheckedChangeListener {
  final SubjectFragment fragment;
   private int width;

   SubjectTabChangeListener(SubjectFragment subjectFragment) {
        fragment = subjectFragment;
        // One tab step is twice cursorOffset plus the cursor width converted from dp to pixels.
        // For example, an offset of 20 and an 80 px cursor give 120, so going from tab 0 to 1
        // slides 0 to 120.
        width = (int) (fragment.cursorOffset * 2 + DensityUtils.dip2px(fragment.context, fragment.cursorWidth));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Animation translateAnimation = new TranslateAnimation(
                width * fragment.tabIndex, width * checkedId, 0, 0);
        fragment.tabIndex = checkedId;
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);
        fragment.cursorView.startAnimation(translateAnimation);

        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.replace(R.id.fl_query, fragment.createTabFragment(checkedId));
        ft.commit();
    }
};
