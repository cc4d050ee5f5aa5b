/*
 * Reacts to the chart's period and target pickers. A period choice sets the K-line type and period
 * id, highlights the matching toolbar tab and requests new K-line data. A target choice only
 * stores the id.
 */
package com.sellalia.activity;

import android.view.View;

import com.sellalia.view.PeriodClickListener;

class LandscapeTabListener implements PeriodClickListener {
    final LandscapeActivity activity;

    LandscapeTabListener(LandscapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPeriodSelected(int periodId) {
        activity.klineType = activity.mapPeriodToType(periodId);
        activity.periodId = periodId;
        // periodId must be stored on the line above first, because the tab lookup reads it back
        // from the activity.
        activity.selectTab(activity.tabViews.get(activity.mapTypeToTabIndex(activity.periodId)));
        activity.requestKLine();
    }

    @Override
    public void onTargetSelected(int periodId) {
        activity.targetId = periodId;
    }
}
