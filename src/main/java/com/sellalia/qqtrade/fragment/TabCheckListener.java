/*
 * Switches OrderQqFragment's sub-pages when a tab is checked. The cursor image slides from the
 * shown tab to the new one, then a child transaction hides the old page and shows the new one,
 * adding it to fl_control the first time. currentTabIndex is the page shown (-1 before any),
 * tabIndex the last checked id; checked ids serve directly as subFragments indexes and cursor
 * steps.
 */
package com.sellalia.qqtrade.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

import com.anxin.qqb.R;

/**
 * 持仓/撤单/委托/成交：移动下划线，在 fl_control 中显示对应的子页面（首次选中时加入）。
 */
class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final OrderQqFragment fragment;

    TabCheckListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Before any page was shown the slide starts from the first position.
        int from = fragment.currentTabIndex < 0 ? 0 : fragment.currentTabIndex;
        Animation animation = new TranslateAnimation(fragment.dyLen * from, fragment.dyLen * checkedId, 0f, 0f);
        animation.setFillAfter(true);
        animation.setDuration(300);
        fragment.ivCursor.startAnimation(animation);
        fragment.tabIndex = checkedId;
        // Re-checking the shown tab only replays the animation and makes no transaction.
        if (fragment.currentTabIndex == checkedId) {
            return;
        }
        FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
        if (fragment.currentTabIndex != -1) {
            transaction.hide(fragment.subFragments.get(fragment.currentTabIndex));
        }
        if (!fragment.subFragments.get(checkedId).isAdded()) {
            transaction.add(R.id.fl_control, fragment.subFragments.get(checkedId));
        }
        // commitAllowingStateLoss lets the switch go through after the fragment's state was saved,
        // where commit would throw.
        transaction.show(fragment.subFragments.get(checkedId)).commitAllowingStateLoss();
        fragment.currentTabIndex = checkedId;
    }
}
