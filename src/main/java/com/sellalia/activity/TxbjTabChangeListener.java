/*
 * Handles tab switches on the MTxbjActivity board. It slides the cursor from the old tab to the
 * new one, stores the new selectedIndex and reshapes every row's left and right scrollers. The
 * checked id is used directly as tab index 0, 1 or 2, so the radio buttons must carry those ids.
 * Tab 0 shows both sides at weight 4 and realigns them after a short delay. Tab 1 shows only the
 * left side at weight 8, and tab 2 only the right side at weight 8.
 */
package com.sellalia.activity;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

class TxbjTabChangeListener implements RadioGroup.OnCheckedChangeListener {

    final MTxbjActivity activity;

    TxbjTabChangeListener(MTxbjActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The start offset uses the old selectedIndex, so the animation must be built before that
        // field is overwritten. With tabWidth 200, a switch from tab 0 to tab 2 slides the cursor
        // from 0 to 400 pixels.
        Animation translateAnim = new TranslateAnimation(activity.tabWidth * activity.selectedIndex, activity.tabWidth * checkedId, 0, 0);
        // fillAfter keeps the cursor at its end offset once the 300 ms animation finishes.
        translateAnim.setFillAfter(true);
        translateAnim.setDuration(300);
        activity.cursorView.startAnimation(translateAnim);

        activity.selectedIndex = checkedId;
        // Any other id still moves the cursor and sets selectedIndex, but no view is changed.
        switch (checkedId) {
            case 0:
                activity.rgouView.setVisibility(View.VISIBLE);
                activity.rguView.setVisibility(View.VISIBLE);
                // pending lets TxbjScrollListener push every left scroller to totalWidth on the
                // next qualifying scroll. It is set only when rows exist.
                if (activity.leftScrolls.size() > 0) {
                    activity.pending = true;
                }
                // The same index i is read from both lists, so rightScrolls must be at least as
                // long as leftScrolls.
                for (int i = 0; i < activity.leftScrolls.size(); i++) {
                    activity.rightScrolls.get(i).setVisibility(View.VISIBLE);
                    activity.leftScrolls.get(i).setVisibility(View.VISIBLE);
                    activity.leftScrolls.get(i).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 4));
                    activity.rightScrolls.get(i).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 4));

                    final int j = i;
                    // One runnable is posted per row index, 5 ms later, rather than scrolling
                    // inline as tabs 1 and 2 do.
                    new Handler().postDelayed(new TxbjScrollRunnable(TxbjTabChangeListener.this, j), 5);
                }
                break;
            case 1:
                // Tab 1 hides rguView and every right scroller. The left scrollers take weight 8
                // and scroll to totalWidth at once.
                activity.rguView.setVisibility(View.GONE);
                activity.rgouView.setVisibility(View.VISIBLE);
                for (int i = 0; i < activity.leftScrolls.size(); i++) {
                    activity.rightScrolls.get(i).setVisibility(View.GONE);
                    activity.leftScrolls.get(i).setVisibility(View.VISIBLE);
                    activity.leftScrolls.get(i).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 8));
                    activity.leftScrolls.get(i).smoothScrollTo(activity.totalWidth, activity.scrollY);
                }
                break;
            case 2:
                // Tab 2 is the mirror case: rgouView and every left scroller are hidden, and the
                // right scrollers take weight 8 and scroll to 0.
                activity.rguView.setVisibility(View.VISIBLE);
                activity.rgouView.setVisibility(View.GONE);
                for (int i = 0; i < activity.leftScrolls.size(); i++) {
                    activity.leftScrolls.get(i).setVisibility(View.GONE);
                    activity.rightScrolls.get(i).setVisibility(View.VISIBLE);
                    activity.rightScrolls.get(i).smoothScrollTo(0, activity.scrollY);
                    activity.rightScrolls.get(i).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 8));
                }
                break;
        }
    }
}
