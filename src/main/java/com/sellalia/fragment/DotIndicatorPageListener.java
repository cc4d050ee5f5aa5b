/*
 * Keeps the page dots of the home grid pager in step with the pager. On each page selection, the
 * dot at that index gets the selected image and every other dot gets the normal one. Scroll
 * callbacks are ignored.
 */
package com.sellalia.fragment;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.anxin.qqb.R;

import java.util.List;

/**
 * 首页宫格viewpager监听
 */
class DotIndicatorPageListener implements ViewPager.OnPageChangeListener {
    // 圆点图片
    private List<ImageView> dots;
    final SyFragment fragment;

    DotIndicatorPageListener(SyFragment fragment, List dots) {
        this.fragment = fragment;
        this.dots = dots;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // If position is past the end of the dot list, every dot is reset to normal and none is
        // highlighted.
        for (int i = 0; i < dots.size(); i++) {
            if (i == position) {
                dots.get(position).setImageResource(R.drawable.dot_select);
            } else {
                dots.get(i).setImageResource(R.drawable.dot_normal);
            }
        }
    }

}
