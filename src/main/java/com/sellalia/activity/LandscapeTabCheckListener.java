/*
 * Switches the landscape screen's lower panel between the buy/sell list and the detail list when
 * the radio selection changes. One list is shown and the other is set to GONE so it takes no
 * space. Any other checked id leaves both lists as they are.
 */
package com.sellalia.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.anxin.qqb.R;

class LandscapeTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final LandscapeActivity activity;

    LandscapeTabCheckListener(LandscapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_buysell) {
            activity.bsListView.setVisibility(View.VISIBLE);
            activity.detailListView.setVisibility(View.GONE);
        } else if (checkedId == R.id.rb_detail) {
            activity.bsListView.setVisibility(View.GONE);
            activity.detailListView.setVisibility(View.VISIBLE);
        }
    }
}
