/*
 * Click handler for one entry in the month popup of MTxbjActivity. It stores the tapped position
 * as subIndex, shows the matching menu id as text, closes the popup and reloads the stock list.
 */
package com.sellalia.activity;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {


    private final MTxbjActivity activity;
    private int position;

    public MenuItemClickListener(MTxbjActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // subIndex is written first because the label lookup on the next line reads it back from
        // the activity.
        activity.subIndex = position;
        activity.monthView.setText(activity.changeMenuIdToString(activity.app.mTMenu.items.get(activity.menuIndex).menuIds.get(activity.subIndex)));

        // A popup that is null or already hidden is left alone.
        if (activity.monthPopup != null && activity.monthPopup.isShowing()) activity.monthPopup.dismiss();
        activity.requestStockList();
    }

}
