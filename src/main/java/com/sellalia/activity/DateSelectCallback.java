/*
 * Writes a picked date into the tapped text view and into the options query screen's start or end
 * date, depending on which view was tapped.
 */
package com.sellalia.activity;

import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.Logger;
import com.sellalia.view.DatePickerCallback;

class DateSelectCallback implements DatePickerCallback {
    final OptionsQueryManageActivity activity;
    final TextView dateView;

    DateSelectCallback(OptionsQueryManageActivity activity, TextView dateView) {
        this.activity = activity;
        this.dateView = dateView;
    }

    @Override
    public void onDateSelected(final int year, final int monthOfYear, final int dayOfMonth) {
        // The label puts a year, month and day character after each part. The stored value below
        // joins the same parts with no separators: year Y, month M and day D become Y + pad(M) +
        // pad(D).
        dateView.setText(year + "年" + DateUtils.pad(monthOfYear) + "月" + DateUtils.pad(dayOfMonth) + "日");
        // Any view other than tv_start is treated as the end date view.
        if (dateView.getId() == R.id.tv_start) {
            activity.startDate = year + DateUtils.pad(monthOfYear) + DateUtils.pad(dayOfMonth);
            Logger.warn(OptionsQueryManageActivity.LOG_TAG, activity.startDate);
        } else {
            activity.endDate = year + DateUtils.pad(monthOfYear) + DateUtils.pad(dayOfMonth);
            Logger.warn(OptionsQueryManageActivity.LOG_TAG, activity.endDate);
        }
    }
}
