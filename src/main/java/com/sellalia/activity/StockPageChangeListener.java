package com.sellalia.activity;

import com.anxin.qqb.R;

class StockPageChangeListener implements android.support.v4.view.df {
    final StockOpenActivity activity;

    StockPageChangeListener(StockOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int page, float offset, int offsetPixels) {
    }

    @Override
    public void a(int position) {
        // The dot at position gets the selected image and every other dot is reset. position must
        // be a valid index into dotViews.
        for (int i = 0; i < activity.dotViews.length; i++) {
            activity.dotViews[position].setBackgroundResource(R.mipmap.label_circle_select);
            if (position != i) {
                activity.dotViews[i].setBackgroundResource(R.mipmap.label_circle_normal);
            }
        }
    }

    @Override
    public void b(int state) {
    }
}
