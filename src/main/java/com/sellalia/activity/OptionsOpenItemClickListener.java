/*
 * Toggles row selection in OptionsOpenActivity. Tapping the selected row clears it to -1, and
 * tapping any other row selects that row. The adapter is then redrawn so the highlight and the
 * action bar move with the selection.
 */
package com.sellalia.activity;

import android.view.View;
import android.widget.AdapterView;

class OptionsOpenItemClickListener implements AdapterView.OnItemClickListener {

    private final OptionsOpenActivity activity;

    OptionsOpenItemClickListener(OptionsOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.selectedPosition == position) {
            activity.selectedPosition = -1;
        } else {
            activity.selectedPosition = position;
        }
        activity.adapter.notifyDataSetChanged();
    }
}
