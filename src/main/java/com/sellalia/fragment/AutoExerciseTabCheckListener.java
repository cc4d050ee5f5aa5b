/*
 * Tab switch handler for the auto exercise screen. It slides the cursor view under the checked tab
 * and shows that tab's child fragment. The checked id is used directly as a tab offset and as an
 * index into fragment.fragments, so the radio ids must be 0-based tab positions.
 */
package com.sellalia.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

import com.anxin.qqb.R;
import com.sellalia.utils.DensityUtils;

// TAB切换
class AutoExerciseTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    // 移动动画布局宽度
    private int tabWidth;

    final AutoExerciseFragment fragment;

    AutoExerciseTabCheckListener(AutoExerciseFragment fragment) {
        this.fragment = fragment;
        // One tab step is two cursor widths plus the dp padding in pixels. For example, a 40 px
        // cursor plus padding that dip2px turns into 20 px gives 100 px per tab.
        tabWidth = (int) (fragment.cursorWidth * 2 + DensityUtils.dip2px(fragment.context, fragment.paddingDp));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The animation runs even when the same tab is checked again; setFillAfter keeps the
        // cursor at its end position.
        TranslateAnimation animation = new TranslateAnimation(tabWidth * fragment.currentTab, tabWidth * checkedId, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        fragment.cursorView.startAnimation(animation);

        if (fragment.currentTab != checkedId) {
            FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
            // A currentTab of -1 means no tab is shown yet, so there is nothing to hide.
            if (fragment.currentTab != -1) {
                transaction.hide(fragment.fragments.get(fragment.currentTab));
            }
            // Each fragment is added only once and is then hidden and shown, so its state survives
            // tab switches.
            if (!fragment.fragments.get(checkedId).isAdded()) {
                transaction.add(R.id.fl_query, fragment.fragments.get(checkedId));
            }
            transaction.show(fragment.fragments.get(checkedId)).commit();
            fragment.currentTab = checkedId;
        }
    }
}
