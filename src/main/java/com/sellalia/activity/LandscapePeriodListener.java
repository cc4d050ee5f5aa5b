/*
 * Applies a period chosen in the minute picker. It maps the index to a K-line type, requests data,
 * shows the K-line view in place of the trend layout and puts the chosen label on the minute tab.
 */
package com.sellalia.activity;

import com.sellalia.view.OnItemSelectListener;

class LandscapePeriodListener implements OnItemSelectListener {
    final LandscapeActivity activity;

    LandscapePeriodListener(LandscapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String label, int index) {
        activity.klineType = activity.mapPeriodToType(index);
        activity.requestKLine();
        activity.klineView.setPeriodId(index);
        activity.klineView.setVisibility(0);
        activity.trendLayout.setVisibility(8);
        activity.minuteTab.setText(label);
    }
}
