/*
 * Writes a picked date into the tapped text view and into the stock history screen's start or end
 * date, depending on which view was tapped.
 */
package com.sellalia.activity;

import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.Logger;
import com.sellalia.view.DatePickerCallback;

class StockDateSelectListener implements DatePickerCallback {
    final StockHistoryQueryActivity activity;
    final TextView dateView;

    StockDateSelectListener(StockHistoryQueryActivity activity, TextView dateView) {
        this.activity = activity;
        this.dateView = dateView;
    }

    @Override
    public void onDateSelected(final int year, final int monthOfYear, final int dayOfMonth) {
        // The label puts a year, month and day character after each part. The stored value joins
        // the same parts with slashes instead.
        dateView.setText(year + "年" + DateUtils.pad(monthOfYear) + "月" + DateUtils.pad(dayOfMonth) + "日");
        if (dateView.getId() == R.id.tv_start) {//开始日期
            // Year Y, month M and day D are stored as Y/pad(M)/pad(D), unlike the options query
            // screen's form without separators.
            activity.startDate = year + "/" + DateUtils.pad(monthOfYear) + "/" + DateUtils.pad(dayOfMonth);
            Logger.warn("StockHistoryQueryActivity", activity.startDate);
        } else {//结束日期
            activity.endDate = year + "/" + DateUtils.pad(monthOfYear) + "/" + DateUtils.pad(dayOfMonth);
            Logger.warn("StockHistoryQueryActivity", activity.endDate);
        }
    }
}
