/*
 * Switches the query tabs using the checked id directly as the tab index. A cursor view slides
 * from the old tab to the new one, and the matching child fragment is shown while the previous one
 * is hidden.
 */
package com.sellalia.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

import com.anxin.qqb.R;

class OrderTabCheckedListener implements RadioGroup.OnCheckedChangeListener{

    final OrderOptionsFragment fragment;

    OrderTabCheckedListener(final OrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Because the id is also the index into childFragments, ids must be zero-based tab
        // positions. E.g. with tabWidth 120, moving from tab 0 to tab 2 slides from x 0 to x 240.
        Animation animation = new TranslateAnimation(fragment.tabWidth * fragment.currentTabIndex, fragment.tabWidth * checkedId, 0f, 0f);
        fragment.tabIndex = checkedId;
        // setFillAfter keeps the cursor at its end position after the 300 ms slide.
        animation.setFillAfter(true);
        animation.setDuration(300);
        fragment.cursorView.startAnimation(animation);
        if (fragment.currentTabIndex != checkedId) {
            FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
            // A currentTabIndex of -1 means no tab has been shown yet, so nothing is hidden.
            if (fragment.currentTabIndex != -1)
                transaction.hide(fragment.childFragments.get(fragment.currentTabIndex));
            // Each child fragment is added once and afterwards only hidden or shown, so its views
            // and state are kept between switches.
            if (!fragment.childFragments.get(checkedId).isAdded()) {
                transaction.add(R.id.fl_query, fragment.childFragments.get(checkedId));
            }
            // commitAllowingStateLoss lets the switch commit even after the host has saved its
            // state.
            transaction.show(fragment.childFragments.get(checkedId)).commitAllowingStateLoss();
            fragment.currentTabIndex = checkedId;
        }
    }
}
