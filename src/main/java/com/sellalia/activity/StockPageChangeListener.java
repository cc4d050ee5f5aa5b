package com.sellalia.activity;

import com.anxin.qqb.R;

class StockPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final StockOpenActivity activity;

    StockPageChangeListener(StockOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int page, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The dot at position gets the selected image and every other dot is reset. position must
        // be a valid index into dots.
        for (int i = 0; i < activity.dots.length; i++) {
            activity.dots[position].setBackgroundResource(R.mipmap.label_circle_select);
            if (position != i) {
                activity.dots[i].setBackgroundResource(R.mipmap.label_circle_normal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
