/*
 * Slides the cursor image under the notice screen's radio group and switches pages once the slide
 * has run. The cursor moves from the old index to the new one in steps of one tab width.
 */
package com.sellalia.activity;

import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

class ImportantNoticeTabListener implements RadioGroup.OnCheckedChangeListener {
    final ImportantNoticeActivity activity;
    private int tabWidth;

    ImportantNoticeTabListener(ImportantNoticeActivity activity) {
        this.activity = activity;
        // Integer division, so any remainder is dropped: a 1080-pixel screen with 3 titles gives
        // 360 per tab.
        tabWidth = activity.screenWidth / activity.tabTitles.length;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Assumes the radio button ids equal their tab indexes, since checkedId is multiplied by
        // the tab width as a position.
        Animation anim = new TranslateAnimation(tabWidth * activity.selectedIndex, tabWidth * checkedId, 0.0f, 0.0f);
        anim.setFillAfter(true);
        anim.setDuration(300L);
        activity.cursorImage.startAnimation(anim);
        if (activity.selectedIndex != checkedId) {
            // Switch the page once the cursor animation has finished
            new Handler().postDelayed(new ImportantNoticeTabRunnable(this, checkedId), 300L);
            // The index is updated after the post, so the animation above always starts from the
            // tab shown before this change.
            activity.selectedIndex = checkedId;
        }
    }
}
