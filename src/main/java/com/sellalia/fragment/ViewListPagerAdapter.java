/*
 * Pager adapter over a fixed list of prebuilt page views for the home grid. Each page view is its
 * own page key; it is added to the pager when instantiated and removed when destroyed.
 */
package com.sellalia.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页宫格viewpager适配器
 */
class ViewListPagerAdapter extends PagerAdapter {
    private List<View> pages;
    final SyFragment fragment;

    ViewListPagerAdapter(SyFragment fragment, List pages) {
        this.fragment = fragment;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // The identity check works because instantiateItem returns the page view itself.
        return v == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((android.support.v4.view.ViewPager) container).addView(pages.get(position));
        // Views are reused, not rebuilt, so a page keeps its state when it is destroyed and
        // instantiated again.
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        ((android.support.v4.view.ViewPager) container).removeView(pages.get(position));
    }

}
