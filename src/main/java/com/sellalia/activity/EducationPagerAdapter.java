/*
 * Serves a fixed list of prebuilt views to a ViewPager. Each page's key object is the view itself,
 * which is why isViewFromObject compares by identity.
 */
package com.sellalia.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class EducationPagerAdapter extends PagerAdapter {
    private List<View> views;
    final EducationActivity activity;

    EducationPagerAdapter(EducationActivity educationActivity, List list) {
        this.activity = educationActivity;
        this.views = list;
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * Adds the page's view to the pager and returns that same view as its key, and destroyItem
     * removes it again; a view that already has a parent cannot be added, so each view must be
     * detached before its page is created again.
     */
    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        ((ViewPager) viewGroup).addView(this.views.get(i));
        return this.views.get(i);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        ((ViewPager) viewGroup).removeView(this.views.get(i));
    }
}
