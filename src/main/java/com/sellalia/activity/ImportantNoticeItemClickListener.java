/*
 * Accepts item clicks from the important-notice list without acting on them, so tapping a row
 * changes nothing.
 */
package com.sellalia.activity;

import android.view.View;
import android.widget.AdapterView;

class ImportantNoticeItemClickListener implements AdapterView.OnItemClickListener {
    final ImportantNoticeActivity activity;

    ImportantNoticeItemClickListener(ImportantNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
