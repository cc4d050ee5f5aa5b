/*
 * Dispatches clicks on the landscape toolbar by view id. The trend tab hides the K-line view and
 * requests trend and detail data. The day and week tabs set the K-line type, request data and show
 * the K-line view. The remaining ids close the screen or toggle the watchlist.
 */
package com.sellalia.activity;

import android.view.View;

import com.anxin.qqb.R;

class LandscapeToolbarClickListener implements View.OnClickListener {
    final LandscapeActivity activity;

    LandscapeToolbarClickListener(LandscapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_trend) {
            activity.selectTab(view);
            // In trend mode klineType is -1, which differs from the 1 and 2 set by the day and
            // week tabs.
            activity.klineType = -1;
            activity.klineView.setVisibility(8);
            activity.trendLayout.setVisibility(0);
            activity.requestTrendData();
            activity.requestDetailList();
            return;
        }
        if (view.getId() == R.id.tv_kline_day) {
            activity.selectTab(view);
            activity.klineType = 1;
            activity.requestKLine();
            // The chart receives the period id that matches the type, so its own period state
            // agrees with the data requested just before.
            activity.klineView.setPeriodId(activity.mapTypeToPeriod(1));
            activity.klineView.setVisibility(0);
            activity.trendLayout.setVisibility(8);
            return;
        }
        if (view.getId() == R.id.tv_kline_week) {
            activity.selectTab(view);
            activity.klineType = 2;
            activity.requestKLine();
            activity.klineView.setPeriodId(activity.mapTypeToPeriod(2));
            activity.klineView.setVisibility(0);
            activity.trendLayout.setVisibility(8);
            return;
        }
        if (view.getId() == R.id.tv_kline_minute) {
            activity.selectTab(view);
            // The minute tab only opens the picker; klineType and the view switch change once a
            // period is picked.
            String[] periods = {"5分钟", "15分钟", "30分钟", "60分钟"};
            activity.showPeriodDialog(periods);
            return;
        }
        if (view.getId() == R.id.tv_vertical) {
            activity.finish();
        } else if (view.getId() == R.id.tv_zx) {
            activity.toggleWatchlist();
        }
    }
}
