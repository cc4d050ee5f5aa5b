/*
 * Handles a number picked for one of two count fields on the entrust settings screen. It strips
 * leading zeros, falls back to 1 when nothing is left, saves the value under a preference key
 * chosen by the view id, and shows it in that view.
 */
package com.sellalia.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.view.OnItemSelectListener;

class EntrustSetNumberCallback implements OnItemSelectListener {
    final EntrustSetActivity activity;
    final int viewId;

    EntrustSetNumberCallback(EntrustSetActivity entrustSetActivity, int i) {
        this.activity = entrustSetActivity;
        this.viewId = i;
    }

    @Override
    public void onItemSelected(String str, int i) {
        // For example "007" becomes "7", while "000" becomes empty and is then replaced by "1".
        String replaceAll = str.replaceAll("^(0+)", "");
        if (TextUtils.isEmpty(replaceAll)) {
            replaceAll = "1";
        }
        // A view id other than tv_num or tv_Dividenum still gets the text shown, but nothing is
        // saved.
        if (this.viewId == R.id.tv_num) {
            this.activity.app.spUtils.putString("dp_number", replaceAll);
        } else if (this.viewId == R.id.tv_Dividenum) {
            this.activity.app.spUtils.putString("dp_divide_number", replaceAll);
        }
        ((TextView) this.activity.findViewById(this.viewId)).setText(replaceAll);
    }
}
