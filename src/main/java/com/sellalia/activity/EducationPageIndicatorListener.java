/*
 * Keeps a row of page-indicator images in step with the pager. When a page is selected, the image
 * at that index gets the selected dot drawable and every other image gets the normal one. The two
 * scroll callbacks are empty, so only page selection repaints the dots.
 */
package com.sellalia.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.anxin.qqb.R;

import java.util.List;

class EducationPageIndicatorListener implements ViewPager.OnPageChangeListener {
    final EducationActivity activity;
    private List<ImageView> dots;

    EducationPageIndicatorListener(EducationActivity educationActivity, List list) {
        this.activity = educationActivity;
        this.dots = list;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        // Every dot is repainted on each selection, so the previous selection never has to be
        // tracked; a page index past the list's end leaves all dots normal.
        for (int i2 = 0; i2 < this.dots.size(); i2++) {
            if (i2 == i) {
                this.dots.get(i).setImageResource(R.drawable.dot_select);
            } else {
                this.dots.get(i2).setImageResource(R.drawable.dot_normal);
            }
        }
    }
}
